/*
 * Feeds a list of filter entries from two live Realm queries opened once in afterInject, which
 * must run before any count or item is asked for. Positions run over the categories of the stored
 * row first and then over the collections. Each query's change listener makes the list redraw when
 * either set changes.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elsaren.android.thisisgalway.dto.ActiveEventCategories;
import com.elsaren.android.thisisgalway.dto.EventCategoryDTO;
import com.elsaren.android.thisisgalway.dto.EventCollectionDTO;
import com.elsaren.android.thisisgalway.utils.RealmHelper;
import com.elsaren.android.thisisgalway.view.CategoryView;
import com.elsaren.android.thisisgalway.view.CategoryView_;

import java.util.Collections;
import java.util.List;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Filter menu items: the categories that have events (stored under id 1 by EventDateBuckets),
 * then every event collection. Both come from live Realm results.
 */
@EBean
public class EventCategoriesListAdapter extends BaseAdapter
{

	@Bean
	protected RealmHelper realmHelper;

	@RootContext
	protected Context context;

	private RealmResults<ActiveEventCategories> activeCategories;
	private RealmResults<EventCollectionDTO> collections;

	@AfterInject
	public void afterInject()
	{
		// Matching on id 1 yields at most one row, since id is the primary key.
		activeCategories = realmHelper.get().where(ActiveEventCategories.class).equalTo("id", 1).findAll();
		// Live results update themselves; the listener only tells the list view to re-read its
		// count and items.
		activeCategories.addChangeListener(new RealmChangeListener<RealmResults<ActiveEventCategories>>()
		{
			@Override
			public void onChange(RealmResults<ActiveEventCategories> element)
			{
				notifyDataSetChanged();
			}
		});

		collections = realmHelper.get().where(EventCollectionDTO.class).findAll();
		collections.addChangeListener(new RealmChangeListener<RealmResults<EventCollectionDTO>>()
		{
			@Override
			public void onChange(RealmResults<EventCollectionDTO> element)
			{
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Empty until EventDateBuckets has stored the active categories.
	 */
	private List<EventCategoryDTO> getCategories()
	{
		// Falls back to an empty list so that getCount and getItem still work when only
		// collections are stored.
		return activeCategories.isEmpty() ? Collections.<EventCategoryDTO>emptyList() : activeCategories.get(0).getCategories();
	}

	@Override
	public int getCount()
	{
		return getCategories().size() + collections.size();
	}

	/**
	 * An EventCategoryDTO for the first positions, an EventCollectionDTO after them.
	 */
	@Override
	public Object getItem(int position)
	{
		List<EventCategoryDTO> categories = getCategories();

		// Example: 3 categories and 2 collections give a count of 5; position 4 is past the
		// categories, so it maps to collections.get(4 - 3).
		if (position < categories.size())
			return categories.get(position);

		return collections.get(position - categories.size());
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CategoryView view = (CategoryView) convertView;

		if (view == null)
			view = CategoryView_.build(context);

		Object item = getItem(position);
		// The item's runtime type picks which bind overload runs. One CategoryView type serves
		// both kinds, so a recycled view fits any position.
		if (item instanceof EventCategoryDTO)
			view.bind((EventCategoryDTO) item);
		else
			view.bind((EventCollectionDTO) item);
		return view;
	}

}
