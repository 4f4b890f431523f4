package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.PortfolioTermsListAdapter;
import com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO;
import com.elsaren.android.thisisgalway.utils.BusEvents;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * Portfolio Terms List view - Extends a frame layout which encompasses a list view that is populated with a terms list
 * adapter to dynamically inflate portfolio terms
 *
 * @see com.elsaren.android.thisisgalway.adapter.PortfolioTermsListAdapter
 */
@EViewGroup(R.layout.view_portfolio_terms)
public class PortfolioTermsListView extends FrameLayout implements AdapterView.OnItemClickListener {

    @SuppressWarnings("unused")
    @Bean
    protected PortfolioTermsListAdapter listAdapter;

    @SuppressWarnings("unused")
    @ViewById(R.id.list)
    protected ListView listView;

    private boolean isAfterViews;
    private PortfolioCategoryDTO category;


    /**
     * Constructor initialising this view with a context
     *
     * @param context Context of the application
     */
    public PortfolioTermsListView(Context context) {
        super(context);
    }

    /**
     * Constructor initialising this view with a context and an attribute set
     *
     * @param context Context of the application
     * @param attrs   Set of attributes initialised with the tag
     */
    public PortfolioTermsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * constructor initialising this view with a context, attribute set and a define style
     *
     * @param context      Context of the application
     * @param attrs        Set of attributes initialised with the tag
     * @param defStyleAttr Default style attribute
     */
    @SuppressWarnings("unused")
    public PortfolioTermsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * After views
     * <p/>
     * Triggers the view to inflate now that all bean and view injections have been performed
     */
    @SuppressWarnings("unused")
    @AfterViews
    protected void afterViews() {
        // Marks that the injected adapter and list view are ready, letting a category set earlier
        // be applied now.
        isAfterViews = true;
        inflate();
    }

    /**
     * Set the category the list of portfolio terms will be represented for
     *
     * @param category Category to represent portfolio terms from
     */
    public void setCategory(PortfolioCategoryDTO category) {
        this.category = category;
        inflate();
    }

    /**
     * Inflate
     * <p/>
     * Initialise the list of portfolio terms into the adapter for the list view
     */
    private void inflate() {
        // The adapter is attached only when a category exists, so the list stays empty until
        // setCategory is called with a non-null value.
        if (isAfterViews && category != null) {
            // The category is given to the adapter before the adapter is set on the list, so the
            // first layout pass already sees the terms.
            listAdapter.setCategory(category);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(this);
        }
    }

    /**
     * On Item Click
     * <p/>
     * Posts an event to notify any subscriber that a term has been clicked and changed, then animates the clicked row
     *
     * @param parent   Adapter view with an adapter class that extends base adapter
     * @param view     category view attached to the adapter view
     * @param position Position of the item in the adapter
     * @param id       Long representing the row ID of the category that was clicked
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used to index category.getTerms() directly, so the adapter rows must keep
        // the same order and count as that list. The clicked row is cast to CategoryView, so the
        // adapter must supply CategoryView rows or this cast throws.
        EventBus.getDefault().post(BusEvents.PortfolioTermChanged.get(category.getTerms().get(position)));
        ((CategoryView) view).startSelectionAnimation();
    }
}
