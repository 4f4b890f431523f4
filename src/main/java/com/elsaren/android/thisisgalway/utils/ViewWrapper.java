package com.elsaren.android.thisisgalway.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Recycler view holder that only carries the row view.
 */
public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {

    /**
     * Typed copy of itemView, so rows need no cast.
     */
    private V view;

    public ViewWrapper(V view) {
        super(view);
        this.view = view;
    }

    public V getView() {
        return view;
    }

}
