package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The font of a style: an asset or family name and a size, which stays null when absent.
 */
public class Font {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("size")
    @Expose
    public Float size;

}
