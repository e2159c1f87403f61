package com.brivolix.streamhub;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.brivolix.streamhub.adapters.GridAdapter;
import com.brivolix.streamhub.adapters.GridFeedAdapter;
import com.brivolix.streamhub.model.AppSection;
import com.brivolix.streamhub.model.Section;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows one remote feed as a pull-to-refresh list, built from the "ItemFeed" JSON extra passed in
 * the intent.
 */
public class FeedActivity extends AppCompatActivity {
    private static String TAG = "com.brivolix.streamhub.FeedActivity";
    private AppSection itemSection;
    private JsonObject jsonFeed;
    private GeneralSettings generalSettings;

    private DisplayMetrics displayMetrics;
    private RequestOptions glideOptions;
    private String strTitle;
    private PullRefreshLayout pullRefresh;
    private RecyclerView gridItems;
    private TextView txtNoItem;

    private List<Section> sectionsFeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar feature must be requested before setContentView; requesting it afterwards
        // throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_feed);

        generalSettings = GeneralSettings.getInstance();
        generalSettings.processStyle(this, generalSettings.config.styles, true, true, false);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Thumbnails are decoded at a third of the screen width, e.g. 360 px on a 1080 px wide
        // display, with height left at source size.
        glideOptions = new RequestOptions().override(displayMetrics.widthPixels / 3, Target.SIZE_ORIGINAL).fitCenter().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(generalSettings.resPlaceholder).error(generalSettings.resNoPicture);

        txtNoItem = findViewById(R.id.txtNoItem);
        gridItems = findViewById(R.id.gridItems);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        gridItems.setLayoutManager(mLayoutManager);

        // A missing "ItemFeed" extra makes itemSection null, and the feedURL reads below then
        // throw.
        itemSection = new Gson().fromJson(getIntent().getStringExtra("ItemFeed"), new TypeToken<AppSection>(){}.getType());
        strTitle = getIntent().getStringExtra("Title");

        pullRefresh = findViewById(R.id.pullRefreshLayout);
        pullRefresh.setBackgroundColor(generalSettings.secondaryBackgroundColor);
        pullRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh refetches the same URL and replaces the adapter; rows are not merged.
                processFeed(itemSection.feedURL);
            }
        });
        // The first load starts before the action bar is set up; the bar stays hidden until
        // loadItemsFound shows it.
        processFeed(itemSection.feedURL);

        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.actionbar_gridfeed, null);
        TextView textView = layout.findViewById(R.id.toolbar_title);
        textView.setText(strTitle != null ? strTitle : getString(R.string.app_name));
        textView.setTextColor(generalSettings.actionBarButtonColor);
        layout.setBackground(null);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(generalSettings.navigationBarColor));
        // The bar is shown, given its custom view, then hidden again, so it only appears after the
        // items load.
        getSupportActionBar().show();
        getSupportActionBar().setCustomView(layout);
        getSupportActionBar().hide();

        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back);
        upArrow.setColorFilter(generalSettings.actionBarButtonColor, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, TAG, strTitle);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Fetches the feed asynchronously; a null or empty URL closes the screen instead.
     */
    private void processFeed(String strUrl) {
        generalSettings.showLoading(this, getString(R.string.loading_wait));
        if (strUrl != null && strUrl.length() > 0) {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(strUrl).build();

            // OkHttp runs these callbacks on a background thread, so view changes must go through
            // runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    generalSettings.dismissLoading(FeedActivity.this);
                    stopRefreshing();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        generalSettings.dismissLoading(FeedActivity.this);
                        stopRefreshing();
                        response.close();
                        // Throwing here only aborts this callback; the loading indicator and
                        // refresh state were cleared just before.
                        throw new IOException("Unexpected code " + response);
                    }
                    String strGson = response.body().string();

                    try {
                        jsonFeed = new Gson().fromJson(strGson, JsonObject.class);
                        sectionsFeed = new ArrayList<>();
                        // The "sections" array replaces the empty list at once; a missing key, an
                        // empty body or one that is not JSON leaves sectionsFeed null and skips
                        // loadItemsFound.
                        sectionsFeed = new Gson().fromJson(jsonFeed.get("sections"), new TypeToken<List<Section>>(){}.getType());
                    } catch (Exception e) {
                        sectionsFeed = null;
                    }

                    if(sectionsFeed != null) {
                        loadItemsFound();
                    }
                    // Runs whether or not sections were found, so the spinner always clears after
                    // a successful response.
                    generalSettings.dismissLoading(FeedActivity.this);
                    stopRefreshing();
                }
            });
        }
        else {
            finish();
        }
    }

    private void stopRefreshing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pullRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Picks an adapter from the section type and shows the action bar. An empty list shows the
     * no-items label.
     */
    private void loadItemsFound() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sectionsFeed != null && sectionsFeed.size() > 0) {
                    txtNoItem.setVisibility(View.GONE);
                    // Type "feed" shows every section; any other type shows only the first
                    // section's items.
                    if(itemSection.type.equals("feed")) {
                        GridAdapter gridAdapter = new GridAdapter(FeedActivity.this, sectionsFeed);
                        gridItems.setAdapter(gridAdapter);
                    }
                    else {
                        GridFeedAdapter gridFeedAdapter = new GridFeedAdapter(FeedActivity.this, sectionsFeed.get(0), null);
                        gridItems.setAdapter(gridFeedAdapter);
                    }
                }

                // The 500 ms delay lets the list lay out before the bar appears, and the bar shows
                // even when the list is empty.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSupportActionBar().show();
                    }
                }, 500);
            }
        });

        // Checked on the calling thread, but it reads the same sectionsFeed the posted runnable
        // uses.
        boolean boNoItem = true;
        if(sectionsFeed != null && sectionsFeed.size() > 0){
            boNoItem = false;
        }

        if(boNoItem){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(txtNoItem != null){
                        generalSettings.applyStyle(FeedActivity.this, txtNoItem, "HomeFeedSectionLabel");
                        txtNoItem.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
