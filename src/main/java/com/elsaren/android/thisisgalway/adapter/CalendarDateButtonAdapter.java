package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.elsaren.android.thisisgalway.view.CalendarDateButtonView;
import com.elsaren.android.thisisgalway.view.CalendarDateButtonView_;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * One button per day from today on, with one day selected; custom colours replace the theme ones
 * while enabled.
 */
@EBean
public class CalendarDateButtonAdapter extends BaseAdapter
{

	@RootContext
	protected Context context;

	private Date[] dates;
	private int selected;
	private boolean useCustomColours;
	private int regularColour;
	private int selectedColour;

	/**
	 * Each date is the start (00:00) of its day, the first one today.
	 */
	public void init(int days)
	{
		// Calendar.getInstance uses the device time zone, so "today" and each midnight are local.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		dates = new Date[days];
		// Adding a calendar day rather than 24 hours keeps every entry at local 00:00 across a
		// clock change; e.g. 3 days gives today, tomorrow and the day after.
		for (int i = 0; i < days; i++)
		{
			dates[i] = cal.getTime();
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	public void setUseCustomColours(boolean useCustomColours)
	{
		this.useCustomColours = useCustomColours;
		notifyDataSetChanged();
	}

	public void setCustomColours(int regularColour, int selectedColour)
	{
		this.regularColour = regularColour;
		this.selectedColour = selectedColour;
		notifyDataSetChanged();
	}

	/**
	 * Selects the last day starting at or before the date, so an earlier date selects the first
	 * day and a later one the last.
	 */
	public void scrollToDate(Date date, ListView listView)
	{
		selected = 0;
		// Walks from the end so the first match is the latest day not after the date; index 0 is
		// never tested, as it is the fallback set above.
		for (int i = dates.length - 1; i > 0; i--)
		{
			if (date.getTime() >= dates[i].getTime())
			{
				selected = i;
				break;
			}
		}
		notifyDataSetChanged();
		listView.smoothScrollToPosition(selected);
	}

	@Override
	public int getCount()
	{
		return dates.length;
	}

	@Override
	public Date getItem(int position)
	{
		return dates[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CalendarDateButtonView view = (CalendarDateButtonView) convertView;

		if (view == null)
			view = CalendarDateButtonView_.build(context);

		view.bind(getItem(position));
		view.setUseCustomColours(useCustomColours);
		// The stored colours are only passed to the view while custom colours are on.
		if (useCustomColours)
			view.setCustomColours(regularColour, selectedColour);
		view.setSelected(position == selected);
		return view;
	}

}
