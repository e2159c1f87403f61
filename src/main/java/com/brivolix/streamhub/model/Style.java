package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A named style, matched by styleName in GeneralSettings.getStyleFromName.
 */
public class Style {

    @SerializedName("styleName")
    @Expose
    public String styleName;
    @SerializedName("styleProperties")
    @Expose
    public StyleProperties styleProperties;

}
