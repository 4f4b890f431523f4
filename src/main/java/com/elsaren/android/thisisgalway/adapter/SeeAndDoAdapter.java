/*
 * Shows the portfolio categories in Realm that have an image as RecyclerView tiles. afterInject
 * opens that live query and registers this adapter on it. Binding hands each tile a detached copy
 * of the category at that position. A change notice takes the passed result, registers on it and
 * redraws.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO;
import com.elsaren.android.thisisgalway.utils.RealmHelper;
import com.elsaren.android.thisisgalway.utils.ViewWrapper;
import com.elsaren.android.thisisgalway.view.SeeAndDoTileView;
import com.elsaren.android.thisisgalway.view.SeeAndDoTileView_;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SeeAndDoAdapter extends RecyclerViewAdapterBase<PortfolioCategoryDTO, SeeAndDoTileView>
        implements RealmChangeListener<RealmResults<PortfolioCategoryDTO>> {
    @Bean
    protected RealmHelper realmHelper;
    @RootContext
    protected Context context;

    private RealmResults<PortfolioCategoryDTO> categories;

    @AfterInject
    public void afterInject() {
        // isNotNull on image leaves out categories without one, so positions count only categories
        // that have an image.
        categories = realmHelper.get().where(PortfolioCategoryDTO.class).isNotNull("image").findAll();
        categories.addChangeListener(this);
    }

    @Override
    protected SeeAndDoTileView onCreateItemView(ViewGroup parent, int viewType) {
        return SeeAndDoTileView_.build(context);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<SeeAndDoTileView> holder, int position) {
        holder.getView().bind(getItem(position));
    }

    public PortfolioCategoryDTO getItem(int position) {
        // copyFromRealm makes a fresh detached copy on every call, so the tile holds data that
        // later Realm updates do not change.
        return realmHelper.get().copyFromRealm(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onChange(RealmResults<PortfolioCategoryDTO> element) {
        categories = element;
        categories.addChangeListener(this);

        notifyDataSetChanged();
    }
}
