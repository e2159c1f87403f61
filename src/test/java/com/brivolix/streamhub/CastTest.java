package com.brivolix.streamhub;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CastTest {
    @Rule
    public final TestSupport backend = new TestSupport();

    @Test
    public void castButtonTakesTheConfiguredButtonColour() throws Exception {
        // The assertion expects #FFD180, not black, so this value must be replaced before the
        // button is tinted.
        GeneralSettings.getInstance().actionBarButtonColor = Color.BLACK;
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu is read only after tabs exist, that is once the config has loaded.
        TestSupport.waitFor(() -> activity.tabLayout.getTabCount() > 0);

        Toolbar bar = activity.findViewById(R.id.action_bar);
        View button = bar.getMenu().findItem(R.id.media_route_menu_item).getActionView();
        assertTrue(button instanceof MediaRouteButton);
        assertTrue(button.isShown());
        // The tint is checked on the private remoteIndicator drawable, since that is what the
        // button draws.
        Field indicator = MediaRouteButton.class.getDeclaredField("remoteIndicator");
        indicator.setAccessible(true);
        Drawable icon = (Drawable) indicator.get(button);
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#FFD180"), PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
    }

    @Test
    public void expandedControlsKeepTheirOptionsMenu() {
        ExpandedControlsActivity activity = Robolectric.buildActivity(ExpandedControlsActivity.class).setup().get();
        assertTrue(activity.onCreateOptionsMenu(new MenuBuilder(activity)));
    }
}
