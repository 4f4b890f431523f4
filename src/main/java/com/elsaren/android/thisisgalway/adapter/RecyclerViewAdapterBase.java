package com.elsaren.android.thisisgalway.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elsaren.android.thisisgalway.utils.ViewWrapper;

/**
 * Recycler adapter whose subclasses only build row views; the holder is a ViewWrapper around them.
 */
public abstract class RecyclerViewAdapterBase<T, V extends View> extends RecyclerView.Adapter<ViewWrapper<V>>
{

	@Override
	public ViewWrapper<V> onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ViewWrapper<>(onCreateItemView(parent, viewType));
	}

	protected abstract V onCreateItemView(ViewGroup parent, int viewType);

}
