/*
 * A list of portfolio categories whose selections are broadcast on the default EventBus. It reuses
 * the view_event_categories layout, so it expects a ListView with id list. afterViews attaches the
 * injected adapter and registers this view as the click handler.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.PortfolioCategoriesListAdapter;
import com.elsaren.android.thisisgalway.utils.BusEvents;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.view_event_categories)
public class PortfolioCategoriesListView extends FrameLayout implements AdapterView.OnItemClickListener {

    @ViewById(R.id.list) protected ListView listView;

    @Bean protected PortfolioCategoriesListAdapter listAdapter;

    public PortfolioCategoriesListView(Context context) {
        super(context);
    }

    public PortfolioCategoriesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortfolioCategoriesListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    protected void afterViews() {
        inflate();
    }

    /**
     * Runs once from afterViews, when listView is bound and listAdapter is set.
     */
    private void inflate() {
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Posts the adapter's item at the tapped position as it is, with no type check and no row
        // animation.
        EventBus.getDefault().post(BusEvents.PortfolioCategoryChanged.get(listAdapter.getItem(position)));
    }

}
