/*
 * Adds a fixed top offset to recycler rows. The gap in pixels is set either directly or from an 8
 * dp default.
 */
package com.elsaren.android.thisisgalway.decorators;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Puts a gap above every row except the first.
 */
@EBean
public class VerticalSpacingItemDecorator extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SPACING_DP = 8;

    @RootContext
    protected Context context;

    private int spacingPx;

    public void setDefaultSpacing() {
        // Needs the injected context for the display density. For example, 8 dp at density 2.0
        // gives 16 px, and the int cast drops any fraction.
        spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SPACING_DP,
                context.getResources().getDisplayMetrics());
    }

    public void setSpacingPx(int spacingPx) {
        this.spacingPx = spacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0, and NO_POSITION (-1, for a view being removed), keep a zero offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = spacingPx;
        }
    }

}
