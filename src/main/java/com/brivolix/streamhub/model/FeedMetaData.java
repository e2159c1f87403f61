package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A feed's "feedMetaData" object; its title names the feed's tab.
 */
public class FeedMetaData {

    /**
     * Gson leaves this null when the feed has no "title".
     */
    @SerializedName("title")
    @Expose
    public String title;

}
