package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * App-wide settings parsed by Gson from config. Integer flags and nullable fields stay null when
 * absent.
 */
public class AppSettings {

    @SerializedName("appLogoUrl")
    @Expose
    public String appLogoUrl;
    @SerializedName("store")
    @Expose
    public String store;
    @SerializedName("twitterURL")
    @Expose
    public String twitterURL;
    @SerializedName("fbPageID")
    @Expose
    public String fbPageID;
    @SerializedName("fbPageURL")
    @Expose
    public String fbPageURL;
    @SerializedName("contactsEmail")
    @Expose
    public String contactsEmail;
    @SerializedName("secondContactsEmail")
    @Expose
    public String secondContactsEmail;
    @SerializedName("feedURL")
    @Expose
    public String feedURL;
    @SerializedName("carouselTitle")
    @Expose
    public String carouselTitle;
    @SerializedName("enableautomaticCarousel")
    @Expose
    public Integer enableautomaticCarousel;
    @SerializedName("mediaPartnerID")
    @Expose
    public String mediaPartnerID;
    @SerializedName("mediaServer")
    @Expose
    public String mediaServer;
    @SerializedName("mediaUiConfID")
    @Expose
    public String mediaUiConfID;
    @SerializedName("mediaUiConfID_DRM")
    @Expose
    public String mediaUiConfID_DRM;
    @SerializedName("ks")
    @Expose
    public String ks;
    /**
     * When null, Authenticator skips initialising PaymentSDK before logging in.
     */
    @SerializedName("paymentURL")
    @Expose
    public String paymentURL;
    @SerializedName("consumer_key")
    @Expose
    public String consumer_key;
    @SerializedName("consumer_secret")
    @Expose
    public String consumer_secret;
    @SerializedName("subscribe")
    @Expose
    public String subscribe;
    @SerializedName("version")
    @Expose
    public String version;
    @SerializedName("update_android")
    @Expose
    public Integer update_android;
    @SerializedName("update_title")
    @Expose
    public Map<String, String> update_title;
    @SerializedName("update_body")
    @Expose
    public Map<String, String> update_body;
    @SerializedName("update_version_limit_android")
    @Expose
    public String update_version_limit_android;
    @SerializedName("force_update_title")
    @Expose
    public Map<String, String> force_update_title;
    @SerializedName("force_update_body")
    @Expose
    public Map<String, String> force_update_body;
    @SerializedName("profile_url")
    @Expose
    public String profile_url;
    @SerializedName("termsAndCondition")
    @Expose
    public String termsAndCondition;
    @SerializedName("privacyPolicy")
    @Expose
    public String privacyPolicy;
    @SerializedName("faq")
    @Expose
    public String faq;
    @SerializedName("searchURL")
    @Expose
    public String searchURL;
    @SerializedName("appSections")
    @Expose
    public List<AppSection> appSections = null;
    @SerializedName("liveUrl")
    @Expose
    public String liveUrl;
    @SerializedName("seasonSearchURL")
    @Expose
    public String seasonSearchURL;
    @SerializedName("partnersLogoImage")
    @Expose
    public List<String> partnersLogoImage = null;
    @SerializedName("forgotPassword")
    @Expose
    public String forgotPassword;
    @SerializedName("feedSeason")
    @Expose
    public String feedSeason;
    @SerializedName("searchURLEditable")
    @Expose
    public String searchURLEditable;
    @SerializedName("pushNotifications")
    @Expose
    public Integer pushNotifications;
    /**
     * Maps an error code to a map of locale to message text.
     */
    @SerializedName("ksErrorCodeMessages")
    @Expose
    public Map<String, Map<String, String>> ksErrorCodeMessages;
    @SerializedName("enablePayment")
    @Expose
    public Integer enablePayment;
    @SerializedName("cleanerJavascript_android")
    @Expose
    public String cleanerJavascript_android;

    /**
     * A Boolean, so it stays null when absent.
     */
    @SerializedName("use_get_for_login")
    @Expose
    public Boolean use_get_for_login;
}
