package com.brivolix.streamhub;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.brivolix.streamhub.model.ItemData;
import com.brivolix.streamhub.model.Section;
import com.brivolix.streamhub.utils.Constant;
import com.brivolix.streamhub.utils.MySuggestionProvider;
import com.brivolix.streamhub.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lists the items that a search URL returns: a query from the search box, or a carousel item's
 * video feed.
 */
public class SearchActivity extends AppCompatActivity {
    private GeneralSettings generalSettings;

    private DisplayMetrics displayMetrics;
    private RequestOptions glideOptions;
    private ListView listSearch;
    private TextView txtNoItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        generalSettings = GeneralSettings.getInstance();
        generalSettings.processStyle(this, generalSettings.config.styles, true, true, false);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Thumbnails are decoded at a third of the screen width; a 1080-pixel-wide screen gives
        // 360. The height is left at the original size.
        glideOptions = new RequestOptions().override(displayMetrics.widthPixels / 3, Target.SIZE_ORIGINAL).fitCenter().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(generalSettings.resPlaceholder).error(generalSettings.resNoPicture);

        listSearch = findViewById(R.id.listSearch);
        txtNoItem = findViewById(R.id.txtNoItem);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent() sees this search rather than the one
        // that created the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void handleIntent(Intent intent) {
        String query, searchUrl, title;
        // A query from the search box goes to the configured searchURL. Any other intent must
        // carry "query", "searchurl" and "title" extras.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            searchUrl = generalSettings.config.appSettings.searchURL;
            title = query;
        } else {
            query = intent.getStringExtra("query");
            searchUrl = intent.getStringExtra("searchurl");
            title = intent.getStringExtra("title");
        }
        // A missing query becomes empty, so the search still runs, against the bare search URL.
        if (query == null) query = "";

        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.actionbar_gridfeed, null);
        TextView textView = layout.findViewById(R.id.toolbar_title);
        textView.setText(title);
        textView.setTextColor(generalSettings.actionBarButtonColor);
        layout.setBackground(null);
        getSupportActionBar().setCustomView(layout);

        // Only non-empty queries are saved to the recent suggestions and logged.
        if (query.length() > 0) {
            new SearchRecentSuggestions(this, MySuggestionProvider.AUTHORITY, MySuggestionProvider.MODE)
                    .saveRecentQuery(query, null);
            Bundle param = new Bundle();
            param.putString("query", query);
            Utils.logEvent(this, Constant.kTextSearch, param);
        }

        try {
            // The encoded query is appended directly, so searchUrl must end where the query goes:
            // "cats dogs" is added as "cats+dogs".
            processSearch(searchUrl + URLEncoder.encode(query, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void processSearch(String strUrl) {
        generalSettings.showLoading(this, getString(R.string.loading_wait));
        Request request = new Request.Builder().url(strUrl).build();

        // OkHttp runs these callbacks on a background thread, so view changes go through
        // runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                searchFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    searchFailed();
                    return;
                }

                // All sections are flattened into one list in order. Null sections and sections
                // without itemData are skipped.
                final ArrayList<ItemData> items = new ArrayList<>();
                try {
                    JsonObject jsonFeed = new Gson().fromJson(response.body().string(), JsonObject.class);
                    // A feed without "sections" yields null here, which leaves the list empty and
                    // shows "no results".
                    List<Section> sections = jsonFeed == null ? null : new Gson().fromJson(jsonFeed.get("sections"), new TypeToken<List<Section>>(){}.getType());
                    if (sections != null) {
                        for (Section section : sections) {
                            if (section != null && section.itemData != null) items.addAll(section.itemData);
                        }
                    }
                } catch (JsonParseException e) {
                    // On a parse failure the previous results stay on screen, and no message is
                    // shown.
                    searchFailed();
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each search installs a new adapter, replacing the earlier results.
                        listSearch.setAdapter(new SearchListAdapter(items));
                        if (items.isEmpty()) {
                            txtNoItem.setText(R.string.no_results);
                            txtNoItem.setVisibility(View.VISIBLE);
                        } else {
                            txtNoItem.setVisibility(View.GONE);
                        }
                    }
                });
                generalSettings.dismissLoading(SearchActivity.this);
            }
        });
    }

    /**
     * Logs the failure and hides the loading view. The list is left as it was.
     */
    private void searchFailed() {
        Utils.logEvent(this, Constant.kDownloadFeedError, null);
        generalSettings.dismissLoading(this);
    }

    /**
     * List adapter for search results that opens PlayerActivity for the tapped item.
     */
    private class SearchListAdapter extends BaseAdapter {
        private ArrayList<ItemData> mData = new ArrayList<>();
        private LayoutInflater mInflater;

        public SearchListAdapter(ArrayList<ItemData> items) {
            mData = items;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }

        public int getItemViewType(int nPosition) {
            return super.getItemViewType(nPosition);
        }

        public int getCount() {
            // A null list counts as empty.
            return mData != null ? mData.size() : 0;
        }

        public ItemData getItem(int position) {
            return mData.get(position);
        }

        public long getItemId(int position) {
            // Rows have no stable ids; the position serves as the id.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final ItemData itemData = mData.get(position);

            ViewHolder holder = null;
            // Views are recycled; styling is applied only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_search_item, null);
                holder.cellClickable = convertView.findViewById(R.id.cellClickable);
                holder.lblTitle = convertView.findViewById(R.id.lblTitle);
                holder.imgThumb = convertView.findViewById(R.id.imgThumb);

                // Applied once per inflated row; recycled rows keep the style.
                generalSettings.applyStyle(SearchActivity.this, holder.lblTitle, "SearchViewCellLabel");
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.lblTitle.setText(itemData.metaData.title);
            // The listener is reset on every bind, so a recycled row opens the item now in it.
            holder.cellClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchActivity.this, PlayerActivity.class);
                    // The whole item travels as JSON, which PlayerActivity reads back from
                    // "ItemData".
                    intent.putExtra("ItemData", new Gson().toJson(itemData));

                    Answers.getInstance().logContentView(new ContentViewEvent()
                            .putContentName("Open video")
                            .putContentType("Searched")
                            .putContentId(itemData.mediaData.entryId)
                            .putCustomAttribute("Title", itemData.metaData.title)
                            .putCustomAttribute("Video duration", itemData.metaData.videoDuration)
                            .putCustomAttribute("Credit name", itemData.metaData.creditname)
                    );

                    startActivityForResult(intent, 1);
                }
            });
            holder.imgThumb.setBackgroundResource(R.drawable.layout_all_rounded);

            String thumbnailUrl = itemData.mediaData.thumbnailUrl;
            if(thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
                // The image width is 0 until the row has been laid out, so a new row asks for
                // "width/0".
                thumbnailUrl = thumbnailUrl + "width/" + holder.imgThumb.getWidth();
            }

            // Calling into() on a recycled ImageView cancels the load started for the row's
            // previous item.
            Glide.with(SearchActivity.this).load(thumbnailUrl).transition(DrawableTransitionOptions.withCrossFade(1000)).apply(glideOptions).into(holder.imgThumb);
            return convertView;
        }

        public class ViewHolder {
            public View cellClickable;
            public ImageView imgThumb;
            public TextView lblTitle;
        }
    }
}
