package com.brivolix.streamhub;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolix.streamhub.model.ItemData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brivolix.streamhub.FeedActivityTest.awaitLoaded;
import static com.brivolix.streamhub.FeedActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final TestSupport backend = new TestSupport();

    @Before
    public void setUp() throws Exception {
        FeedActivityTest.useConfig();
    }

    /**
     * Points the intent at SearchActivity whatever action or extras it carries.
     */
    private static SearchActivity start(Intent intent) {
        return Robolectric.buildActivity(SearchActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    private static SearchActivity search(String query) throws Exception {
        SearchActivity activity = start(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
        awaitLoaded();
        return activity;
    }

    @Test
    public void listsEveryItemOfTheFeedAndOpensTheTappedOne() throws Exception {
        // No search action here: the extras give an empty query and the feed file as the URL, and
        // every item of it is expected.
        SearchActivity activity = start(new Intent().putExtra("query", "").putExtra("title", "Legends")
                .putExtra("searchurl", FeedActivityTest.base() + "feed.json"));
        awaitLoaded();
        ListView list = activity.findViewById(R.id.listSearch);
        // The ListView has no child rows until the shadow populates them, so getChildAt would
        // return null.
        shadowOf(list).populateItems();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Season opener", text(list.getChildAt(0), R.id.lblTitle));
        assertEquals("Match day 3", text(list.getChildAt(4), R.id.lblTitle));

        list.getChildAt(4).findViewById(R.id.cellClickable).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The tapped item reaches the player as Gson JSON in the ItemData extra.
        assertEquals("0_l3", new Gson().fromJson(player.getStringExtra("ItemData"), ItemData.class).mediaData.entryId);
    }

    @Test
    public void searchAsksTheSearchUrlAndOffersTheQueryAgain() throws Exception {
        ListView list = search("cup final").findViewById(R.id.listSearch);
        // The query goes in the q parameter, with spaces as plus signs.
        assertEquals("/search.json?q=cup+final", backend.server.takeRequest().getPath());
        assertEquals(2, list.getAdapter().getCount());

        Uri suggest = Uri.parse("content://com.brivolix.fgrtv.utils.MySuggestionProvider/search_suggest_query");
        // The query may be saved as a suggestion later, so the provider is polled until it returns
        // it.
        TestSupport.waitFor(() -> {
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(suggest, null, " ?", new String[]{"cup"}, null)) {
                return cursor.moveToFirst() && "cup final".equals(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            }
        });
    }

    @Test
    public void failedSearchClearsTheLoaderAndEmptyResultsSayNoResults() throws Exception {
        // A null body makes the backend answer 404.
        backend.bodies.put("search.json", null);
        search("nothing"); // times out unless the 404 dismisses the loader
        // An empty string is served as a 200 reply with no body.
        backend.bodies.put("search.json", "");
        search("nothing"); // or the empty body

        backend.bodies.put("search.json", "{\"sections\":[]}");
        TextView none = search("nothing").findViewById(R.id.txtNoItem);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No results", none.getText().toString());
    }
}
