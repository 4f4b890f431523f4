/*
 * Gives each event category name a colour from a fixed palette of eight, handing out palette
 * entries in turn. Each choice is remembered, so a category keeps its colour for the life of the
 * instance.
 */
package com.elsaren.android.thisisgalway.utils;

import android.content.Context;

import com.elsaren.android.thisisgalway.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class EventCategoriesColourHelper {

    @RootContext
    protected Context context;

    /**
     * Index of the palette entry given out most recently. It starts at 0, so the first new
     * category gets index 1.
     */
    private int lastColourUsed;
    private int[] colourResList = new int[]{
            R.color.category_colour_1, R.color.category_colour_2, R.color.category_colour_3,
            R.color.category_colour_4, R.color.category_colour_5, R.color.category_colour_6,
            R.color.category_colour_7, R.color.category_colour_8
    };
    private HashMap<String, Integer> categoryToCollorMapping;
    private List<Integer> colourList;

    /**
     * Resolves every palette resource to a colour int once, in palette order.
     */
    public EventCategoriesColourHelper(Context context) {
        categoryToCollorMapping = new HashMap<>();
        colourList = new ArrayList<>(colourResList.length);
        for (int colourRes : colourResList) {
            colourList.add(context.getResources().getColor(colourRes));
        }
    }

    public int getColourForCategory(String category) {
        int colour;
        if (categoryToCollorMapping.containsKey(category)) {
            colour = categoryToCollorMapping.get(category);
        } else {
            // Starting from 0, new categories get indexes 1 through 7, then the eighth wraps to 0
            // and the ninth gets 1 again. Once more than eight categories exist, some share a
            // colour.
            lastColourUsed++;
            if (lastColourUsed > colourResList.length - 1) {
                lastColourUsed = 0;
            }
            colour = colourList.get(lastColourUsed);
            categoryToCollorMapping.put(category, colour);
        }
        return colour;
    }

}
