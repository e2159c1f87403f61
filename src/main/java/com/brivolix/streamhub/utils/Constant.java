package com.brivolix.streamhub.utils;

/**
 * Shared string keys; values are the literal names, so changing one changes what is logged or
 * looked up under it.
 */
public class Constant {

    public static final String kTextSearch = "text_search";
    public static final String kFeedPullRefreshAction = "feed_pull_refresh_action";
    public static final String kSubscriptionPressed = "subscription_pressed";
    public static final String kPlayContent = "play_content";
    public static final String kLoginFailed = "login_failed";
    public static final String kLogoutFailed = "logout_failed";

    /**
     * Error and status keys; the settings ones separate a failed download from a download whose
     * JSON failed to parse.
     */
    public static final String kReachabilityError = "reachability_error";
    public static final String kDownloadFeedError = "download_feed_error";
    public static final String kDownloadAppSettingsError = "download_app_settings_error";
    public static final String kDownloadAppSettingsErrorParsingJson = "download_app_settings_parsing_json";
    public static final String kDownloadAppSettingsOK = "download_app_settings_ok";
    public static final String kConfigVersion = "config_version";
    public static final String kNoInternetConnection = "no_internet_connection";
}
