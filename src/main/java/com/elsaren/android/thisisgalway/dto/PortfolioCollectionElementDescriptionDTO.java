package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The text a collection shows beside one of its portfolios, matched to it by post id.
 */
public class PortfolioCollectionElementDescriptionDTO extends RealmObject {

    /**
     * String key, separate from postId.
     */
    @PrimaryKey
    private String id;
    /**
     * Compare with PortfolioDTO.getId() to find the portfolio this text belongs to.
     */
    private int postId;
    private String description;

    public int getPostId() {
        return postId;
    }

    public String getDescription() {
        return description;
    }
}
