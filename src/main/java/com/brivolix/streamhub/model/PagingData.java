package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging counters from a feed response. Each is null when missing.
 */
public class PagingData {

    @SerializedName("itemCount")
    @Expose
    public Integer itemCount;
    @SerializedName("totalCount")
    @Expose
    public Integer totalCount;
    @SerializedName("pageCount")
    @Expose
    public Integer pageCount;
    @SerializedName("pageIndex")
    @Expose
    public Integer pageIndex;
    @SerializedName("pageSize")
    @Expose
    public Integer pageSize;

}
