package com.elsaren.android.thisisgalway.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elsaren.android.thisisgalway.utils.ViewWrapper;

/**
 * Recycler adapter whose subclasses only build row views; the holder is a ViewWrapper around them.
 * Rows are built in code, so each is given the list's width here.
 */
public abstract class RecyclerViewAdapterBase<T, V extends View> extends RecyclerView.Adapter<ViewWrapper<V>>
{

	@Override
	public ViewWrapper<V> onCreateViewHolder(ViewGroup parent, int viewType)
	{
		V view = onCreateItemView(parent, viewType);
		// RecyclerView takes its own LayoutParams type for children; the width fills the list and
		// the height wraps the row.
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new ViewWrapper<>(view);
	}

	protected abstract V onCreateItemView(ViewGroup parent, int viewType);

}
