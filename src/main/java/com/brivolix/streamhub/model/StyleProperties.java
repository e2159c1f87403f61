package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Visual properties for a style. Colours are strings passed to Color.parseColor, which throws on a
 * null or malformed value.
 */
public class StyleProperties {

    @SerializedName("isHidden")
    @Expose
    public Boolean isHidden;
    @SerializedName("textColor")
    @Expose
    public String textColor;
    @SerializedName("tintColor")
    @Expose
    public String tintColor;
    @SerializedName("adjustsFontForContentSizeCategory")
    @Expose
    public Boolean adjustsFontForContentSizeCategory;
    @SerializedName("gradientColorTo")
    @Expose
    public String gradientColorTo;
    @SerializedName("gradientColorFrom")
    @Expose
    public String gradientColorFrom;
    @SerializedName("borderColor")
    @Expose
    public String borderColor;
    @SerializedName("backgroundColor")
    @Expose
    public String backgroundColor;
    /**
     * A primitive field, so it is 0 (fully transparent) when the JSON omits it.
     */
    @SerializedName("alpha")
    @Expose
    public float alpha;
    @SerializedName("text")
    @Expose
    public String text;
    @SerializedName("titleColorForNormalState")
    @Expose
    public String titleColorForNormalState;
    @SerializedName("textAlignment")
    @Expose
    public String textAlignment;
    /**
     * The adapter reads font.size and font.name without null checks, so styles that are used must
     * include font.
     */
    @SerializedName("font")
    @Expose
    public Font font;
    @SerializedName("cornerRadius")
    @Expose
    public Integer cornerRadius;

}
