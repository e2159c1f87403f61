package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Media part of a feed item. mediaType is compared to "live" without a null check, so it must be
 * present.
 */
public class MediaData {

    @SerializedName("entryId")
    @Expose
    public String entryId;
    @SerializedName("entryStatus")
    @Expose
    public String entryStatus;
    @SerializedName("mediaType")
    @Expose
    public String mediaType;
    @SerializedName("thumbnailUrl")
    @Expose
    public String thumbnailUrl;

}
