/*
 * Gives a text view a rectangular background, with corners rounded by four density-independent
 * pixels and filled with the given colour.
 */
package com.elsaren.android.thisisgalway.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;

/**
 * Colours tag labels with a rounded background.
 */
public class TagsHelper {

    private static final int CORNER_RADIUS_DP = 4;

    /**
     * The colour is a "#rrggbb" string; null gives the primary colour.
     */
    public static void setBackground(String colour, TextView textView, Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        // Converts dp to pixels using screen density; for example, 4 dp at density 2.0 gives 8 px.
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP,
                context.getResources().getDisplayMetrics()));
        // Color.parseColor throws IllegalArgumentException on a malformed string.
        background.setColor(colour == null ? context.getResources().getColor(R.color.colorPrimary) : Color.parseColor(colour));
        // Replaces the view's current background.
        textView.setBackground(background);
    }

}
