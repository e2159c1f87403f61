package com.brivolix.streamhub.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.Gson;
import com.brivolix.streamhub.GeneralSettings;
import com.brivolix.streamhub.PlayerActivity;
import com.brivolix.streamhub.R;
import com.brivolix.streamhub.model.ItemData;
import com.brivolix.streamhub.model.Section;
import com.brivolix.streamhub.model.Style;

/**
 * Binds each item of one Section into a grid cell with title, thumbnail, entitlement marker, live
 * stamp and countdown. The Context must be an Activity, since the constructor casts it to read the
 * window metrics.
 */
public class GridFeedAdapter extends RecyclerView.Adapter {
    private Context context;
    private Section section;
    private CountdownView.OnCountdownEndListener listener;
    private GeneralSettings generalSettings;

    private DisplayMetrics displayMetrics;
    private RequestOptions glideOptionsGrid;

    public GridFeedAdapter(Context context, Section section, CountdownView.OnCountdownEndListener listener) {
        this.context = context;
        this.section = section;
        this.listener = listener;
        generalSettings = GeneralSettings.getInstance();

        displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The thumbnail fills the screen width less 10dp, with height at a 16:9 ratio. For
        // example, 1080px wide with 10dp = 30px gives 1050 x 590 (1050 / 16 * 9 = 590.6,
        // truncated).
        int thumbWidth = displayMetrics.widthPixels - GeneralSettings.dp2px(this.context, 10);
        int thumbHeight = (int) ((thumbWidth / 16f) * 9);

        // Disk caching is off, so every bind loads the image again over the network. The override
        // makes the decoded size match the 16:9 cell.
        glideOptionsGrid = new RequestOptions()
                .override(thumbWidth, thumbHeight)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(generalSettings.resPlaceholder)
                .error(generalSettings.resNoPicture);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_gridfeed_item, parent, false);
        return new GridFeedAdapterHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GridFeedAdapterHolder gridHolder = (GridFeedAdapterHolder) holder;

        // Assumes every item has metaData and mediaData set. A null in either throws on the lines
        // below.
        final ItemData itemData = section.itemData.get(position);

        gridHolder.lblTitle.setText(itemData.metaData.title);

        gridHolder.imgThumb.setBackgroundResource(R.drawable.layout_top_rounded);

        // The same width as thumbWidth is appended as a "width/<px>" path segment. This only
        // happens for a non-empty URL, so a null or empty URL reaches Glide unchanged and shows
        // the error image.
        String thumbUrl = itemData.mediaData.thumbnailUrl;
        if(thumbUrl != null && !thumbUrl.isEmpty()) {
             thumbUrl += "width/" + (displayMetrics.widthPixels - GeneralSettings.dp2px(context, 10));
        }

        // Only "*" shows the marker.
        gridHolder.leftCorner.setVisibility(View.GONE);
        if (itemData.metaData.videoEntitlement != null) {
            if (itemData.metaData.videoEntitlement.equals("*")) {
                gridHolder.txtLeftCorner.setText("FREE");
                gridHolder.leftCorner.setVisibility(View.VISIBLE);

                // A configured style overrides the "FREE" text, colours, alpha and font. Without
                // one, the defaults from the layout stay.
                Style style = generalSettings.getStyleFromName("MovieCellLeftMarker");
                if (style != null) {
                    gridHolder.leftCorner.setBackgroundColor(Color.parseColor(style.styleProperties.backgroundColor));
                    gridHolder.leftCorner.setAlpha(style.styleProperties.alpha);
                    gridHolder.txtLeftCorner.setText(style.styleProperties.text);
                    gridHolder.txtLeftCorner.setTextColor(Color.parseColor(style.styleProperties.textColor));
                    gridHolder.txtLeftCorner.setTextSize(style.styleProperties.font.size.intValue());
                    try {  // if font name is valid and font file doesnt exist in assets directory it can result in Exception and crash
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%1$s.ttf", style.styleProperties.font.name));
                        gridHolder.txtLeftCorner.setTypeface(typeface);
                    } catch (Exception e) {
                        // Falls back to a system font family with that name. If the family is
                        // unknown, Typeface.create returns a default face.
                        Typeface typeface = Typeface.create(style.styleProperties.font.name, Typeface.NORMAL);
                        gridHolder.txtLeftCorner.setTypeface(typeface);
                    }
                }

            }
        }

