/*
 * Shows one portfolio collection as a RecyclerView. A header row is built from the collection
 * itself, then one tile follows per portfolio, each paired with the collection's description for
 * that portfolio. setCollection must be called before the list lays out, because the count and
 * binding read the field it fills. It reloads the collection from Realm and listens on it; a
 * change notice swaps in the new object and redraws.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elsaren.android.thisisgalway.dto.PortfolioCollectionDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioCollectionElementDescriptionDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioDTO;
import com.elsaren.android.thisisgalway.utils.RealmHelper;
import com.elsaren.android.thisisgalway.utils.ViewWrapper;
import com.elsaren.android.thisisgalway.view.CollectionPortfolioTileView;
import com.elsaren.android.thisisgalway.view.CollectionPortfolioTileView_;
import com.elsaren.android.thisisgalway.view.PortfolioCollectionWithDescriptionView;
import com.elsaren.android.thisisgalway.view.PortfolioCollectionWithDescriptionView_;

import io.realm.RealmChangeListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@SuppressWarnings("ConstantConditions")
@EBean
public class PortfolioCollectionElementsAdapter extends RecyclerViewAdapterBase<PortfolioCollectionDTO, View>
		implements RealmChangeListener<PortfolioCollectionDTO>
{

	@Bean
	protected RealmHelper realmHelper;

	@RootContext
	protected Context context;

	/**
	 * Row 0 uses the header type and every other row the element type, as getItemViewType decides.
	 */
	private static final int VIEW_TYPE_HEADER = 0;
	private static final int VIEW_TYPE_ELEMENT = 1;

	private PortfolioCollectionDTO collection;

	public void setCollection(PortfolioCollectionDTO collection)
	{
		// The collection is reloaded by id from Realm so that a change listener can be attached to
		// a managed object; the earlier collection's listener is dropped so it cannot swap back in.
		if (this.collection != null)
			this.collection.removeChangeListeners();

		this.collection = realmHelper.get().where(PortfolioCollectionDTO.class)
				.equalTo("id", collection.getId())
				.findFirst();

		this.collection.addChangeListener(this);
	}

	/**
	 * Scans the collection's element descriptions for the first one whose post id equals the
	 * portfolio's id; returns null when none matches, and the tile then receives that null.
	 */
	private PortfolioCollectionElementDescriptionDTO getDescription(PortfolioDTO fromPost)
	{
		for (PortfolioCollectionElementDescriptionDTO description : collection.getElementDescriptions())
			if (description.getPostId() == fromPost.getId())
				return description;

		return null;
	}

	@Override
	protected View onCreateItemView(ViewGroup parent, int viewType)
	{
		FrameLayout layout;

		switch (viewType)
		{
			case VIEW_TYPE_HEADER:
				layout = PortfolioCollectionWithDescriptionView_.build(context);
				break;

			case VIEW_TYPE_ELEMENT:
			default:
				layout = CollectionPortfolioTileView_.build(context);
		}

		return layout;
	}

	@Override
	public int getItemCount()
	{
		// One extra row for the header: a collection with 3 portfolios gives 4 rows, row 0 the
		// header and rows 1 to 3 the portfolios at indexes 0 to 2.
		return collection.getPortfolios().size() + 1;
	}

	@Override
	public int getItemViewType(int position)
	{
		return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ELEMENT;
	}

	@Override
	public void onBindViewHolder(ViewWrapper<View> holder, int position)
	{
		int viewType = getItemViewType(position);

		switch (viewType)
		{
			case VIEW_TYPE_HEADER:
				((PortfolioCollectionWithDescriptionView) holder.getView()).bind(collection);
				break;

			case VIEW_TYPE_ELEMENT:
			default:
				// Position minus one skips the header, so position 1 binds the first portfolio.
				PortfolioDTO portfolio = collection.getPortfolios().get(position - 1);
				((CollectionPortfolioTileView) holder.getView()).bind(portfolio, getDescription(portfolio));
		}

	}

	@Override
	public void onChange(PortfolioCollectionDTO element)
	{
		collection = element;
		notifyDataSetChanged();
	}

}
