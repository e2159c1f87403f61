package com.brivolix.streamhub;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.brivolix.streamhub.model.AppSection;
import com.brivolix.streamhub.model.AppSettings;
import com.brivolix.streamhub.model.Config;
import com.brivolix.streamhub.utils.Constant;
import com.brivolix.streamhub.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The start: downloads the config, styles the bar and shows one tab of FeedFragment per app
 * section, or per configured feed URL when the config has no sections.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Public, unlike the other fields: it is the bar that each tab's custom title view is added
     * to.
     */
    public TabLayout tabLayout;
    private ViewPager viewPager;
    private GeneralSettings generalSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        generalSettings = GeneralSettings.getInstance();
        generalSettings.showLoading(this, getString(R.string.loading_wait));

        // A new client for this single request.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(getString(R.string.config_url)).build();

        // The callbacks run on an OkHttp thread; the tabs are built on the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                configError(Constant.kDownloadAppSettingsError);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply closes the body and logs a download error. Unreadable JSON logs
                // a separate parsing event below.
                if (!response.isSuccessful()) {
                    response.close();
                    configError(Constant.kDownloadAppSettingsError);
                    return;
                }

                Config config;
                try {
                    // Gson returns null for an empty body, so an empty reply ends in the parsing
                    // error below, not an exception.
                    config = new Gson().fromJson(response.body().string(), Config.class);
                } catch (JsonParseException e) {
                    config = null;
                }
                // Everything after this reads config.appSettings without checks, so a config
                // without it is rejected here.
                if (config == null || config.appSettings == null) {
                    configError(Constant.kDownloadAppSettingsErrorParsingJson);
                    return;
                }

                // Stored before the UI runnable is posted, because that runnable and the other
                // screens read it from the singleton.
                generalSettings.config = config;
                Bundle param = new Bundle();
                param.putString(Constant.kConfigVersion, config.appSettings.version);
                Utils.logEvent(MainActivity.this, Constant.kDownloadAppSettingsOK, param);

                // The login method changes only when the flag is present; otherwise it keeps its
                // previous value.
                if (config.appSettings.use_get_for_login != null) {
                    generalSettings.loginMethod = config.appSettings.use_get_for_login ? "GET" : "POST";
                }

                generalSettings.dismissLoading(MainActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Styles are applied before the tabs are built.
                        generalSettings.processStyle(MainActivity.this, generalSettings.config.styles, true, false, true);
                        initTabs();
                    }
                });
            }
        });
    }

    /**
     * Runs on the OkHttp thread: it logs the event, hides the loading view and shows the config
     * alert.
     */
    private void configError(String event) {
        Utils.logEvent(this, event, null);
        generalSettings.dismissLoading(this);
        generalSettings.showAlert(this, getString(R.string.app_name), getString(R.string.config_error));
    }

    /**
     * FeedFragment writes the title of a tab into its custom view when its feed loads, so every
     * tab gets one before the fragments exist, and every fragment is kept alive.
     */
    private void initTabs() {
        final List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        AppSettings appSettings = generalSettings.config.appSettings;

        // Sections take precedence. Without them, each non-null URL gets the next free position,
        // so a config with only liveUrl and feedSeason makes tabs 0 and 1.
        if (appSettings.appSections != null) {
            for (int i = 0; i < appSettings.appSections.size(); i++) {
                AppSection appSection = appSettings.appSections.get(i);
                fragments.add(FeedFragment.newInstance(i, appSection));
                String title = appSection.title.get(GeneralSettings.locale);
                // Falls back to the "en" title when there is none for the current locale.
                titles.add(title != null ? title : appSection.title.get("en"));
            }
        } else {
            SharedPreferences sharedPref = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
            for (String url : new String[]{appSettings.feedURL, appSettings.liveUrl, appSettings.feedSeason}) {
                if (url == null) continue;
                int position = fragments.size();
                fragments.add(FeedFragment.newInstance(position, url));
                // The saved title is keyed by position, not by URL, and stays empty until one has
                // been stored. With feedURL missing, liveUrl reads "TAB_Title_0".
                titles.add(sharedPref.getString("TAB_Title_" + position, ""));
            }
        }

        // The tabs come first: a fragment may name its tab as soon as the pager creates it.
        for (String title : titles) {
            View tabView = getLayoutInflater().inflate(R.layout.view_tab, null);
            ((TextView) tabView.findViewById(R.id.tab_title)).setText(title);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        }
        // These two listeners keep the tab selection and the page in step in both directions.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Keeps every page alive, so each fragment stays created and can update its tab. Three
        // tabs give a limit of 3; an empty list still passes 1.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The search box offers the recent queries and submits to SearchActivity.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchActivity.class)));
        return true;
    }
}
