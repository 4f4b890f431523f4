/*
 * A tile that shows an event collection's image, loaded through ImageLoader into the bound
 * ImageView when bind is called.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.dto.EventCollectionDTO;
import com.elsaren.android.thisisgalway.utils.ImageLoader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.event_collection_tile)
public class EventCollectionTileView extends FrameLayout {

    @ViewById(R.id.image) protected ImageView imageView;

    public EventCollectionTileView(Context context) {
        super(context);
    }

    public EventCollectionTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventCollectionTileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Loads straight into imageView with no readiness check, so bind must come only after the
     * layout is inflated and imageView is bound. The collection and its image must be non-null.
     */
    public void bind(EventCollectionDTO collection) {
        ImageLoader.load(collection.getImage().getUrl(), imageView, getContext());
    }

}
