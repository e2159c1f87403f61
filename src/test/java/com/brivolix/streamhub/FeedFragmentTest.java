package com.brivolix.streamhub;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gtomato.android.ui.widget.CarouselView;
import com.twitter.sdk.android.tweetui.TweetTimelineRecyclerViewAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.iwgang.countdownview.CountdownView;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {
    @Rule
    public final TestSupport backend = new TestSupport();
    /**
     * Both are set by tab(), which every test calls before using them.
     */
    private MainActivity activity;
    private FeedFragment fragment;

    @Test
    public void feedTabShowsSliderAndCategoryRowsOpensShowAllAndRefreshes() throws Exception {
        View tab = tab(0);
        RecyclerView rows = rows(tab.findViewById(R.id.gridItems));
        assertEquals(2, rows.getAdapter().getItemCount());
        View slider = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.carouselView);
        assertNotNull(slider);
        ((ViewGroup) ((ViewGroup) slider).getChildAt(0)).getChildAt(0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("ItemData").contains("Season opener"));

        View latest = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Latest", ((TextView) latest.findViewById(R.id.txtName)).getText().toString());
        latest.findViewById(R.id.btnShowAll).performClick();
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridFeedActivity.class.getName(), grid.getComponent().getClassName());
        assertTrue(grid.getStringExtra("Section").contains("Match day 3"));

        // Drains earlier requests so the count below sees only the refresh.
        requests("feed.json");
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener",
                tab.findViewById(R.id.pullRefreshLayout))).onRefresh();
        TestSupport.waitFor(() -> requests("feed.json") > 0);
    }

    @Test
    public void silentRefreshClearsTheSpinnerAndOutlivesItsTab() throws Exception {
        View tab = tab(0);
        rows(tab.findViewById(R.id.gridItems));
        PullRefreshLayout pull = tab.findViewById(R.id.pullRefreshLayout);
        fragment.refreshFeed(true);
        assertTrue(pull.isRefreshing());
        TestSupport.waitFor(() -> !pull.isRefreshing()); // the feed is unchanged

        // A changed feed that arrives once the tab is gone.
        MockWebServer later = new MockWebServer();
        CountDownLatch crashed = new CountDownLatch(1);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception on any thread counts down the latch instead of ending the run, so
        // a crash from the late response is detected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashed.countDown());
        try {
            // A separate server lets the response be held back until after the fragment is
            // removed.
            fragment.updateFeedURL(later.url("/feed.json").toString());
            fragment.refreshFeed(true);
            // Waits until the request is sent, so the tab is removed while its response is still
            // held back.
            later.takeRequest();
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            assertNull(fragment.getActivity());
            // Released only now, after the fragment has no activity.
            later.enqueue(new MockResponse().setBody("{\"sections\":[]}"));
            // A second with no uncaught exception counts as a pass.
            assertFalse(crashed.await(1, TimeUnit.SECONDS));
        } finally {
            // Restored even on failure so later tests get the original handler.
            Thread.setDefaultUncaughtExceptionHandler(handler);
            later.shutdown();
        }
    }

    @Test
    public void liveTabCountsDownToLaterEventsAndReloadsWhenOneEnds() throws Exception {
        RecyclerView rows = rows(tab(1).findViewById(R.id.gridItems));
        View started = rows.findViewHolderForAdapterPosition(0).itemView;
        View later = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Live: training session", ((TextView) started.findViewById(R.id.lblTitle)).getText().toString());
        assertEquals(View.GONE, started.findViewById(R.id.countDown).getVisibility());
        CountdownView countDown = later.findViewById(R.id.countDown);
        assertEquals(View.VISIBLE, countDown.getVisibility());

        // Drains earlier requests so only the reload is counted.
        requests("live.json");
        ((CountdownView.OnCountdownEndListener) field(CountdownView.class, "mOnCountdownEndListener", countDown))
                .onEnd(countDown);
        // Ending a countdown must fetch live.json again.
        TestSupport.waitFor(() -> requests("live.json") > 0);
    }

    @Test
    public void buttonFeedTabOpensTheButtonsFeed() throws Exception {
        RecyclerView rows = rows(tab(2).findViewById(R.id.gridItems));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Sport", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.lblTitle));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cellClickable).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("News", intent.getStringExtra("Title"));
        assertTrue(intent.getStringExtra("ItemFeed").contains("news.json"));

        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, intent).setup().get();
        RecyclerView items = rows(feed.findViewById(R.id.gridItems));
        View section = items.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("News", text(section, R.id.txtName));
        RecyclerView list = section.findViewById(R.id.listItems);
        assertEquals("Press conference", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.lblTitle));
    }

    @Test
    public void carouselTabsSearchTheCentredItemAndCentreASideItem() throws Exception {
        // One name per tab 3 to 5, read as names[i - 3]; tabs 3 and 4 both start at "Player One".
        String[] names = {"Player", "Player", "Legend"};
        for (int i = 3; i <= 5; i++) {
            View tab = tab(i);
            CarouselView carousel = carousel(tab);
            String name = names[i - 3];
            assertEquals(name + " One", text(tab, R.id.txtItemName));
            int centre = carousel.getCurrentPosition();
            carousel.findViewHolderForAdapterPosition(centre).itemView.performClick();
            Intent search = shadowOf(activity).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            // The query is empty; the centred item's name arrives as the title.
            assertEquals("", search.getStringExtra("query"));
            assertEquals(name + " One", search.getStringExtra("title"));
            assertTrue(search.getStringExtra("searchurl").endsWith("/news.json"));

            carousel.findViewHolderForAdapterPosition(centre + 1).itemView.performClick();
            // A side item starts nothing; it is scrolled to the centre instead.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Two seconds let the scroll settle and the centred name change.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(name + " Two", text(tab, R.id.txtItemName));
        }
    }

    @Test
    public void seasonTabWithoutSectionsShowsThePlayersCarousel() throws Exception {
        JsonObject config = new Gson().fromJson(TestSupport.backendFile("config.json"), JsonObject.class);
        JsonObject settings = config.getAsJsonObject("appSettings");
        // Without sections or feedURL, only feedSeason is left to fill the first tab.
        settings.remove("appSections");
        settings.remove("feedURL");
        settings.addProperty("feedSeason", "http://localhost:8089/sport.json");
        backend.bodies.put("config.json", config.toString());
        View tab = tab(0);
        carousel(tab);
        assertEquals("Player One", text(tab, R.id.txtItemName));
    }

    @Test
    public void twitterTabShowsTheTimeline() throws Exception {
        RecyclerView grid = tab(6).findViewById(R.id.gridItems);
        // The timeline adapter is set later than the view, hence the wait.
        TestSupport.waitFor(() -> grid.getAdapter() instanceof TweetTimelineRecyclerViewAdapter);
    }

    /** Starts MainActivity, selects the tab and returns its fragment's view. */
    private View tab(int position) throws Exception {
        // Each call builds a new activity and replaces both activity and fragment.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Tabs exist only once the config has loaded; waits until position is in range.
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > position);
        // false selects the page without smooth scrolling.
        pager.setCurrentItem(position, false);
        // The wait below can pass only if getItem returns the instance the pager shows.
        fragment = (FeedFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        TestSupport.waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    private static RecyclerView rows(RecyclerView grid) throws Exception {
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // An exact 480 by 3000 measure and layout binds the rows the tests look up.
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 3000);
        return grid;
    }

    private static CarouselView carousel(View tab) throws Exception {
        CarouselView carousel = tab.findViewById(R.id.carousel);
        // At least two children means the centred item and a side item are both present for the
        // clicks.
        TestSupport.waitFor(() -> tab.findViewById(R.id.grpPlayers).getVisibility() == View.VISIBLE
                && carousel.getChildCount() > 1 && text(tab, R.id.txtItemName).length() > 0);
        return carousel;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Object field(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Takes the requests recorded so far and counts those for the path. */
    private int requests(String path) throws InterruptedException {
        int count = 0;
        RecordedRequest request;
        // The 1 ms timeout returns null once the queue is empty, so the loop drains without
        // blocking. Taken requests are gone, so the next call counts only newer ones.
        while ((request = backend.server.takeRequest(1, TimeUnit.MILLISECONDS)) != null) {
            // startsWith also counts the path when it carries a query string.
            if (request.getPath().startsWith("/" + path)) count++;
        }
        return count;
    }
}
