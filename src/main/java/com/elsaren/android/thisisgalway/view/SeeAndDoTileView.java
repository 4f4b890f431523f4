/*
 * Tile that shows one category image, sized so the image keeps its aspect ratio, and posts a
 * SeeAndDoCategorySelected event on the default EventBus when clicked. The image loads only once
 * the child views are bound (afterViews) and a category has been bound, in whichever order those
 * two happen.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO;
import com.elsaren.android.thisisgalway.utils.BusEvents;
import com.elsaren.android.thisisgalway.utils.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.view_see_do_tile)
public class SeeAndDoTileView extends FrameLayout implements View.OnClickListener {
    private PortfolioCategoryDTO category;

    @ViewById(R.id.image)
    protected ImageView imageView;
    @ViewById(R.id.container)
    protected View containerView;

    /**
     * Set by afterViews. Until then imageView may not be bound yet, so inflate() does nothing.
     */
    private boolean isAfterViews;

    public SeeAndDoTileView(Context context) {
        super(context);
    }

    public SeeAndDoTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeeAndDoTileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    protected void afterViews() {
        isAfterViews = true;

        inflate();
    }

    public void bind(PortfolioCategoryDTO category) {
        this.category = category;

        invalidate();

        inflate();
    }

    private void inflate() {
        // Either caller may run first, and the second one completes the load; each later bind with
        // a category loads that category's image again.
        if (!isAfterViews || category == null) return;

        ImageLoader.load(category.getImage().getUrl(), imageView, getContext());

        // Clicks are handled only after a category's image has been loaded.
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the measured width scaled by the image's height-to-width ratio. For example,
        // width 600 with a 1200x800 image gives 600 / 1200 * 800 = 400, set as an exact spec.
        if (category != null) {
            float w = MeasureSpec.getSize(widthMeasureSpec);
            float h = w / category.getImage().getWidth() * category.getImage().getHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) h, MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            containerView.invalidate();
            // The container is measured with the same exact specs, so it matches the computed tile
            // size.
            containerView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(BusEvents.SeeAndDoCategorySelected.get(category));
    }
}
