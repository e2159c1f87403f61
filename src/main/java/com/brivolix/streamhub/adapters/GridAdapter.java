package com.brivolix.streamhub.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.github.florent37.diagonallayout.DiagonalLayout;
import com.google.gson.Gson;
import com.brivolix.streamhub.GeneralSettings;
import com.brivolix.streamhub.GridFeedActivity;
import com.brivolix.streamhub.PlayerActivity;
import com.brivolix.streamhub.R;
import com.brivolix.streamhub.model.ItemData;
import com.brivolix.streamhub.model.Section;
import com.brivolix.streamhub.model.Style;

import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.event.OnSlideChangeListener;
import ss.com.bannerslider.event.OnSlideClickListener;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Grid adapter
 */
public class GridAdapter extends RecyclerView.Adapter {

    /**
     * Activity context. The constructor casts it to Activity to read the display metrics, so
     * passing any other Context fails at construction.
     */
    private Context mContext;

    /**
     * This is the adapter's own list. Sections are copied into it once in the constructor, so
     * later changes to the caller's list are not reflected here.
     */
    private List<Section> mItems = new ArrayList<>();

    private DisplayMetrics displayMetrics;
    private GeneralSettings generalSettings;

    private RequestOptions glideOptionsFeed;
    private RequestOptions glideOptionsCarousel;

