package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Social links of one post, keyed by the post id.
 */
public class SocialDTO extends RealmObject {

    /**
     * The post id is the primary key, so a post has at most one stored set of links.
     */
    @PrimaryKey
    private int postId;
    private String twitter;
    private String facebook;
    private String instagram;

    public String getTwitter() {
        return twitter;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getInstagram() {
        return instagram;
    }
}
