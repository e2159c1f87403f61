package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Player configuration passed as a list of flashvars.
 */
public class PlayerSettings {
    @SerializedName("flashvars")
    @Expose
    public List<Flashvar> flashvars = null;

}
