package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Descriptive data for a feed item. Dates are kept as raw strings.
 */
public class MetaData {

    @SerializedName("guid")
    @Expose
    public String guid;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("body")
    @Expose
    public String body;
    @SerializedName("rating")
    @Expose
    public String rating;
    @SerializedName("categories")
    @Expose
    public Object categories;
    @SerializedName("copyright")
    @Expose
    public String copyright;
    @SerializedName("publisheddate")
    @Expose
    public String publisheddate;
    @SerializedName("creditname")
    @Expose
    public String creditname;
    @SerializedName("creditrole")
    @Expose
    public String creditrole;
    @SerializedName("validfrom")
    @Expose
    public String validfrom;
    @SerializedName("validto")
    @Expose
    public String validto;
    @SerializedName("version")
    @Expose
    public Object version;
    /**
     * "*" marks the item as free in the grid. Null hides the marker.
     */
    @SerializedName("videoEntitlement")
    @Expose
    public String videoEntitlement;
    /**
     * The JSON key is capitalised, unlike the field name.
     */
    @SerializedName("VideoDuration")
    @Expose
    public String videoDuration;
    @SerializedName("live_date_and_time")
    @Expose
    public String live_date_and_time;
    @SerializedName("eventDate")
    @Expose
    public String eventDate;

}
