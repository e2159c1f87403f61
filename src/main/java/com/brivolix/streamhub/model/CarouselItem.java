package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One carousel entry with its display name, image and video feed.
 */
public class CarouselItem {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("picture")
    @Expose
    public String picture;
    @SerializedName("videoFeed")
    @Expose
    public String videoFeed;

}
