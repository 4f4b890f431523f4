/*
 * Shows every portfolio collection in Realm as a RecyclerView list of PortfolioCollectionView
 * rows. afterInject opens a live query and registers this adapter on it. Positions map straight
 * onto that result, and a change notice swaps in the passed result and redraws.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.elsaren.android.thisisgalway.dto.PortfolioCollectionDTO;
import com.elsaren.android.thisisgalway.utils.RealmHelper;
import com.elsaren.android.thisisgalway.utils.ViewWrapper;
import com.elsaren.android.thisisgalway.view.PortfolioCollectionView;
import com.elsaren.android.thisisgalway.view.PortfolioCollectionView_;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PortfolioCollectionAdapter extends RecyclerViewAdapterBase<PortfolioCollectionDTO, PortfolioCollectionView>
	implements RealmChangeListener<RealmResults<PortfolioCollectionDTO>>
{
	@Bean
	protected RealmHelper realmHelper;

	@RootContext
	protected Context context;

	/**
	 * Null until afterInject runs, and getItemCount reads it, so afterInject must come first.
	 */
	private RealmResults<PortfolioCollectionDTO> collections;

	@AfterInject
	public void afterInject()
	{
		collections = realmHelper.get().where(PortfolioCollectionDTO.class).findAll();
		collections.addChangeListener(this);
	}

	@Override
	protected PortfolioCollectionView onCreateItemView(ViewGroup parent, int viewType)
	{
		return PortfolioCollectionView_.build(context);
	}

	@Override
	public void onBindViewHolder(ViewWrapper<PortfolioCollectionView> holder, int position)
	{
		holder.getView().bind(getItem(position));
	}

	/**
	 * Returns the managed Realm object at that position, not a copy, so the row reads live data.
	 */
	public PortfolioCollectionDTO getItem(int position)
	{
		return collections.get(position);
	}

	@Override
	public int getItemCount()
	{
		return collections.size();
	}

	/**
	 * Takes the result Realm passes in and redraws every row, with no per-item diff.
	 */
	@Override
	public void onChange(RealmResults<PortfolioCollectionDTO> element)
	{
		collections = element;
		notifyDataSetChanged();
	}

}
