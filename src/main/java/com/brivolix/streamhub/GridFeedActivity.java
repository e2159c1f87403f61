package com.brivolix.streamhub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.streamhub.model.ItemData;
import com.brivolix.streamhub.model.Section;
import com.brivolix.streamhub.model.Style;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

/**
 * Shows one section's items as a scrolling card list; the bar hides on scroll up and returns on
 * scroll down.
 */
public class GridFeedActivity extends AppCompatActivity {
    private static String TAG = "com.brivolix.streamhub.GridFeedActivity";
    private Section sectionFeed;
    private GeneralSettings generalSettings;

    private DisplayMetrics displayMetrics;
    private RequestOptions glideOptions;
    private ObservableListView listItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_gridfeed);

        generalSettings = GeneralSettings.getInstance();
        generalSettings.processStyle(this, generalSettings.config.styles, true, false, false);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The width matches the card width, i.e. screen width minus 10 dp, the same width sent in
        // the thumbnail URL.
        glideOptions = new RequestOptions().override(displayMetrics.widthPixels - GeneralSettings.dp2px(this, 10), Target.SIZE_ORIGINAL).fitCenter().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(generalSettings.resPlaceholder).error(generalSettings.resNoPicture);
        sectionFeed = new Gson().fromJson(getIntent().getStringExtra("Section"), new TypeToken<Section>(){}.getType());

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, TAG, sectionFeed.name);

        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.actionbar_gridfeed, null);
        TextView textView = layout.findViewById(R.id.toolbar_title);
        textView.setText(sectionFeed.name);
        textView.setTextColor(generalSettings.actionBarButtonColor);
        layout.setBackground(null);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(generalSettings.navigationBarColor));
        getSupportActionBar().setCustomView(layout);
        getSupportActionBar().hide();

        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back);
        upArrow.setColorFilter(generalSettings.actionBarButtonColor, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The bar appears 100 ms after setup rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getSupportActionBar().show();
            }
        }, 100);

        listItems = findViewById(R.id.obsList);
        listItems.setBackgroundColor(generalSettings.secondaryBackgroundColor);

        GridFeedAdapter gridFeedAdapter = new GridFeedAdapter(this, sectionFeed.itemData);
        listItems.setAdapter(gridFeedAdapter);
        listItems.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                // Only completed gestures toggle the bar; the other scroll callbacks do nothing.
                ActionBar ab = getSupportActionBar();
                if (scrollState == ScrollState.UP) {
                    if (ab.isShowing()) {
                        ab.hide();
                    }
                } else if (scrollState == ScrollState.DOWN) {
                    if (!ab.isShowing()) {
                        ab.show();
                    }
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Adapter for section items; a live item that has not started shows its time instead of
     * playing.
     */
    private class GridFeedAdapter extends BaseAdapter {
        private ArrayList<ItemData> mData = new ArrayList<>();
        private LayoutInflater mInflater;
        private Activity activity;

        public GridFeedAdapter(Activity activity, ArrayList<ItemData> items) {
            mData = items;
            this.activity = activity;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }

        public int getItemViewType(int nPosition) {
            return super.getItemViewType(nPosition);
        }

        public int getCount() {
            // Throws if the section has no itemData list, since no null check is made.
            return mData.size();
        }

        public ItemData getItem(int position) {
            return mData.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ItemData itemData = mData.get(position);

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_gridfeed_item, null);

                holder = new ViewHolder();
                holder.cellClickable = convertView.findViewById(R.id.cellClickable);
                holder.lblTitle = convertView.findViewById(R.id.lblTitle);
                holder.imgThumb = convertView.findViewById(R.id.imgThumb);
                holder.imgLiveStamp = convertView.findViewById(R.id.live_stamp);

                // The "SectionViewCellLabel" style is applied once per inflated row; when absent
                // the layout defaults stay.
                Style styleTitle = generalSettings.getStyleFromName("SectionViewCellLabel");
                if(styleTitle != null){
                    holder.lblTitle.setTextColor(Color.parseColor(styleTitle.styleProperties.textColor));
                    holder.lblTitle.setTextSize(styleTitle.styleProperties.font.size.intValue());

                    // Tries an asset font named after the style, falling back to a system family
                    // of that name if loading fails.
                    try{
                        holder.lblTitle.setTypeface(Typeface.createFromAsset(getAssets(), String.format("fonts/%1$s.ttf", styleTitle.styleProperties.font.name)));
                    }
                    catch(Exception e) {
                        Typeface font = Typeface.create(styleTitle.styleProperties.font.name, Typeface.NORMAL);
                        holder.lblTitle.setTypeface(font);
                    }
                }

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
                convertView.setTag(holder);
            }

            holder.lblTitle.setText(itemData.metaData.title);
            holder.imgThumb.setBackgroundResource(R.drawable.layout_top_rounded);

            String thumbnailUrl = itemData.mediaData.thumbnailUrl;
            if(thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
                // The same width as the glideOptions override, so the server scales images to the
                // card size.
                int nPicWidth = displayMetrics.widthPixels - GeneralSettings.dp2px(GridFeedActivity.this, 10);
                thumbnailUrl = thumbnailUrl + "width/" + nPicWidth;
            }

            // Reset first because rows are recycled.
            holder.imgLiveStamp.setVisibility(View.GONE);
            if(itemData.mediaData.mediaType.equals("live")) {
                if (generalSettings.checkStartingLive(itemData)) {
                    holder.imgLiveStamp.setVisibility(View.VISIBLE);
                }
            }

            // Rounds only the top corners by 10 dp, matching the top-rounded background.
            MultiTransformation multiTransformation = new MultiTransformation<>(
                    new RoundedCornersTransformation(GeneralSettings.dp2px(GridFeedActivity.this, 10), 0, RoundedCornersTransformation.CornerType.TOP)
            );

            Glide.with(GridFeedActivity.this).load(thumbnailUrl).transition(DrawableTransitionOptions.withCrossFade(1000)).apply(glideOptions)
                    .apply(bitmapTransform(multiTransformation)).into(holder.imgThumb);

            holder.cellClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Playback opens only once checkStartingLive passes; before that the event
                    // time is shown.
                    if (generalSettings.checkStartingLive(itemData)) {
                        Intent intent = new Intent(activity, PlayerActivity.class);
                        intent.putExtra("ItemData", new Gson().toJson(itemData));

                        Answers.getInstance().logContentView(new ContentViewEvent()
                                .putContentName("Open video")
                                .putContentType(sectionFeed.name)
                                .putContentId(itemData.mediaData.entryId)
                                .putCustomAttribute("Title", itemData.metaData.title)
                                .putCustomAttribute("Video duration", itemData.metaData.videoDuration)
                                .putCustomAttribute("Credit name", itemData.metaData.creditname)
                        );

                        activity.startActivity(intent);
                    }
                    else {
                        generalSettings.showEventTime(activity, itemData);
                    }
                }
            });

            return convertView;
        }

        public class ViewHolder {
            /**
             * Set to zero at creation and not read in this adapter.
             */
            public int nPicLoaded;
            public View cellClickable;
            public ImageView imgThumb;
            public ImageView imgLiveStamp;
            public TextView lblTitle;

            ViewHolder(){
                nPicLoaded = 0;
            }
        }
    }
}
