package com.brivolix.streamhub;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.iwgang.countdownview.CountdownView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.brivolix.streamhub.FeedActivityTest.startFeed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /** A free item that starts in 2100, then a paid item that has started. */
    private static final String ITEMS = "{\"sections\":[{\"name\":\"Mixed\",\"itemData\":["
            + "{\"mediaData\":{\"entryId\":\"a\",\"mediaType\":\"vod\",\"thumbnailUrl\":\"t\"},"
            + "\"metaData\":{\"title\":\"A\",\"videoEntitlement\":\"*\",\"eventDate\":\"4102444800\"}},"
            + "{\"mediaData\":{\"entryId\":\"b\",\"mediaType\":\"vod\",\"thumbnailUrl\":\"t\"},"
            + "\"metaData\":{\"title\":\"B\",\"videoEntitlement\":\"premium\"}}]}]}";
    @Rule
    public final TestSupport backend = new TestSupport();

    @Before
    public void setUp() throws Exception {
        FeedActivityTest.useConfig();
        backend.bodies.put("mixed.json", ITEMS);
    }

    /** Binds a holder for the first item, then rebinds it for the second. */
    private static RecyclerView.ViewHolder assertRecycledRowHides(RecyclerView list, int... ids) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        for (int id : ids) assertEquals(View.VISIBLE, holder.itemView.findViewById(id).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        for (int id : ids) assertEquals(View.GONE, holder.itemView.findViewById(id).getVisibility());
        return holder;
    }

    @Test
    public void gridFeedRowRecycledForAPaidStartedItemHidesMarkerAndStopsCountdown() throws Exception {
        RecyclerView.ViewHolder holder = assertRecycledRowHides(startFeed("live", "mixed.json").findViewById(R.id.gridItems), R.id.leftCorner, R.id.countDown);
        CountdownView countDown = holder.itemView.findViewById(R.id.countDown);
        // After two seconds of main-looper time the remaining time is unchanged, which shows the
        // countdown stopped when the row was rebound.
        long left = countDown.getRemainTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left, countDown.getRemainTime());
    }

    @Test
    public void categoryItemRecycledForAPaidItemHidesTheMarker() throws Exception {
        RecyclerView grid = startFeed("feed", "mixed.json").findViewById(R.id.gridItems);
        // In the category layout each grid child holds an inner list, and the recycling happens in
        // that inner list.
        assertRecycledRowHides(grid.getChildAt(0).findViewById(R.id.listItems), R.id.leftCorner);
    }

    @Test
    public void aNullSectionTakesNoRoom() throws Exception {
        // Puts a null ahead of the first section. Child 0 must then be gone, and the real section
        // must appear as child 1.
        backend.bodies.put("holes.json", ITEMS.replace("[{\"name\"", "[null,{\"name\""));
        RecyclerView grid = startFeed("feed", "holes.json").findViewById(R.id.gridItems);
        assertEquals(View.GONE, grid.getChildAt(0).getVisibility());
        assertEquals("Mixed", FeedActivityTest.text(grid.getChildAt(1), R.id.txtName));
    }
}
