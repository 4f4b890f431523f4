/*
 * Shows events as RecyclerView tiles, taken from an EventDateBuckets built for a start and end
 * date, either for all events or for one category name. Each fetch replaces the buckets and
 * redraws. The count, ids, items and date lookups all read those buckets, so a fetch must come
 * before the list lays out. Bus notices that the buckets changed also redraw the list.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.dto.WPPost;
import com.elsaren.android.thisisgalway.utils.BusEvents;
import com.elsaren.android.thisisgalway.utils.EventDateBuckets;
import com.elsaren.android.thisisgalway.utils.ViewWrapper;
import com.elsaren.android.thisisgalway.view.EventTileFeaturedView;
import com.elsaren.android.thisisgalway.view.EventTileFeaturedView_;
import com.elsaren.android.thisisgalway.view.EventTileView;
import com.elsaren.android.thisisgalway.view.EventTileView_;

import java.util.Date;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EBean
public class WhatsOnAdapter extends RecyclerViewAdapterBase<WPPost, View>
{
	private static final int VIEW_TYPE_REGULAR = 0;
	private static final int VIEW_TYPE_FEATURED = 1;
	private static final int VIEW_TYPE_COUNT = 2;

	@RootContext
	protected Context context;

	/**
	 * Null until a fetch, and each fetch swaps in a new instance rather than updating the old one.
	 */
	private EventDateBuckets eventDateBuckets;

	@AfterInject
	protected void afterInject()
	{
		// Registers with the default EventBus so bucket changes trigger a redraw, once per instance
		// since a rebind runs this again; no unregister call appears in this class.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	/**
	 * Builds buckets for every event between the two dates, then redraws.
	 */
	public void fetch(long startDate, long endDate)
	{
		eventDateBuckets = new EventDateBuckets(startDate, endDate);
		eventDateBuckets.createForAllEvents();

		notifyDataSetChanged();
	}

	/**
	 * Same as the other fetch, but the buckets hold only the events of the named category.
	 */
	public void fetch(String categoryName, long startDate, long endDate)
	{
		eventDateBuckets = new EventDateBuckets(startDate, endDate);
		eventDateBuckets.createForCategory(categoryName);

		notifyDataSetChanged();
	}

	@Override
	protected View onCreateItemView(ViewGroup parent, int viewType)
	{
		View view;

		switch (viewType)
		{
			case VIEW_TYPE_FEATURED:
				view = EventTileFeaturedView_.build(context);
				break;

			case VIEW_TYPE_REGULAR:
			default:
				view = EventTileView_.build(context);
		}

		return view;
	}

	@Override
	public void onBindViewHolder(ViewWrapper<View> holder, int position)
	{
		int viewType = getItemViewType(position);

		switch (viewType)
		{
			case VIEW_TYPE_FEATURED:
				((EventTileFeaturedView) holder.getView())
						.bind(eventDateBuckets.getEventAtPosition(position));
				break;

			case VIEW_TYPE_REGULAR:
			default:
				((EventTileView) holder.getView())
						.bind(eventDateBuckets.getEventAtPosition(position));
		}
	}

	/**
	 * Every position reports the regular type, so onCreateItemView builds an EventTileView for
	 * each row and binding takes the regular branch.
	 */
	@Override
	public int getItemViewType(int position)
	{
		return VIEW_TYPE_REGULAR;
	}

	@Override
	public int getItemCount()
	{
		return eventDateBuckets.getEventCount();
	}

	/**
	 * Row ids come from the event at that position, not from the position itself.
	 */
	@Override
	public long getItemId(int position)
	{
		return eventDateBuckets.getEventAtPosition(position).getId();
	}

	public EventDTO getItem(int position)
	{
		return eventDateBuckets.getEventAtPosition(position);
	}

	public EventDateBuckets getBuckets()
	{
		return eventDateBuckets;
	}

	/**
	 * Converts the date to milliseconds since the epoch with getTime and lets the buckets find the
	 * row position.
	 */
	public int getPositionForDate(Date date)
	{
		return eventDateBuckets.getPositionForDate(date.getTime());
	}

	@Subscribe
	public void onEventDateBucketsChanged(BusEvents.EventDateBucketsChanged event)
	{
		notifyDataSetChanged();
	}

}
