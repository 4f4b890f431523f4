/*
 * Builds a mixed recycler list of events and portfolios from the stored likes. load resolves each
 * like to its post with one Realm query and collects the posts it finds. A live query of likes,
 * opened in afterInject, calls back on every change, and the whole list is then rebuilt and
 * redrawn. The view type of a position comes from the class of its post, and both view creation
 * and binding switch on it.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.dto.LikeDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioDTO;
import com.elsaren.android.thisisgalway.utils.RealmHelper;
import com.elsaren.android.thisisgalway.utils.ViewWrapper;
import com.elsaren.android.thisisgalway.view.EventTileView;
import com.elsaren.android.thisisgalway.view.EventTileView_;
import com.elsaren.android.thisisgalway.view.PortfolioTileView;
import com.elsaren.android.thisisgalway.view.PortfolioTileView_;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the liked events and portfolios in the order they were liked. A like whose post is not
 * stored is left out.
 */
@EBean
public class LikesAdapter extends RecyclerViewAdapterBase<Object, View>
	implements RealmChangeListener<RealmResults<LikeDTO>>
{
	private static final int VIEW_TYPE_EVENT = 0;
	private static final int VIEW_TYPE_PORTFOLIO = 1;

	@Bean
	protected RealmHelper realmHelper;

	@RootContext
	protected Context context;

	private RealmResults<LikeDTO> likes;
	private List<Object> posts;

	@AfterInject
	public void afterInject()
	{
		likes = realmHelper.get().where(LikeDTO.class).findAll();
		likes.addChangeListener(this);

		// posts is null until this first load, and getItemCount reads it.
		load();
		notifyDataSetChanged();
	}

	private void load()
	{
		// A new list on each pass, so nothing from an earlier pass remains.
		posts = new ArrayList<>();

		for (LikeDTO like : likes)
		{
			// Any post type other than "portfolio" is an event, as in the likes sync.
			Object post;
			if (like.getPostType().equals("portfolio"))
				post = realmHelper.get().where(PortfolioDTO.class).equalTo("id", Integer.valueOf(like.getPostId())).findFirst();
			else
				post = realmHelper.get().where(EventDTO.class).equalTo("id", Integer.valueOf(like.getPostId())).findFirst();

			// findFirst gives null when no post has that id, so such a like is skipped; positions
			// in posts then no longer match positions in likes.
			if (post != null)
				posts.add(post);
		}
	}

	@Override
	protected View onCreateItemView(ViewGroup parent, int viewType)
	{
		View view;

		switch (viewType)
		{
			case VIEW_TYPE_PORTFOLIO:
				view = PortfolioTileView_.build(context);
				break;

			case VIEW_TYPE_EVENT:
			// Unknown view types fall back to an event tile, matching getItemViewType, which
			// yields only these two types.
			default:
				view = EventTileView_.build(context);
		}

		return view;
	}

	@Override
	public void onBindViewHolder(ViewWrapper<View> holder, int position)
	{
		switch (getItemViewType(position))
		{
			case VIEW_TYPE_PORTFOLIO:
				((PortfolioTileView) holder.getView()).bind((PortfolioDTO) posts.get(position));
				break;

			case VIEW_TYPE_EVENT:
			default:
				((EventTileView) holder.getView()).bind((EventDTO) posts.get(position));
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		return posts.get(position) instanceof PortfolioDTO ? VIEW_TYPE_PORTFOLIO : VIEW_TYPE_EVENT;
	}

	@Override
	public int getItemCount()
	{
		return posts.size();
	}

	@Override
	public void onChange(RealmResults<LikeDTO> element)
	{
		// The list is rebuilt in full on each change rather than patched, so the notify that
		// follows is a full refresh.
		load();
		notifyDataSetChanged();
	}

}
