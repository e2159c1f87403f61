package com.brivolix.streamhub;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.brivolix.streamhub.adapters.GridAdapter;
import com.brivolix.streamhub.adapters.GridFeedAdapter;
import com.brivolix.streamhub.model.Config;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest {
    @Rule
    public final TestSupport backend = new TestSupport();

    @Before
    public void setUp() throws Exception {
        useConfig();
    }

    /** The backend's address, e.g. http://localhost:8089/. */
    static String base() {
        return RuntimeEnvironment.getApplication().getString(R.string.config_url).replace("config.json", "");
    }

    /** Sets the backend's config and forgets a loader that an earlier test may have left. */
    static void useConfig() throws Exception {
        GeneralSettings settings = GeneralSettings.getInstance();
        // The backend file names port 8089; rewriting it to base() sends every feed URL to the
        // running server.
        settings.config = new Gson().fromJson(TestSupport.backendFile("config.json").replace("http://localhost:8089/", base()), Config.class);
        // GeneralSettings is a singleton that outlives each test, so this field keeps its value
        // unless cleared here.
        Field loader = GeneralSettings.class.getDeclaredField("progressDialog");
        loader.setAccessible(true);
        loader.set(settings, null);
    }

    /** Waits until the loader shown at start is gone; the screens dismiss it after their views. */
    static void awaitLoaded() throws Exception {
        // Read before waiting; if the screen showed no dialog, this is null and the wait fails.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
    }

    static FeedActivity startFeed(String type, String file) throws Exception {
        // type and file go into the JSON unescaped, so they must not contain quotes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class)
                .putExtra("ItemFeed", "{\"type\":\"" + type + "\",\"feedURL\":\"" + base() + file + "\"}")
                .putExtra("Title", "Channel");
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class, intent).setup().get();
        awaitLoaded();
        return activity;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void picksTheAdapterByFeedTypeAndShowsNoItemForAnEmptyFeed() throws Exception {
        FeedActivity feed = startFeed("feed", "feed.json");
        RecyclerView grid = feed.findViewById(R.id.gridItems);
        assertTrue(grid.getAdapter() instanceof GridAdapter);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Latest", text(grid.getChildAt(1), R.id.txtName));
        assertEquals("Channel", text(feed.getSupportActionBar().getCustomView(), R.id.toolbar_title));
        assertEquals(View.GONE, feed.findViewById(R.id.txtNoItem).getVisibility());

        grid = startFeed("live", "live.json").findViewById(R.id.gridItems);
        assertTrue(grid.getAdapter() instanceof GridFeedAdapter);
        assertEquals("Live: cup final", text(grid.getChildAt(1), R.id.lblTitle));

        // An empty sections list must leave the grid without an adapter and show the no-item text.
        backend.bodies.put("empty.json", "{\"sections\":[]}");
        FeedActivity empty = startFeed("feed", "empty.json");
        assertNull(((RecyclerView) empty.findViewById(R.id.gridItems)).getAdapter());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtNoItem).getVisibility());
    }

    @Test
    public void feedThatIsNotJsonClearsTheLoader() throws Exception {
        backend.bodies.put("page.json", "<html></html>");
        startFeed("feed", "page.json"); // times out unless the loader is dismissed
    }

    @Test
    public void failedRefreshStopsRefreshingOnTheUiThread() throws Exception {
        PullRefreshLayout pull = startFeed("feed", "gone.json").findViewById(R.id.pullRefreshLayout);
        // Takes the first load's request so the next take waits for the one the refresh sends.
        backend.server.takeRequest();
        // mListener is private; calling it directly stands in for a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();

        // The 404 arrives on OkHttp's thread; the view may change only once the UI thread runs.
        backend.server.takeRequest();
        // After the second request arrives, the 404 is handled on OkHttp's thread. The sleep gives
        // it time, and a spinner still turning shows the view was not changed from that thread.
        Thread.sleep(300);
        assertTrue(pull.isRefreshing());
        TestSupport.waitFor(() -> !pull.isRefreshing());
    }
}
