/*
 * Shows Realm portfolios as RecyclerView tiles in a shuffled order. A live RealmResults query is
 * held in portfolios; it covers all portfolios, or those of one category, term or collection.
 * randomize copies that query out of Realm and shuffles the copy into randomizedPortfolios, and
 * the count, positions and binding all read that copy. Each fetch and each change notice drops the
 * old listener, attaches this adapter to the new results, reshuffles and redraws.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioCollectionDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioTermDTO;
import com.elsaren.android.thisisgalway.utils.RealmHelper;
import com.elsaren.android.thisisgalway.utils.ViewWrapper;
import com.elsaren.android.thisisgalway.view.PortfolioTileView;
import com.elsaren.android.thisisgalway.view.PortfolioTileView_;

import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PortfolioAdapter extends RecyclerViewAdapterBase<PortfolioDTO, PortfolioTileView>
	implements RealmChangeListener<RealmResults<PortfolioDTO>>
{
	@Bean
	protected RealmHelper realmHelper;

	@RootContext
	protected Context context;

	/**
	 * Live query whose listener is this adapter; it only feeds randomize and is never read by
	 * position.
	 */
	private RealmResults<PortfolioDTO> portfolios;
	private List<PortfolioDTO> randomizedPortfolios;

	@AfterInject
	public void afterInject()
	{
		portfolios = realmHelper.get().where(PortfolioDTO.class).findAll();
		portfolios.addChangeListener(this);

		randomize();

		notifyDataSetChanged();
	}

	public void fetchByCategory(PortfolioCategoryDTO category)
	{
		portfolios.removeChangeListeners();

		// The dotted path queries through the portfolio's category link, matching portfolios whose
		// category has the given id.
		portfolios = realmHelper.get()
				.where(PortfolioDTO.class)
				.equalTo("category.id", category.getId())
				.findAll();

		portfolios.addChangeListener(this);

		randomize();
		notifyDataSetChanged();
	}

	public void fetchByTerm(PortfolioTermDTO term)
	{
		portfolios.removeChangeListeners();

		// Matches a portfolio if any entry of its terms list has the given id.
		portfolios = realmHelper.get()
				.where(PortfolioDTO.class)
				.equalTo("terms.id", term.getId())
				.findAll();

		portfolios.addChangeListener(this);

		randomize();
		notifyDataSetChanged();
	}

	public void fetchByCollection(PortfolioCollectionDTO collection)
	{
		portfolios.removeChangeListeners();

		// No portfolio has id -1, so each or() has a left-hand side and an empty collection matches
		// no portfolio.
		RealmQuery<PortfolioDTO> query = realmHelper.get()
				.where(PortfolioDTO.class)
				.equalTo("id", -1);

		// Adds one OR clause per portfolio in the collection, e.g. ids 4 and 9 give id == -1 OR id
		// == 4 OR id == 9.
		for (PortfolioDTO element : collection.getPortfolios())
			query.or().equalTo("id", element.getId());

		portfolios = query.findAll();
		portfolios.addChangeListener(this);

		randomize();
		notifyDataSetChanged();
	}

	private void randomize()
	{
		// copyFromRealm yields detached copies in a plain list, so the shuffle reorders only this
		// list and not the live results; a fresh nanoTime seed gives a new order on each call.
		randomizedPortfolios = realmHelper.get().copyFromRealm(portfolios);
		Collections.shuffle(randomizedPortfolios, new Random(System.nanoTime()));
	}

	@Override
	protected PortfolioTileView onCreateItemView(ViewGroup parent, int viewType)
	{
		return PortfolioTileView_.build(context);
	}

	@Override
	public void onBindViewHolder(ViewWrapper<PortfolioTileView> holder, int position)
	{
		holder.getView().bind(getItem(position));
	}

	@Override
	public int getItemCount()
	{
		return randomizedPortfolios.size();
	}

	public PortfolioDTO getItem(int position)
	{
		return randomizedPortfolios.get(position);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onChange(RealmResults<PortfolioDTO> element)
	{
		// Clears listeners from the held results before taking the passed ones, so this adapter
		// stays registered once; the reshuffle means a data change also reorders the tiles.
		portfolios.removeChangeListeners();

		portfolios = element;
		portfolios.addChangeListener(this);

		randomize();
		notifyDataSetChanged();
	}

}
