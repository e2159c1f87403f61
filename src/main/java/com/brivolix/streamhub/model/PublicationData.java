package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Release window and timestamps, kept as unparsed strings.
 */
public class PublicationData {

    @SerializedName("releaseFrom")
    @Expose
    public String releaseFrom;
    @SerializedName("releaseTo")
    @Expose
    public String releaseTo;
    @SerializedName("createdAt")
    @Expose
    public String createdAt;
    @SerializedName("updatedAt")
    @Expose
    public String updatedAt;
    @SerializedName("released")
    @Expose
    public Boolean released;

}
