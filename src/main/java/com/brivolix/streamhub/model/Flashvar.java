package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A player flashvar. Either key/value or one of the dotted named fields is filled, depending on
 * the JSON.
 */
public class Flashvar {

    @SerializedName("key")
    @Expose
    public String key;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("chromecast.useKalturaPlayer")
    @Expose
    public String chromecastUseKalturaPlayer;
    @SerializedName("sourceSelector.plugin")
    @Expose
    public String sourceSelectorPlugin;

}
