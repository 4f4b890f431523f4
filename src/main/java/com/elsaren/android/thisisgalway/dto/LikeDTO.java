package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A post the user liked; the post type is "portfolio" for portfolios, anything else is an event.
 */
public class LikeDTO extends RealmObject {

    /**
     * The post id is a string, so lookups by an int id must use String.valueOf.
     */
    @PrimaryKey
    private String postId;
    private String postType;

    /**
     * No-argument constructor that Realm requires.
     */
    public LikeDTO() {
    }

    public LikeDTO(String postId, String postType) {
        this.postId = postId;
        this.postType = postType;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostType() {
        return postType;
    }
}
