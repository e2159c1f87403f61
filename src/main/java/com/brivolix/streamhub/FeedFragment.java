package com.brivolix.streamhub;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gtomato.android.ui.transformer.FlatMerryGoRoundTransformer;
import com.gtomato.android.ui.widget.CarouselView;
import com.brivolix.streamhub.adapters.ButtonFeedAdapter;
import com.brivolix.streamhub.adapters.GridAdapter;
import com.brivolix.streamhub.adapters.GridFeedAdapter;
import com.brivolix.streamhub.model.AppSection;
import com.brivolix.streamhub.model.CarouselItem;
import com.brivolix.streamhub.model.FeedMetaData;
import com.brivolix.streamhub.model.Section;
import com.brivolix.streamhub.utils.Utils;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.tweetui.TweetTimelineRecyclerViewAdapter;
import com.twitter.sdk.android.tweetui.TweetUi;
import com.twitter.sdk.android.tweetui.UserTimeline;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FeedFragment extends Fragment {

    private static final String TAG = FeedFragment.class.getCanonicalName();
    private static final String ARG_FEED_POS = "feed_pos";
    private static final String ARG_FEED_URL = "feed_url";
    private static final String ARG_FEED_SEC = "feed_sec";

    private RecyclerView gridItems;
    private PullRefreshLayout pullRefresh;
    private TextView txtNoContent;
    private RequestOptions glideOptionsFeed, glideOptionsGrid, glideOptionsCarousel;
    private int resCarouselPlaceholder;
    private RelativeLayout grpPlayers;
    private CarouselView carouselView;
    private TextView txtItemName;

    private GridAdapter gridAdapter = null;
    private GridFeedAdapter gridFeedAdapter = null;
    private ButtonFeedAdapter buttonFeedAdapter = null;
    private DisplayMetrics displayMetrics;

    private String feedURL;
    private int feedPosition = 0;
    private List<Section> sectionsFeed = null;
    private GeneralSettings generalSettings;
    private JsonObject jsonFeed;
    private AppSection appSection;

    private int selectedCarouselItem = -1;
    private List<CarouselItem> listCarouselItems;

    public String strTitle = "";

    public FeedFragment() {

    }

    public static FeedFragment newInstance(int feedPosition, String feedURL) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FEED_POS, feedPosition);
        args.putString(ARG_FEED_URL, feedURL);
        fragment.setArguments(args);
        return fragment;
    }

    public static FeedFragment newInstance(int feedPosition, AppSection appSection) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FEED_POS, feedPosition);
        args.putString(ARG_FEED_SEC, new Gson().toJson(appSection));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);

        generalSettings = GeneralSettings.getInstance();

        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Init Glide options
        int widthFeed = getResources().getDimensionPixelSize(R.dimen.list_item_feed_width);
        // Images are requested at a 16:9 box. For example, a width of 320 px gives a height of 180
        // px.
        glideOptionsFeed = new RequestOptions()
                .override(widthFeed, (int) (widthFeed/16f*9f))
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(generalSettings.resPlaceholder)
                .error(generalSettings.resNoPicture);

        // The grid width is the screen width less 10 dp for margins. These images are not cached
        // on disk.
        int widthGrid = displayMetrics.widthPixels - GeneralSettings.dp2px(getContext(), 10);
        glideOptionsGrid = new RequestOptions()
                .override(widthGrid, (int) (widthGrid/16f*9f))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(generalSettings.resPlaceholder)
                .error(generalSettings.resNoPicture);

        // This width is in dp, not pixels. On a 1080 px screen at density 3.0 it is 360, giving an
        // override of 360x202.
        int widthCarousel = (int) (displayMetrics.widthPixels / displayMetrics.density);
        glideOptionsCarousel = new RequestOptions()
                .override(widthCarousel, (int) (widthCarousel/16f*9f))
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(generalSettings.resPlaceholder)
                .error(generalSettings.resNoPicture);

        pullRefresh = rootView.findViewById(R.id.pullRefreshLayout);
        pullRefresh.setBackgroundColor(generalSettings.secondaryBackgroundColor);
        pullRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Button feeds have nothing remote to reload, so the pull gesture just clears its
                // spinner.
                if (appSection == null || !appSection.type.equals("button_feed")) {
                    processFeed(feedURL, false);

                    Utils.logEvent(getContext(), "feed_pull_refresh_action", null);
                } else {
                    pullRefresh.setRefreshing(false);
                }
            }
        });

        gridItems = rootView.findViewById(R.id.gridItems);
        txtNoContent = rootView.findViewById(R.id.txtNoContent);
        grpPlayers = rootView.findViewById(R.id.grpPlayers);
        carouselView = rootView.findViewById(R.id.carousel);
        txtItemName = rootView.findViewById(R.id.txtItemName);

        // Arguments set by newInstance(int, AppSection) take priority. The section round-trips
        // through JSON because a Bundle cannot hold the object directly.
        if (getArguments().getString(ARG_FEED_SEC, "").length() > 0) {
            appSection = new Gson().fromJson(getArguments().getString(ARG_FEED_SEC, ""), AppSection.class);
            feedURL = appSection.feedURL;
        } else {
            appSection = null;
            feedURL = getArguments().getString(ARG_FEED_URL, "");
        }
        feedPosition = getArguments().getInt(ARG_FEED_POS, 0);

        processFeed(feedURL, false);

        return rootView;
    }

    /**
     * Downloads carousel items from a remote JSON object with an "items" array. The carousel is
     * only built when the fragment is still attached. A failed parse is dropped without any
     * notice, and the spinner is only cleared on a transport or HTTP failure.
     */
    private void feedCarousel(String url) {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                dismissLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    dismissLoading();
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }

                final String strJson = response.body().string();

                try {
                    JsonObject jsonCarousel = new Gson().fromJson(strJson, JsonObject.class);

                    listCarouselItems = new ArrayList<CarouselItem>();
                    listCarouselItems = new Gson().fromJson(
                            jsonCarousel.get("items"),
                            new TypeToken<List<CarouselItem>>(){}.getType()
                    );

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                initCarouselItems();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Reads carousel items from a bundled asset on the calling thread. It returns false only on an
     * I/O error, for example when the asset is missing; bad JSON throws instead. Lines are joined
     * without separators, which is harmless for JSON.
     */
    private boolean localCarousel(String path) {
        final AssetManager assetManager = getResources().getAssets();

        try {
            final InputStream inputStream = assetManager.open(path);

            final StringBuilder buffer = new StringBuilder();
            final BufferedReader in =
                    new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            String line;

            while ((line = in.readLine()) != null)
                buffer.append(line);

            inputStream.close();

            String strJsonPlayers = buffer.toString();
            Log.d(TAG, "localPlayers: " + strJsonPlayers);

            JsonObject jsonCarousel = new Gson().fromJson(strJsonPlayers, JsonObject.class);

            listCarouselItems = new ArrayList<CarouselItem>();
            listCarouselItems = new Gson().fromJson(
                    jsonCarousel.get("items"),
                    new TypeToken<List<CarouselItem>>(){}.getType()
            );

            return true;
        }
        catch (final IOException e) {
            return false;
        }
    }

    /**
     * Builds the list or carousel for the current data. It does nothing until the app config and
     * its appSettings are loaded and the fragment is attached. The adapter choice runs on the UI
     * thread because this is also called from network callbacks.
     */
    private void loadSectionItems() {
        if ((feedURL == null) &&
                (appSection == null)) {
            return;
        }

        if (generalSettings.config == null) {
            return;
        }

        if (generalSettings.config.appSettings == null) {
            return;
        }

        if (getActivity() == null) return;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                gridItems.setLayoutManager(layoutManager);

                if (appSection != null) {
                    if (appSection.type.equals("feed")) {
                        gridAdapter = new GridAdapter(getActivity(), sectionsFeed);
                        gridItems.setAdapter(gridAdapter);
                    } else if (appSection.type.equals("live")) {
                        if ((sectionsFeed != null) &&
                            (sectionsFeed.size() > 0)) {

                            // When a live countdown ends, the feed is reloaded so the event's new
                            // state is shown.
                            CountdownView.OnCountdownEndListener cntListener = new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(final CountdownView countdownView) {
                                    processFeed(feedURL, false);
                                }
                            };

                            gridFeedAdapter = new GridFeedAdapter(getContext(),
                                    (sectionsFeed != null)? sectionsFeed.get(0) : null,
                                    cntListener);
                            gridItems.setAdapter(gridFeedAdapter);
                        }
                    } else if (appSection.type.equals("button_feed")) {
                        buttonFeedAdapter = new ButtonFeedAdapter(getActivity(), appSection);
                        gridItems.setAdapter(buttonFeedAdapter);
                    } else if (appSection.type.equals("players")) {
                        if (localCarousel("players.json")) {
                            initCarouselItems();
                        }
                    } else if (appSection.type.equals("teams")) {
                        if (localCarousel("players.json")) {
                            initCarouselItems();
                        }
                    } else if (appSection.type.equals("carousel")) {
                        feedCarousel(appSection.feedURL);
                    }
                } else {
                    // Without a section, the kind of view is decided by which configured URL this
                    // fragment's feedURL matches. More than one branch may set an adapter, and the
                    // last one wins.
                    if ((generalSettings.config.appSettings.feedURL != null) &&
                            feedURL.equals(generalSettings.config.appSettings.feedURL)) {
                        gridAdapter = new GridAdapter(getActivity(), sectionsFeed);
                        gridItems.setAdapter(gridAdapter);
                    }

                    if ((generalSettings.config.appSettings.liveUrl != null) &&
                            feedURL.equals(generalSettings.config.appSettings.liveUrl) &&
                            (sectionsFeed != null) &&
                            (sectionsFeed.size() > 0)) {
                        gridFeedAdapter = new GridFeedAdapter(getContext(),
                                (sectionsFeed != null)? sectionsFeed.get(0) : null, null);
                        gridItems.setAdapter(gridFeedAdapter);
                    }

                    // For the season feed the carousel is preferred, and the plain grid is used
                    // only when the asset cannot be read.
                    if ((generalSettings.config.appSettings.feedSeason != null) &&
                            feedURL.equals(generalSettings.config.appSettings.feedSeason)) {
                        if (localCarousel("players.json")) {
                            initCarouselItems();
                        } else {
                            gridAdapter = new GridAdapter(getActivity(), sectionsFeed);
                            gridItems.setAdapter(gridAdapter);
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces the list with the carousel, so it must run on the UI thread. Without a section, as
     * on the season path, the default carousel look is used.
     */
    private void initCarouselItems() {
        pullRefresh.setRefreshing(false);
        gridItems.setVisibility(View.GONE);
        grpPlayers.setVisibility(View.VISIBLE);

        FlatMerryGoRoundTransformer transformer = new FlatMerryGoRoundTransformer();
        transformer.setViewPerspective(0.4);

        // The teams carousel uses a flatter, wider ring with nine positions.
        if (appSection != null && appSection.title.get("en").equals("Teams")) {
            transformer.setFarScale(0.2);
            transformer.setViewPerspective(0.1);
            transformer.setNumPies(9);
        }

        carouselView.setTransformer(transformer);
        carouselView.setInfinite(true);
        carouselView.setScrollingAlignToViews(true);
        carouselView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        carouselView.setOnItemClickListener(new CarouselView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position, int adapterPosition) {
                Log.d(TAG, "onItemClick: " + position);

                // The first tap on a side item only selects it; a tap on the centred item opens a
                // search for that item's video feed.
                if (position != carouselView.getCurrentPosition()) selectedCarouselItem = position;
                else {
                    // adapterPosition indexes the data list, while position is the carousel's own
                    // index in infinite mode.
                    CarouselItem item = listCarouselItems.get(adapterPosition);
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("query", "");
                    intent.putExtra("title", item.name);
                    intent.putExtra("searchurl", item.videoFeed);
                    getActivity().startActivity(intent);
                }
            }
        });
        carouselView.setOnItemSelectedListener(new CarouselView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(CarouselView parent, int position, int adapterPosition, RecyclerView.Adapter adapter) {
                selectedCarouselItem = position;
                txtItemName.setText(listCarouselItems.get(adapterPosition).name);
            }

            @Override
            public void onItemDeselected(CarouselView parent, int position, int adapterPosition, RecyclerView.Adapter adapter) {

            }
        });
        carouselView.setAdapter(new CarouselAdapter());
    }

    /**
     * This only stores the URL; a later refreshFeed or processFeed call uses it.
     */
    public void updateFeedURL(String url) {
        feedURL = url;
    }

    public void refreshFeed(boolean bSilent) {
        Log.d(TAG, "refreshFeed: " + ((bSilent)? "silently" : "graphically") +
                " feedURL: " + feedURL);
        processFeed(feedURL, bSilent);
    }

    /**
     * Loads the feed for this fragment and routes it to the right view. Nothing runs, and an error
     * event is logged, only when the URL is null or empty and there is no section. When the URL is
     * non-null its value alone decides the route, so section types like "teams" or "button_feed"
     * are only seen when the URL is null.
     */
    public void processFeed(final String url, final boolean bSilent) {
        if (((url == null) || (url.length() == 0)) &&
                (appSection == null))
        {
            Utils.logEvent(getContext(), "download_feed_error", null);
            return;
        }

        boolean bTwitter = false;
        boolean bLocal = false;
        boolean bButtonFeed = false;

        // A section built through newInstance(int, AppSection) gets its URL from
        // appSection.feedURL, so the type checks below apply only when that field is null.
        if (url != null) {
            if (url.equals("twitter")) bTwitter = true;
        } else {
            if (appSection.type.equals("twitter")) bTwitter = true;
            if (appSection.type.equals("teams")) bLocal = true;
            if (appSection.type.equals("players")) bLocal = true;
            if (appSection.type.equals("carousel")) bLocal = true;
            if (appSection.type.equals("button_feed")) bButtonFeed = true;
        }

        if (bTwitter) {
            initTwitter();
            return;
        }

        // Local carousels and button feeds need no download, so they go straight to building the
        // view.
        if (bLocal || bButtonFeed) {
            loadSectionItems();
            return;
        }

        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pullRefresh.setRefreshing(true);
            }
        });

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), TAG, "feed_request");

        // A null URL that is not a twitter, local or button-feed section has nothing to fetch, so
        // the spinner that was just shown is cleared again.
        if (url == null) {
            dismissLoading();
            return;
        }

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        // The callbacks run on an OkHttp worker thread, so every view change below is posted back
        // with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                Utils.logEvent(getContext(), "download_feed_error", null);

                dismissLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Utils.logEvent(getContext(), "download_feed_error", null);

                    dismissLoading();
                    response.close();
                    // Throwing after dismissLoading leaves the spinner cleared; OkHttp only logs
                    // an exception thrown from onResponse.
                    throw new IOException("Unexpected code " + response);
                }

                final String strJson = response.body().string();

                // Tells a silent refresh whether the feed changed since the last parse. It stays
                // true when nothing has been parsed yet or the JSON differs.
                boolean bReloadGrid = true;

                try {
                    JsonObject jsonFeedTmp = new Gson().fromJson(strJson, JsonObject.class);
                    // JsonObject equality compares the parsed trees, so formatting differences in
                    // the response do not count as a change.
                    if ((jsonFeed == null) ||
                            (!jsonFeedTmp.equals(jsonFeed))) {
                        bReloadGrid = true;
                    } else bReloadGrid = false;

                    // Process the Feed data
                    jsonFeed = new Gson().fromJson(strJson, JsonObject.class);

                    // Tab titles come from the feed metadata only in the layout without app
                    // sections. The title is saved per tab position so it can be read back later,
                    // and the tab at feedPosition must already have a custom view.
                    if (generalSettings.config.appSettings.appSections == null) {
                        FeedMetaData feedMetaData = new Gson().fromJson(
                                jsonFeed.get("feedMetaData"),
                                FeedMetaData.class
                        );

                        strTitle = feedMetaData.title;

                        SharedPreferences sharedPref = getActivity().getApplicationContext().getSharedPreferences(
                                getString(R.string.app_name), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("TAB_Title_" + feedPosition, strTitle);
                        // commit writes synchronously, which is acceptable here because this runs
                        // on the network thread.
                        editor.commit();

                        final TextView txtTitle = ((MainActivity) getActivity()).tabLayout
                                .getTabAt(feedPosition)
                                .getCustomView().findViewById(R.id.tab_title);

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                txtTitle.setText(strTitle);
                            }
                        });
                    }

                    // The empty list is replaced at once; if "sections" is absent the result is
                    // null and later code checks for null.
                    sectionsFeed = new ArrayList<Section>();
                    sectionsFeed = new Gson().fromJson(
                            jsonFeed.get("sections"),
                            new TypeToken<List<Section>>(){}.getType()
                    );
                } catch (Exception e) {
                    // Any parse failure clears both the cached JSON and the sections, so the next
                    // refresh counts as changed and the view falls back to its empty state.
                    Utils.logEvent(getContext(), "download_feed_error", null);

                    jsonFeed = null;
                    sectionsFeed = null;
                }

                // A visible refresh always rebuilds the list. A silent refresh rebuilds only when
                // the content changed and the fragment is still attached, by showing the spinner
                // and re-running non-silently. That second run downloads the feed again and
                // compares it with the JSON just stored. Otherwise the spinner is cleared.
                if (!bSilent) {
                    loadSectionItems();
                    dismissLoading();
                } else if (bReloadGrid && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pullRefresh.setRefreshing(true);
                        }
                    });

                    processFeed(feedURL, false);
                } else {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Sets up the Twitter SDK and shows a timeline. It returns early unless both API keys are
     * configured and the fragment is attached. SDK setup runs off the main thread, and the adapter
     * is then installed on the UI thread.
     */
    private void initTwitter() {
        if (generalSettings.config == null) {
            return;
        }

        if (generalSettings.config.appSettings == null) {
            return;
        }

        if ((generalSettings.config.appSettings.consumer_key == null) ||
                (generalSettings.config.appSettings.consumer_secret == null)) {
            return;
        }

        if (getActivity() == null) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                TwitterAuthConfig authConfig = new TwitterAuthConfig(
                        generalSettings.config.appSettings.consumer_key,
                        generalSettings.config.appSettings.consumer_secret
                );

                Twitter.initialize(new TwitterConfig.Builder(getActivity())
                        .logger(new DefaultLogger(Log.DEBUG))
                        .twitterAuthConfig(authConfig)
                        .build()
                );

                TweetUi.getInstance();

                // The fragment may have been detached while the SDK was initialising.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            gridItems.setLayoutManager(new LinearLayoutManager(getContext()));

                            final UserTimeline userTimeline = new UserTimeline.Builder()
                                    .screenName("Twitter")
                                    .build();
                            final TweetTimelineRecyclerViewAdapter adapter =
                                    new TweetTimelineRecyclerViewAdapter.Builder(getContext())
                                            .setTimeline(userTimeline)
                                            .setViewStyle(R.style.tw__TweetLightWithActionsStyle)
                                            .build();

                            gridItems.setAdapter(adapter);

                            pullRefresh.setRefreshing(false);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Adapter over listCarouselItems. Image size and placeholder depend on the section's English
     * title; without a section they take the defaults.
     */
    public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View root =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.view_carousel_item, parent, false);
            return new ViewHolder(root);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CarouselItem item = listCarouselItems.get(position);

            // By default the image is a square a third of the screen height. Players get
            // height/2.5, for example 768 px on a 1920 px screen, and Teams get a fixed 300 px.
            float imgSize = displayMetrics.heightPixels/3f;
            if (appSection == null) {
                resCarouselPlaceholder = -1;
            } else if (appSection.title.get("en").equals("Players")) {
                imgSize = displayMetrics.heightPixels/2.5f;
                resCarouselPlaceholder = R.drawable.player_placeholder;
            } else if (appSection.title.get("en").equals("Teams")) {
                imgSize = 300f;
                resCarouselPlaceholder = R.drawable.team_placeholder;
            } else resCarouselPlaceholder = -1;

            RequestOptions options = new RequestOptions()
                    .override((int) imgSize, (int) imgSize)
                    .fitCenter();

            Glide.with(FeedFragment.this).load(item.picture).apply(options).into(holder.imgItem);
        }

        @Override
        public int getItemCount() {
            // Reports zero items until a carousel list has been loaded.
            return (listCarouselItems != null)? listCarouselItems.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imgItem;

            public ViewHolder(View v) {
                super(v);

                imgItem = v.findViewById(R.id.imgItem);
            }
        }
    }

    /**
     * Requires an attached activity, unlike dismissLoading.
     */
    public void showToast(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stops the spinner and toggles the empty message based only on the first section's items.
     * When that section or its item list is missing, the message keeps its current visibility.
     */
    public void dismissLoading() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    pullRefresh.setRefreshing(false);

                    if ((sectionsFeed != null) &&
                        (sectionsFeed.size() > 0) &&
                        (sectionsFeed.get(0) != null) &&
                        (sectionsFeed.get(0).itemData != null)) {
                        if (sectionsFeed.get(0).itemData.size() > 0) {
                            txtNoContent.setVisibility(View.GONE);
                        } else {
                            txtNoContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }
}
