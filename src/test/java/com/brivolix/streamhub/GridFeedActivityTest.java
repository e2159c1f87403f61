package com.brivolix.streamhub;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListAdapter;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.brivolix.streamhub.FeedActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridFeedActivityTest {
    @Rule
    public final TestSupport backend = new TestSupport();

    @Before
    public void setUp() throws Exception {
        FeedActivityTest.useConfig();
    }

    /** "Show all" for a backend feed's section. */
    private static ActivityController<GridFeedActivity> start(String file, int section) {
        // Section 1 of feed.json is the "Latest" section that assertShowsLatest expects.
        String json = new Gson().fromJson(TestSupport.backendFile(file), JsonObject.class).getAsJsonArray("sections").get(section).toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridFeedActivity.class).putExtra("Section", json);
        return Robolectric.buildActivity(GridFeedActivity.class, intent).setup();
    }

    private static void assertShowsLatest(GridFeedActivity activity) {
        ObservableListView list = activity.findViewById(R.id.obsList);
        // Adds the list's children without a layout pass, so getChildAt finds rows.
        shadowOf(list).populateItems();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Match day 3", text(list.getChildAt(2), R.id.lblTitle));
        assertEquals("Latest", text(activity.getSupportActionBar().getCustomView(), R.id.toolbar_title));
        assertEquals(Color.parseColor("#F4F4F6"), ((ColorDrawable) list.getBackground()).getColor());
    }

    @Test
    public void listsTheSectionAndHidesTheBarOnScrollUp() throws Exception {
        GridFeedActivity activity = start("feed.json", 1).get();
        assertShowsLatest(activity);

        ActionBar bar = activity.getSupportActionBar();
        // Lets start-up work run so the bar's initial state has settled.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(bar.isShowing());
        Field field = ObservableListView.class.getDeclaredField("mCallbacks");
        field.setAccessible(true);
        // mCallbacks is private; calling it directly stands in for scroll gestures.
        ObservableScrollViewCallbacks callbacks = (ObservableScrollViewCallbacks) field.get(activity.findViewById(R.id.obsList));
        callbacks.onUpOrCancelMotionEvent(ScrollState.UP);
        assertFalse(bar.isShowing());
        // Showing again is checked only after a second of main looper time.
        callbacks.onUpOrCancelMotionEvent(ScrollState.DOWN);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bar.isShowing());
    }

    @Test
    public void recreatedScreenKeepsItsListTitleAndColours() {
        // recreate destroys and rebuilds the activity; list, title and colour must come back the
        // same.
        assertShowsLatest(start("feed.json", 1).recreate().get());
    }

    @Test
    public void rowRecycledForAnItemNotLiveHidesTheLiveStamp() {
        ObservableListView list = start("live.json", 0).get().findViewById(R.id.obsList);
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.live_stamp).getVisibility());
        // Passing the row back as convertView makes the adapter reuse it, so the live stamp shown
        // for item 0 must be hidden again for item 1.
        assertSame(row, adapter.getView(1, row, list));
        assertEquals(View.GONE, row.findViewById(R.id.live_stamp).getVisibility());
    }
}
