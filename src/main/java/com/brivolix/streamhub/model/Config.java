package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the config JSON, holding app settings, player settings and the styles list that is
 * looked up by name.
 */
public class Config {

    @SerializedName("appSettings")
    @Expose
    public AppSettings appSettings;
    @SerializedName("playerSettings")
    @Expose
    public PlayerSettings playerSettings;
    @SerializedName("styles")
    @Expose
    public List<Style> styles = null;

}