        // Reset first because holders are recycled. The stamp shows only for "live" items that
        // checkStartingLive accepts.
        gridHolder.imgLiveStamp.setVisibility(View.GONE);
        if (itemData.mediaData.mediaType.equals("live")) {
            if (generalSettings.checkStartingLive(itemData)) {
                gridHolder.imgLiveStamp.setVisibility(View.VISIBLE);
            }
        }
        // timeToLive is in seconds and is converted to milliseconds for the countdown. When it is
        // 0 or less, the countdown is hidden and stopped.
        gridHolder.countDown.setVisibility(View.GONE);
        gridHolder.countDown.stop();
        if (generalSettings.timeToLive(itemData) > 0) {
            gridHolder.countDown.setVisibility(View.VISIBLE);
            gridHolder.countDown.start(generalSettings.timeToLive(itemData) * 1000L);
            if (listener != null) {
                gridHolder.countDown.setOnCountdownEndListener(listener);
            }
        }
        MultiTransformation multiTransformation = new MultiTransformation<>(new CenterCrop());
        Glide.with(context)
                .load(thumbUrl)
                .transition(DrawableTransitionOptions.withCrossFade(1000))
                .apply(glideOptionsGrid)
                .apply(RequestOptions.bitmapTransform(multiTransformation))
                .into(gridHolder.imgThumb);


        // A live item that has started opens PlayerActivity with the item passed as JSON under
        // "ItemData". Otherwise the event time is shown instead.
        gridHolder.cellClickable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (generalSettings.checkStartingLive(itemData)) {
                    Intent intent = new Intent(context, PlayerActivity.class);
                    intent.putExtra("ItemData", new Gson().toJson(itemData));
                    // logEvent
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Open live video").putContentId(itemData.mediaData.entryId).putCustomAttribute("Title", itemData.metaData.title).putCustomAttribute("Video duration", itemData.metaData.videoDuration).putCustomAttribute("Credit name", itemData.metaData.creditname));
                    context.startActivity(intent);
                } else {
                    generalSettings.showEventTime(context, itemData);
                }
            }
        });
    }


    /**
     * A null section gives an empty grid. A section whose itemData is null still throws here.
     */
    @Override
    public int getItemCount() {
        if (section != null) {
            return section.itemData.size();
        }
        return 0;
    }

    /**
     * The style for the title label is applied once per holder at creation, not on every bind.
     */
    public class GridFeedAdapterHolder extends RecyclerView.ViewHolder {
        public int nPicLoaded = 0;

        public View cellClickable;
        public TextView lblTitle;
        public ImageView imgThumb;
        public ImageView imgLiveStamp;
        public CountdownView countDown;
        public RelativeLayout leftCorner;
        public TextView txtLeftCorner;

        public GridFeedAdapterHolder(View itemView) {
            super(itemView);
            cellClickable = itemView.findViewById(R.id.cellClickable);
            lblTitle = itemView.findViewById(R.id.lblTitle);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            imgLiveStamp = itemView.findViewById(R.id.live_stamp);
            countDown = itemView.findViewById(R.id.countDown);
            leftCorner = itemView.findViewById(R.id.leftCorner);
            txtLeftCorner = itemView.findViewById(R.id.txtLeftCorner);

            Style style = generalSettings.getStyleFromName("SectionViewCellLabel");
            if (style != null) {
                lblTitle.setTextColor(Color.parseColor(style.styleProperties.textColor));
                lblTitle.setTextSize(style.styleProperties.font.size.intValue());
                try {  // if font name is valid and font file doesnt exist in assets directory it can result in Exception and crash
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%1$s.ttf", style.styleProperties.font.name));
                    lblTitle.setTypeface(typeface);
                } catch (Exception e) {
                    Typeface typeface = Typeface.create(style.styleProperties.font.name, Typeface.NORMAL);
                    lblTitle.setTypeface(typeface);
                }
            }

        }
    }

}
