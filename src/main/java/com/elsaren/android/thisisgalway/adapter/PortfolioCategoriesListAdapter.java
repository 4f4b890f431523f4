/*
 * Lists every portfolio category in Realm through a ListView-style BaseAdapter, drawing each row
 * with a CategoryView. afterInject must run before any count or item call, because it creates the
 * live query that all of them read. After that, Realm change notices replace that result and
 * redraw the list.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO;
import com.elsaren.android.thisisgalway.utils.RealmHelper;
import com.elsaren.android.thisisgalway.view.CategoryView;
import com.elsaren.android.thisisgalway.view.CategoryView_;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PortfolioCategoriesListAdapter extends BaseAdapter
	implements RealmChangeListener<RealmResults<PortfolioCategoryDTO>>
{

	@Bean
	protected RealmHelper realmHelper;

	@RootContext
	protected Context context;

	private RealmResults<PortfolioCategoryDTO> categories;

	@AfterInject
	public void afterInject()
	{
		categories = realmHelper.get().where(PortfolioCategoryDTO.class).findAll();
		categories.addChangeListener(this);
	}

	@Override
	public int getCount()
	{
		return categories.size();
	}

	@Override
	public PortfolioCategoryDTO getItem(int position)
	{
		return categories.get(position);
	}

	/**
	 * Row ids are just positions, so they do not follow a category when the list changes.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reuses the recycled row when one is given; the cast expects every recycled row to be a
		// CategoryView.
		CategoryView view = (CategoryView) convertView;

		if (view == null)
			view = CategoryView_.build(context);

		view.bind(getItem(position));
		return view;
	}

	@Override
	public void onChange(RealmResults<PortfolioCategoryDTO> element)
	{
		categories = element;
		notifyDataSetChanged();
	}

}
