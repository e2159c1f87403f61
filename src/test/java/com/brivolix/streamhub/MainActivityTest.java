package com.brivolix.streamhub;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TestSupport backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestSupport();
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void showsOneTabPerSectionAndTheFirstFeed() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> {
            RecyclerView grid = activity.findViewById(R.id.gridItems);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        });
        TabLayout tabs = activity.tabLayout;
        assertEquals(7, tabs.getTabCount());
        assertEquals("Home", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_title)).getText().toString());
        assertEquals("Twitter", ((TextView) tabs.getTabAt(6).getCustomView().findViewById(R.id.tab_title)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.gridItems)).getAdapter().getItemCount());
    }
}
