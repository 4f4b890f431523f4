package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elsaren.android.thisisgalway.view.PortfoliosView_;
import com.elsaren.android.thisisgalway.view.SeeDoView_;
import com.elsaren.android.thisisgalway.view.WhatsOnView_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The three list screens: 0 see & do, 1 what's on, 2 discover. They are built once, at injection,
 * so they are already listening on the bus when the activity announces the first screen.
 */
@EBean
public class ListActivityPagerAdapter extends PagerAdapter
{

	@RootContext
	protected Context context;

	private View[] screens;

	@AfterInject
	protected void afterInject()
	{
		// Array order fixes the page index; moving an entry changes which screen a page shows.
		screens = new View[]{
				SeeDoView_.build(context),
				WhatsOnView_.build(context),
				PortfoliosView_.build(context)
		};
	}

	@Override
	public int getCount()
	{
		return screens.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// The same view is added back each time; a view can have only one parent, so destroyItem
		// must remove it before it is added again.
		View screen = screens[position];
		container.addView(screen);
		return screen;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

}