    public GridAdapter(Context context, List items) {

        this.mContext = context;

        if (items != null) {
            mItems.addAll(items);
        }

        generalSettings = GeneralSettings.getInstance();

        // The window's display metrics are kept for the carousel, which sizes its image URLs from
        // widthPixels / density.
        displayMetrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int feedWidth = mContext.getResources().getDimensionPixelSize(R.dimen.list_item_feed_width);

        // Feed thumbnails are decoded at a 16:9 box based on the feed item width. For example, a
        // width of 320 gives 320 / 16 * 9 = 180.
        glideOptionsFeed = new RequestOptions()
                .override(feedWidth, (int)((feedWidth / 16.0f) * 9.0f))
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(generalSettings.resPlaceholder)
                .error(generalSettings.resNoPicture);

        // This is the screen width in density-independent units, not pixels. For example, 1080 px
        // at density 3.0 gives 360.
        int screenWidth = (int)(displayMetrics.widthPixels / displayMetrics.density);

        // Carousel images use a 16:9 box from that width. For example, 360 gives (int) 202.5 =
        // 202.
        glideOptionsCarousel = new RequestOptions()
                .override(screenWidth, (int)((screenWidth / 16.0f) * 9.0f))
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(generalSettings.resPlaceholder)
                .error(generalSettings.resNoPicture);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * View type -1 marks a null section or a section with no items. Type 1 marks the section whose
     * name equals the configured carousel title. Every other section gets type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (mItems == null)
            return -1;

        if (mItems.get(position) == null)
            return -1;

        if (mItems.get(position).itemData == null)
            return -1;

        if (mItems.get(position).itemData.size() <= 0)
            return -1;

        if (mItems.get(position).name.equals(generalSettings.config.appSettings.carouselTitle))
            return 1;
        else
            return 0;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder returnItem;
        View view;

        switch (viewType) {
            case 0:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_feed_category, parent, false);
                returnItem = new GridAdapterHolder(view);
                break;
            // Empty sections are inflated but hidden with a zero size, so they take up no space in
            // the list. A GridAdapterHolder is still used so that binding stays uniform.
            case -1:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_feed_category, parent, false);
                view.setVisibility(View.GONE);
                RecyclerView.LayoutParams param = (RecyclerView.LayoutParams)view.getLayoutParams();
                param.height = 0;
                param.width = 0;
                view.setLayoutParams(param);
                returnItem = new GridAdapterHolder(view);
                break;
            // Any unknown view type falls through to the carousel layout.
            case 1:
            default:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_feed_category_carousel, parent, false);
                returnItem = new CarouselHolder(view);
                break;
        }

        return returnItem;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof GridAdapterHolder)
            ((GridAdapterHolder)holder).bind(position);
        else {
            if (holder instanceof CarouselHolder)
                ((CarouselHolder)holder).bind(position);
        }
    }

    /**
     * Includes all items in a category
     */
    public class GridAdapterHolder extends RecyclerView.ViewHolder {

        protected View sepView;
        protected TextView txtName;
        protected Button btnShowAll;
        protected DiagonalLayout imgDiagonal;
        protected ImageButton btnShowAllNext;
        protected RecyclerView listItems;

        public GridAdapterHolder(View itemView) {

            super(itemView);

            listItems = itemView.findViewById(R.id.listItems);
            txtName = itemView.findViewById(R.id.txtName);
            btnShowAll = itemView.findViewById(R.id.btnShowAll);
            imgDiagonal = itemView.findViewById(R.id.imgDiagonal);
            btnShowAllNext = itemView.findViewById(R.id.btnShowAllNext);
            sepView = itemView.findViewById(R.id.sepView);
            itemView.setBackgroundColor(generalSettings.secondaryBackgroundColor);
        }

        /**
         * Holders are recycled, so every visibility set here is set explicitly in both branches.
         * Otherwise state left over from a previous section would show through.
         */
        public void bind(final int position) {

            if (mItems.get(position) == null || mItems.get(position).itemData == null)
                return;

            // "Show all" only makes sense with more than one item. With zero or one item, the
            // button, the diagonal shape and the arrow are all hidden.
            if (mItems.get(position).itemData.size() <= 1) {
                btnShowAll.setVisibility(View.GONE);
                imgDiagonal.setVisibility(View.GONE);
                btnShowAllNext.setVisibility(View.GONE);
            } else {
                btnShowAll.setVisibility(View.VISIBLE);
            }

            // Items adapter
            ItemsAdapter itemsAdapter = new ItemsAdapter(mItems.get(position));
            // A new ItemsAdapter is created on every bind, because the recycled row may now belong
            // to a different section.
            listItems.setAdapter(itemsAdapter);
            listItems.setLayoutManager(
                    new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

            sepView.setBackgroundColor(Color.parseColor("#20000000"));

            txtName.setText(mItems.get(position).name);

            Style style = generalSettings.getStyleFromName("HomeFeedSectionLabel");

            //set style
            if (style != null) {

                txtName.setTextColor(Color.parseColor(style.styleProperties.textColor));

                txtName.setTextSize(style.styleProperties.font.size.intValue());
                // The font is first looked up as an asset at fonts/<name>.ttf. If loading it
                // throws, the same name is tried as a system font family.
                try {
                    Typeface font = Typeface.createFromAsset(mContext.getAssets(),
                            String.format("fonts/%1$s.ttf", style.styleProperties.font.name));
                    txtName.setTypeface(font);
                } catch (Exception ex) {
                    Typeface font = Typeface.create(style.styleProperties.font.name, Typeface.NORMAL);
                    txtName.setTypeface(font);
                }
            }

            Style stylebtn = generalSettings.getStyleFromName("HomeFeedShowAllButtonLabel");


            //set style
            if (stylebtn != null) {

                btnShowAll.setTextColor(Color.parseColor(stylebtn.styleProperties.titleColorForNormalState));
                btnShowAll.setTextSize(stylebtn.styleProperties.font.size.intValue());
                try {
                    Typeface font = Typeface.createFromAsset(mContext.getAssets(),
                            String.format("fonts/%1$s.ttf", stylebtn.styleProperties.font.name));
                    btnShowAll.setTypeface(font);
                } catch (Exception ex) {
                    Typeface font = Typeface.create(stylebtn.styleProperties.font.name, Typeface.NORMAL);
                    btnShowAll.setTypeface(font);
                }

                // A gradient start colour turns on the diagonal and arrow decorations. They are
                // only re-shown when there is more than one item, which matches the rule above.
                if (stylebtn.styleProperties.gradientColorFrom != null) {

                    btnShowAll.setBackgroundColor(Color.parseColor(stylebtn.styleProperties.gradientColorFrom));
                    imgDiagonal.setBackground(new ColorDrawable(Color.parseColor(stylebtn.styleProperties.gradientColorFrom)));
                    if (mItems.get(position).itemData.size() > 1) {
                        imgDiagonal.setVisibility(View.VISIBLE);
                        btnShowAllNext.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnShowAll.setBackgroundColor(generalSettings.primaryBackgroundColor);
                    imgDiagonal.setBackground(new ColorDrawable(generalSettings.primaryBackgroundColor));
                    // This clears the colour set just above, so without a gradient the button has
                    // no background at all.
                    btnShowAll.setBackground(null);
                    imgDiagonal.setVisibility(View.GONE);
                    btnShowAllNext.setVisibility(View.GONE);
                }

                if (stylebtn.styleProperties.gradientColorTo != null) {

                    btnShowAllNext.setBackgroundColor(Color.parseColor(stylebtn.styleProperties.gradientColorTo));

                } else {
                    btnShowAllNext.setBackgroundColor(generalSettings.secondaryBackgroundColor);
                }

                // The arrow icon is tinted with the button's title colour so that the two match.
                btnShowAllNext.getDrawable().setColorFilter(Color.parseColor(stylebtn.styleProperties.titleColorForNormalState), PorterDuff.Mode.SRC_ATOP);

            }

            // The same handler serves both the button and the arrow. It opens the grid feed with
            // the whole section passed as JSON under "Section".
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent gridFeed = new Intent(mContext, GridFeedActivity.class);

                    Gson gson = new Gson();
                    gridFeed.putExtra("Section", gson.toJson(mItems.get(position)));

                    //ANALYTICS
                    Answers.getInstance().logCustom(new CustomEvent("Grid Feed Opened")
                            .putCustomAttribute("Section name", mItems.get(position).name));

                    mContext.startActivity(gridFeed);
                }
            };

            btnShowAll.setOnClickListener(click);
            btnShowAllNext.setOnClickListener(click);
        }
    }

    /**
     * Includes items in list
     */
    private class ItemsAdapter extends RecyclerView.Adapter {

        List<ItemData> sectionItems;
        Section section;

        public ItemsAdapter(Section section) {
            this.section = section;
            this.sectionItems = this.section.itemData;
        }

        @Override
        public int getItemCount() {
            return sectionItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_feed_item, parent, false);
            return new ItemAdapterHolder(view);
        }

        /**
         * The image, badge and live stamp are only handled when a thumbnail URL exists. The title
         * and click handling are always set.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final ItemData itemData = sectionItems.get(position);
            String itemUrl = itemData.mediaData.thumbnailUrl;

            final ItemsAdapter.ItemAdapterHolder holderItem = (ItemsAdapter.ItemAdapterHolder)holder;

            holderItem.imgThumb.setBackgroundResource(R.drawable.layout_top_rounded);

            // Without a context, nothing past the background reset is bound: no image, no title
            // and no click handler.
            if (mContext == null) return;

            if (itemUrl != null) {

                holderItem.leftCorner.setVisibility(View.GONE);
                if (sectionItems.get(position).metaData.videoEntitlement != null) {

                    // An entitlement of "*" shows the left corner badge as "FREE". The badge style
                    // can then replace that text and its colours.
                    if (sectionItems.get(position).metaData.videoEntitlement.equals("*")) {
                        //show the free sticker
                        holderItem.txtLeftCorner.setText("FREE");
                        holderItem.leftCorner.setVisibility(View.VISIBLE);

                        final Style style = generalSettings.getStyleFromName("MovieCellLeftMarker");

                        //set style
                        if (style != null) {
                            holderItem.leftCorner.setBackgroundColor(Color.parseColor(style.styleProperties.backgroundColor));

                            holderItem.leftCorner.setAlpha(style.styleProperties.alpha);

                            holderItem.txtLeftCorner.setText(style.styleProperties.text);
                            holderItem.txtLeftCorner.setTextColor(Color.parseColor(style.styleProperties.textColor));

                            holderItem.txtLeftCorner.setTextSize(style.styleProperties.font.size.intValue());
                            try {
                                Typeface font = Typeface.createFromAsset(mContext.getAssets(),
                                        String.format("fonts/%1$s.ttf", style.styleProperties.font.name));
                                holderItem.txtLeftCorner.setTypeface(font);
                            } catch (Exception ex) {
                                Typeface font = Typeface.create(style.styleProperties.font.name, Typeface.NORMAL);
                                holderItem.txtLeftCorner.setTypeface(font);
                            }

                        }
                    }
                }

                // The thumbnail URL gets a "width/<n>" suffix, where n is the feed item width in
                // whole pixels.
                itemUrl += "width/" + ((int)mContext.getResources().getDimension(R.dimen.list_item_feed_width));

                // The stamp is reset first because holders are reused. It is shown again only for
                // live media whose start check passes.
                holderItem.imgLiveStamp.setVisibility(View.GONE);

                //show stamp if we have a live streaming
                if (sectionItems.get(position).mediaData.mediaType.equals("live")) {

                    if (generalSettings.checkStartingLive(itemData)) {

                        holderItem.imgLiveStamp.setVisibility(View.VISIBLE);
                    }
                }

                // The 1000 ms cross-fade applies to feed thumbnails, which are sized by
                // glideOptionsFeed.
                Glide.with(mContext)
                        .load(itemUrl)
                        .transition(DrawableTransitionOptions.withCrossFade(1000))
                        .apply(glideOptionsFeed)
                        .into(holderItem.imgThumb);

            }

            Style style = generalSettings.getStyleFromName("HomeFeedCellLabel");

            //set style
            if (style != null) {

                holderItem.lblTitle.setTextColor(Color.parseColor(style.styleProperties.textColor));
                holderItem.lblTitle.setTextSize(style.styleProperties.font.size.intValue());
                try {
                    Typeface font = Typeface.createFromAsset(mContext.getAssets(),
                            String.format("fonts/%1$s.ttf", style.styleProperties.font.name));
                    holderItem.lblTitle.setTypeface(font);
                } catch (Exception ex) {
                    Typeface font = Typeface.create(style.styleProperties.font.name, Typeface.NORMAL);
                    holderItem.lblTitle.setTypeface(font);
                }
            }

            holderItem.lblTitle.setText(sectionItems.get(position).metaData.title);

            // Items that pass checkStartingLive open the player. The player receives the item, the
            // whole section and this item's index within the section. Other items show their event
            // time instead.
            holderItem.cellClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (generalSettings.checkStartingLive(itemData)) {

                        Intent player = new Intent(mContext, PlayerActivity.class);

                        Gson gson = new Gson();
                        player.putExtra("ItemData", gson.toJson(itemData));
                        player.putExtra("Section", gson.toJson(section));
                        player.putExtra("Position", position);

                        //ANALYTICS
                        Answers.getInstance().logContentView(new ContentViewEvent()
                                .putContentName("Open video")
                                .putContentType(section.name)
                                .putContentId(itemData.mediaData.entryId)
                                .putCustomAttribute("Title", itemData.metaData.title)
                                .putCustomAttribute("Video duration", itemData.metaData.videoDuration)
                                .putCustomAttribute("Credit name", itemData.metaData.creditname != null ? itemData.metaData.creditname : ""));

                        mContext.startActivity(player);
                    } else {
                        generalSettings.showEventTime(mContext, itemData);
                    }
                }
            });
        }

        public class ItemAdapterHolder extends RecyclerView.ViewHolder {

            protected ImageView imgThumb;
            protected TextView lblTitle;
            protected int nPicLoaded = 0;
            protected View cellClickable;
            protected RelativeLayout leftCorner;
            protected TextView txtLeftCorner;
            protected ImageView imgLiveStamp;


            public ItemAdapterHolder(View itemView) {
                super(itemView);

                cellClickable = itemView.findViewById(R.id.cellClickable);
                imgThumb = itemView.findViewById(R.id.imgThumb);
                imgLiveStamp = itemView.findViewById(R.id.live_stamp);
                lblTitle = itemView.findViewById(R.id.lblTitle);
                leftCorner = itemView.findViewById(R.id.leftCorner);
                txtLeftCorner = itemView.findViewById(R.id.txtLeftCorner);
            }
        }
    }

    /**
     * Includes elements in carousel
     */
    private class CarouselHolder extends RecyclerView.ViewHolder {

        protected Slider carouselView;
        protected TextView lblTitle;

        public CarouselHolder(View itemView) {
            super(itemView);

            carouselView = itemView.findViewById(R.id.carouselView);

            // A value of 1 or more turns on automatic sliding every 5000 ms. When the setting is
            // null or below 1, no interval is set here.
            if (generalSettings.config.appSettings.enableautomaticCarousel != null) {
                if (generalSettings.config.appSettings.enableautomaticCarousel.intValue() >= 1) {
                    carouselView.setInterval(5000);
                }
            }

            lblTitle = itemView.findViewById(R.id.lblTitle);

            generalSettings.applyStyle(mContext, lblTitle, "HomeFeedCarouselLabel");

            itemView.setBackgroundColor(generalSettings.secondaryBackgroundColor);

        }

        public void bind(final int position) {

            final Section section = mItems.get(position);
            final List<ItemData> sectionItems = section.itemData;

            // The title starts with the first item's title and then follows the slide change
            // listener below. An empty section leaves the previous text in place.
            carouselView.hideIndicators();

            if (sectionItems.size() > 0) {
                lblTitle.setText(sectionItems.get(0).metaData.title);
            }

            carouselView.setAdapter(new SliderAdapter() {

                @Override
                public int getItemCount() {
                    return sectionItems.size();
                }

                @Override
                public void onBindImageSlide(int position, final ImageSlideViewHolder imageSlideViewHolder) {

                    String itemUrl = sectionItems.get(position).mediaData.thumbnailUrl;

                    if (itemUrl != null && !itemUrl.isEmpty()) {

                        // Before layout the slider width is 0, so the screen width is used
                        // instead. Both are divided by density, which gives a float. For example,
                        // 1080 / 3.0 appends "width/360.0".
                        if (carouselView.getWidth() <= 0) {
                            itemUrl += "width/" + displayMetrics.widthPixels / displayMetrics.density;

                        } else {
                            itemUrl += "width/" + carouselView.getWidth() / displayMetrics.density;
                        }

                        if (mContext == null) return;

                        // Only the first slide cross-fades in. The other slides load without a
                        // transition.
                        if (position == 0)
                            Glide.with(mContext)
                                    .load(itemUrl)
                                    .transition(DrawableTransitionOptions.withCrossFade(1000))
                                    .apply(glideOptionsCarousel)
                                    .into(imageSlideViewHolder.imageView);
                        else
                            Glide.with(mContext)
                                    .load(itemUrl)
                                    .apply(glideOptionsCarousel)
                                    .into(imageSlideViewHolder.imageView);
                    }
                }
            });
            carouselView.setOnSlideClickListener(new OnSlideClickListener() {
                @Override
                public void onSlideClick(int position) {

                    if (mContext == null) return;

                    // This guards against clicks on an empty section before the position is read.
                    if (sectionItems.size() > 0) {

                        final ItemData itemData = sectionItems.get(position);

                        // The same rule as for feed cells applies: open the player if the item
                        // passes the start check, otherwise show its event time. The analytics
                        // content type is the carousel title rather than the section name.
                        if (generalSettings.checkStartingLive(itemData)) {

                            Intent player = new Intent(mContext, PlayerActivity.class);

                            Gson gson = new Gson();
                            player.putExtra("ItemData", gson.toJson(itemData));
                            player.putExtra("Section", gson.toJson(section));
                            player.putExtra("Position", position);

                            //ANALYTICS
                            Answers.getInstance().logContentView(new ContentViewEvent()
                                    .putContentName("Open video")
                                    .putContentType(generalSettings.config.appSettings.carouselTitle)
                                    .putContentId(sectionItems.get(position).mediaData.entryId)
                                    .putCustomAttribute("Title", sectionItems.get(position).metaData.title)
                                    .putCustomAttribute("Video duration", sectionItems.get(position).metaData.videoDuration)
                                    .putCustomAttribute("Credit name", sectionItems.get(position).metaData.creditname));

                            mContext.startActivity(player);
                        } else {
                            generalSettings.showEventTime(mContext, itemData);
                        }
                    }
                }
            });
            carouselView.setSlideChangeListener(new OnSlideChangeListener() {
                @Override
                public void onSlideChange(int position) {
                    lblTitle.setText(sectionItems.get(position).metaData.title);
                }
            });
        }
    }
}
