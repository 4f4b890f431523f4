/*
 * Backs a ViewPager with one gallery element per stored event collection, in the order of a live
 * Realm query opened in afterInject. The adapter is its own change listener. Because
 * getItemPosition answers POSITION_NONE, every notifyDataSetChanged destroys and rebuilds all
 * current pages.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elsaren.android.thisisgalway.dto.EventCollectionDTO;
import com.elsaren.android.thisisgalway.utils.RealmHelper;
import com.elsaren.android.thisisgalway.view.EventCollectionGalleryElement;
import com.elsaren.android.thisisgalway.view.EventCollectionGalleryElement_;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Gallery of all event collections, one page each, backed by live Realm results.
 */
@EBean
public class EventCollectionPagerAdapter extends PagerAdapter
	implements RealmChangeListener<RealmResults<EventCollectionDTO>>
{

	@Bean
	protected RealmHelper realmHelper;

	@RootContext
	protected Context context;

	private RealmResults<EventCollectionDTO> collections;

	@AfterInject
	public void afterInject()
	{
		// Must run before the pager asks for a count, since collections is null until then.
		collections = realmHelper.get().where(EventCollectionDTO.class).findAll();
		collections.addChangeListener(this);
	}

	@Override
	public int getCount()
	{
		return collections.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// A new element is built for each page with no reuse. The view itself is the page key,
		// which is why isViewFromObject compares identity.
		EventCollectionGalleryElement view = EventCollectionGalleryElement_.build(context);
		view.bind(collections.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Undoes the addView from instantiateItem, so the container never holds pages the pager
		// has dropped.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	/**
	 * Pages are rebuilt on every change, since a collection may have moved.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}

	@Override
	public void onChange(RealmResults<EventCollectionDTO> element)
	{
		notifyDataSetChanged();
	}

}
