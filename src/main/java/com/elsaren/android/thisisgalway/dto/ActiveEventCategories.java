package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The categories that have events in the current listing, stored as a single row.
 */
public class ActiveEventCategories extends RealmObject {

    /**
     * The primary key keeps one row per id; EventCategoriesListAdapter reads the row with id 1.
     */
    @PrimaryKey
    private int id;
    private RealmList<EventCategoryDTO> categories;

    public void setId(int id) {
        this.id = id;
    }

    public RealmList<EventCategoryDTO> getCategories() {
        return categories;
    }

    public void setCategories(RealmList<EventCategoryDTO> categories) {
        this.categories = categories;
    }
}
