/*
 * Media result that extends WXResponse and adds the type, media_id and int created_at keys, which
 * Gson maps from JSON.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 媒体资源
 */

public class MediaResource extends WXResponse {

    @SerializedName("type")
    public String mType;

    @SerializedName("media_id")
    public String mMediaId;

    @SerializedName("created_at")
    public int mCreatedAt;

}
