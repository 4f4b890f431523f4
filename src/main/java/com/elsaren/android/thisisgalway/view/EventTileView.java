/*
 * A tile for one event that shows its header image, category tag, title and location, and opens
 * the event's screen when tapped. bind and afterViews both call init, which fills the tile once
 * the views are ready and an event is set, whichever comes last. The image and the texts are
 * filled in separate try blocks. A failed image load does not stop the text, and bad text data
 * does not stop the image.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.activity.EventActivity_;
import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.utils.ImageLoader;
import com.elsaren.android.thisisgalway.utils.TagsHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.event_tile)
public class EventTileView extends FrameLayout implements View.OnClickListener {

    @ViewById(R.id.category) protected TextView categoryView;
    @ViewById(R.id.title) protected TextView titleView;
    @ViewById(R.id.location) protected TextView locationView;
    @ViewById(R.id.image) protected ImageView imageView;

    private boolean isAfterViews;
    private EventDTO event;

    public EventTileView(Context context) {
        super(context);
    }

    public EventTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventTileView(Context context, AttributeSet attrs, int defStyle) {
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
        if (isAfterViews && event != null) {
            // A failed load clears the image, so a reused tile does not keep the previous event's
            // picture.
            try {
                ImageLoader.load(event.getHeaderImage().getUrl(), imageView, getContext());
            } catch (Exception e) {
                imageView.setImageDrawable(null);
                e.printStackTrace();
            }
            try {
                // Every value is read before any view is touched. A missing category or location
                // therefore throws before the tile can show a mix of old and new text.
                String title = event.getTitle();
                String category = event.getCategory().getName();
                // prefer the area, fall back to the full address
                String location = event.getLocation().getArea() != null ? event.getLocation().getArea() : event.getLocation().getAddress();
                // The category colour becomes the tag's background before any text is set.
                TagsHelper.setBackground(event.getCategory().getColour(), categoryView, getContext());
                titleView.setText(title);
                categoryView.setText(category);
                locationView.setText(location);
                // The click listener is set only here, after every value was read, so a tap always
                // has a bound event to open.
                setOnClickListener(this);
            } catch (Exception e) {
                // A reused tile keeps nothing of its earlier event and opens nothing.
                titleView.setText(event.getTitle());
                categoryView.setText(null);
                categoryView.setBackground(null);
                locationView.setText(null);
                setOnClickListener(null);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        EventActivity_.intent(getContext()).eventId(event.getId()).start();
    }

}
