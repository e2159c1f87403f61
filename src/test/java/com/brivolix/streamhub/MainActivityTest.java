package com.brivolix.streamhub;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.ActionBarContainer;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TestSupport backend = new TestSupport();

    @Test
    public void showsOneTabPerSectionAndTheFirstFeed() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid is null until the first tab's view exists.
        TestSupport.waitFor(() -> {
            RecyclerView grid = activity.findViewById(R.id.gridItems);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        });
        TabLayout tabs = activity.tabLayout;
        // Seven tabs, one per section of config.json.
        assertEquals(7, tabs.getTabCount());
        assertEquals("Home", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_title)).getText().toString());
        assertEquals("Twitter", ((TextView) tabs.getTabAt(6).getCustomView().findViewById(R.id.tab_title)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.gridItems)).getAdapter().getItemCount());
    }

    @Test
    public void refusedOrUnreadableConfigShowsTheAlertAndNoTabs() throws Exception {
        for (String body : new String[]{null, "<html>not json</html>"}) {
            // Cleared so the alert from the previous body is not found.
            ShadowAlertDialog.reset();
            backend.bodies.put("config.json", body);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // ProgressDialog is an AlertDialog too, so the loader must not be taken for the alert.
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.app_name), shadowOf(alert).getTitle().toString());
            assertEquals(activity.getString(R.string.config_error), shadowOf(alert).getMessage().toString());
            assertEquals(0, activity.tabLayout.getTabCount());
        }
    }

    @Test
    public void withoutSectionsShowsOneTabPerFeedUrlTitledByItsFeed() throws Exception {
        // Set to GET first so the POST below can only come from use_get_for_login being false.
        GeneralSettings.getInstance().loginMethod = "GET";
        JsonObject config = new Gson().fromJson(TestSupport.backendFile("config.json"), JsonObject.class);
        JsonObject settings = config.getAsJsonObject("appSettings");
        // With no sections, tabs come from feedURL, liveUrl and feedSeason: three tabs titled by
        // their feeds.
        settings.remove("appSections");
        settings.addProperty("liveUrl", "http://localhost:8089/live.json");
        settings.addProperty("feedSeason", "http://localhost:8089/sport.json");
        settings.addProperty("use_get_for_login", false);
        backend.bodies.put("config.json", config.toString());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Titles fill in only after each feed loads, so empty titles are waited out.
        TestSupport.waitFor(() -> activity.tabLayout.getTabCount() == 3
                && !title(activity, 0).isEmpty() && !title(activity, 1).isEmpty() && !title(activity, 2).isEmpty());
        assertEquals("Home", title(activity, 0));
        assertEquals("Live", title(activity, 1));
        assertEquals("Sport", title(activity, 2));
        assertEquals("POST", GeneralSettings.getInstance().loginMethod);
    }

    @Test
    public void barTakesTheNavigationBarStyleColour() throws Exception {
        // Only tintColor changes, so the bar and the status bar are shown to take different
        // colours. Renaming appLogoUrl drops the logo from the config.
        backend.bodies.put("config.json", TestSupport.backendFile("config.json")
                .replace("\"tintColor\": \"#1B1F3B\"", "\"tintColor\": \"#AB1234\"")
                .replace("\"appLogoUrl\"", "\"noLogo\""));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.tabLayout.getTabCount() > 0);
        // mBackground is private; it holds the bar's colour drawable.
        Field background = ActionBarContainer.class.getDeclaredField("mBackground");
        background.setAccessible(true);
        ColorDrawable bar = (ColorDrawable) background.get(activity.findViewById(R.id.action_bar_container));
        assertEquals(Color.parseColor("#AB1234"), bar.getColor());
        assertEquals(Color.parseColor("#1B1F3B"), activity.getWindow().getStatusBarColor());
    }

    private static String title(MainActivity activity, int tab) {
        return ((TextView) activity.tabLayout.getTabAt(tab).getCustomView().findViewById(R.id.tab_title)).getText().toString();
    }
}
