/*
 * Lists the terms of one portfolio category in a ListView-style BaseAdapter, reusing CategoryView
 * rows; setCategory chooses the category and redraws, and until then the list is empty.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioTermDTO;
import com.elsaren.android.thisisgalway.view.CategoryView;
import com.elsaren.android.thisisgalway.view.CategoryView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PortfolioTermsListAdapter extends BaseAdapter
{
	@RootContext
	protected Context context;

	private PortfolioCategoryDTO category;

	public void setCategory(PortfolioCategoryDTO category)
	{
		this.category = category;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// A null category gives zero rows, so getItem and getView are not reached for it.
		return category == null ? 0 : category.getTerms().size();
	}

	@Override
	public PortfolioTermDTO getItem(int position)
	{
		return category == null ? null : category.getTerms().get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are positions within the current category's term list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The cast expects recycled rows to be CategoryViews, as getView only builds those.
		CategoryView view = (CategoryView) convertView;

		if (view == null)
			view = CategoryView_.build(context);

		view.bind(getItem(position));
		return view;
	}

}
