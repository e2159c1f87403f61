package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One entry of a feed's "sections" array: its name and its items.
 */
public class Section {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("itemData")
    @Expose
    public ArrayList<ItemData> itemData = null;

}
