package com.brivolix.streamhub;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.brivolix.streamhub.FeedActivityTest.base;
import static com.brivolix.streamhub.FeedActivityTest.startFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Rule
    public final TestSupport backend = new TestSupport();

    @Before
    public void setUp() throws Exception {
        FeedActivityTest.useConfig();
    }

    @Test
    public void tappingAStartedFeedItemPlaysItInTheWebPlayer() throws Exception {
        FeedActivity feed = startFeed("feed", "feed.json");
        // Uses the second grid row, whose cells sit in a nested list; its first cell is tapped.
        RecyclerView latest = ((RecyclerView) feed.findViewById(R.id.gridItems)).getChildAt(1).findViewById(R.id.listItems);
        latest.getChildAt(0).findViewById(R.id.cellClickable).performClick();
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());

        // Set only after the intent exists and before PlayerActivity is built; the space and slash
        // check that ks is form-encoded, giving a+b%2Fc.
        GeneralSettings.getInstance().config.appSettings.ks = "a b/c";
        WebView web = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get().findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(base() + "player/p/1001/sp/100100/embedIframeJs/uiconf_id/2002/partner_id/1001"
                + "?iframeembed=true&entry_id=0_l1&flashvars[autoPlay]=true&flashvars[chromecast.useKalturaPlayer]=true"
                + "&flashvars[sourceSelector.plugin]=false&flashvars[ks]=a+b%2Fc", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The shadow loads nothing, so the page-finished callback is called by hand to reach the
        // margin script.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals("document.body.style.margin='0';", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void itemStartingLaterShowsItsTimeAndSavesItToTheCalendar() throws Exception {
        FeedActivity feed = startFeed("live", "live.json");
        ((RecyclerView) feed.findViewById(R.id.gridItems)).getChildAt(1).findViewById(R.id.cellClickable).performClick();
        // An item that starts later opens a dialog instead of the player.
        assertNull(shadowOf(feed).getNextStartedActivity());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Formatted in the default locale and time zone, so the expected message matches on any
        // machine.
        String date = new SimpleDateFormat("MMM d, yyyy hh:mm a", Locale.getDefault()).format(new Date(4102444800000L));
        assertEquals("The cup final is streamed live.\nStarts on " + date, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs posted main-looper work so the calendar activity started from the button is
        // recorded.
        shadowOf(feed.getMainLooper()).idle();
        Intent calendar = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(4102444800000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }
}
