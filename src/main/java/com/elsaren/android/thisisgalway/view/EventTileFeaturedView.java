/*
 * A featured event tile that shows only the event's header image. afterViews and bind each call
 * init, which loads the image once the views are ready and an event is set, so either call may
 * come first.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.utils.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.event_tile_featured)
public class EventTileFeaturedView extends FrameLayout {

    @ViewById(R.id.image) protected ImageView imageView;

    /**
     * Set in afterViews; keeps init from using imageView before it is bound.
     */
    private boolean isAfterViews;
    private EventDTO event;

    public EventTileFeaturedView(Context context) {
        super(context);
    }

    public EventTileFeaturedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventTileFeaturedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    protected void afterViews() {
        isAfterViews = true;
        init();
    }

    public void bind(EventDTO event) {
        this.event = event;
        init();
    }

    private void init() {
        // The event must have a header image, since its URL is read without a null check.
        if (isAfterViews && event != null) {
            ImageLoader.load(event.getHeaderImage().getUrl(), imageView, getContext());
        }
    }

}
