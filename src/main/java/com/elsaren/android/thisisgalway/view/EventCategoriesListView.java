/*
 * A list of event categories and event collections whose selections are broadcast on the default
 * EventBus. afterViews attaches the injected adapter and registers this view as the click handler.
 * Each click posts an event chosen by the type of the clicked item, then casts the row view to
 * CategoryView to play its selection animation, so every row must be a CategoryView.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.EventCategoriesListAdapter;
import com.elsaren.android.thisisgalway.dto.EventCategoryDTO;
import com.elsaren.android.thisisgalway.dto.EventCollectionDTO;
import com.elsaren.android.thisisgalway.utils.BusEvents;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.view_event_categories)
public class EventCategoriesListView extends FrameLayout implements AdapterView.OnItemClickListener {

    @ViewById(R.id.list) protected ListView listView;

    /**
     * Supplies the rows and also the items read back by position on click.
     */
    @Bean protected EventCategoriesListAdapter listAdapter;

    public EventCategoriesListView(Context context) {
        super(context);
    }

    public EventCategoriesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventCategoriesListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    protected void afterViews() {
        inflate();
    }

    /**
     * Runs once from afterViews, when listView is bound and listAdapter is already set.
     */
    private void inflate() {
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list mixes categories and event collections
        Object item = listAdapter.getItem(position);
        // Categories are sent by name only. Any item that is not an EventCategoryDTO is cast to
        // EventCollectionDTO, so the adapter must hold only these two types.
        if (item instanceof EventCategoryDTO) {
            EventBus.getDefault().post(BusEvents.EventCategoryChanged.get(((EventCategoryDTO) item).getName()));
        } else {
            EventBus.getDefault().post(BusEvents.EventCollectionSelected.get((EventCollectionDTO) item));
        }
        ((CategoryView) view).startSelectionAnimation();
    }

}
