/*
 * Lists one collection's event tiles in the order EventDateBuckets gives them. load builds a fresh
 * bucket set for a collection and a date range, then redraws the whole list. getCollection,
 * getDateBuckets and getPositionForDate read that set, so load must have run first.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.elsaren.android.thisisgalway.dto.EventCollectionDTO;
import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.utils.EventDateBuckets;
import com.elsaren.android.thisisgalway.utils.ViewWrapper;
import com.elsaren.android.thisisgalway.view.EventTileView;
import com.elsaren.android.thisisgalway.view.EventTileView_;

import java.util.Date;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The events of one collection, split into days by EventDateBuckets; empty until load is called.
 */
@EBean
public class EventCollectionAdapter extends RecyclerViewAdapterBase<EventDTO, EventTileView>
{

	@RootContext
	protected Context context;

	private EventDateBuckets eventDateBuckets;

	public void load(int collectionId, long startDate, long endDate)
	{
		eventDateBuckets = new EventDateBuckets(startDate, endDate);
		eventDateBuckets.createForCollection(collectionId);

		notifyDataSetChanged();
	}

	@Override
	protected EventTileView onCreateItemView(ViewGroup parent, int viewType)
	{
		// Every row is an event tile, so viewType is ignored.
		return EventTileView_.build(context);
	}

	@Override
	public void onBindViewHolder(ViewWrapper<EventTileView> holder, int position)
	{
		holder.getView().bind(eventDateBuckets.getEventAtPosition(position));
	}

	@Override
	public int getItemCount()
	{
		// A count of zero before load keeps the recycler from binding against the null bucket set.
		return eventDateBuckets == null ? 0 : eventDateBuckets.getEventCount();
	}

	public EventCollectionDTO getCollection()
	{
		return eventDateBuckets.getCollection();
	}

	public EventDateBuckets getDateBuckets()
	{
		return eventDateBuckets;
	}

	public int getPositionForDate(Date date)
	{
		// The Date is passed on as epoch milliseconds, and EventDateBuckets maps it to a position.
		return eventDateBuckets.getPositionForDate(date.getTime());
	}

}
