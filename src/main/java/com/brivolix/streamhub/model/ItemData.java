package com.brivolix.streamhub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One feed item. Equality depends only on mediaData.entryId.
 */
public class ItemData {

    @SerializedName("mediaData")
    @Expose
    public MediaData mediaData;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("metaData")
    @Expose
    public MetaData metaData;
    @SerializedName("publicationData")
    @Expose
    public PublicationData publicationData;

    /**
     * Items with a null mediaData or entryId are equal only to themselves.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == this) return true;
        if(obj instanceof ItemData && mediaData != null && mediaData.entryId != null && obj != null) {
            return ((ItemData) obj).mediaData != null && mediaData.entryId.equals(((ItemData) obj).mediaData.entryId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (mediaData != null && mediaData.entryId != null) ? mediaData.entryId.hashCode() : super.hashCode();
    }
}
