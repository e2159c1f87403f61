package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * One app section from config. Title maps a locale key to text. Buttons nest further sections.
 */
public class AppSection {

    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("title")
    @Expose
    public Map<String, String> title;
    @SerializedName("feedURL")
    @Expose
    public String feedURL;
    @SerializedName("imageName")
    @Expose
    public String imageName;
    @SerializedName("consumer_key")
    @Expose
    public String consumer_key;
    @SerializedName("consumer_secret")
    @Expose
    public String consumer_secret;
    @SerializedName("buttons")
    @Expose
    public List<AppSection> buttons = null;

}
