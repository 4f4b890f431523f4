/*
 * A gallery image for one event collection that broadcasts the collection's id and title on the
 * default EventBus when tapped. bind stores the collection's title, image URL and id, while
 * afterViews marks the views ready and turns on clicks. inflate loads the image only once the
 * views are ready, so whichever of the two calls comes last does the loading.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.dto.EventCollectionDTO;
import com.elsaren.android.thisisgalway.utils.BusEvents;
import com.elsaren.android.thisisgalway.utils.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.view_event_collection_gallery_element)
public class EventCollectionGalleryElement extends FrameLayout implements View.OnClickListener {

    @ViewById(R.id.image) protected ImageView imageView;

    /**
     * Becomes true in afterViews; before that imageView may be unset.
     */
    private boolean isAfterViews;
    private int collectionId;
    private String title;
    private String imageUrl;

    public EventCollectionGalleryElement(Context context) {
        super(context);
    }

    public EventCollectionGalleryElement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventCollectionGalleryElement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    protected void afterViews() {
        isAfterViews = true;
        setOnClickListener(this);
        inflate();
    }

    /**
     * The collection and its image must be non-null, since both are read without checks.
     */
    public void bind(EventCollectionDTO collection) {
        title = collection.getTitle();
        imageUrl = collection.getImage().getUrl();
        collectionId = collection.getId();
        inflate();
    }

    private void inflate() {
        if (isAfterViews) {
            ImageLoader.load(imageUrl, imageView, getContext());
        }
    }

    @Override
    public void onClick(View v) {
        // Sends the values stored by bind; a tap before bind sends id 0 and a null title.
        EventBus.getDefault().post(BusEvents.EventCollectionSelected.get(collectionId, title));
    }

}
