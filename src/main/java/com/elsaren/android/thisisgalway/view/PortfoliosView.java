/*
 * Portfolio collection screen that switches one RecyclerView between two adapters: the list of
 * collections, and the elements of one chosen collection. It listens on the default EventBus. A
 * switch to the portfolio screen resets it to the collection list, and a collection selection
 * shows that collection's elements and shows its title in the filter bar. Each change also posts a
 * toolbar colour event. currentCollection records which mode is shown, and onBackPressed uses it
 * together with isVisible to step back from a collection to the list. All setup waits for
 * afterViews, after the recycler is bound.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.PortfolioAdapter;
import com.elsaren.android.thisisgalway.adapter.PortfolioCollectionAdapter;
import com.elsaren.android.thisisgalway.adapter.PortfolioCollectionElementsAdapter;
import com.elsaren.android.thisisgalway.decorators.VerticalSpacingItemDecorator;
import com.elsaren.android.thisisgalway.dto.PortfolioCollectionDTO;
import com.elsaren.android.thisisgalway.utils.BackManager;
import com.elsaren.android.thisisgalway.utils.BusEvents;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EViewGroup(R.layout.view_portfolios)
public class PortfoliosView extends FrameLayout implements BackManager.BackListener
{
    private static final String LOG_TAG = PortfoliosView.class.getSimpleName();

    @Bean
    protected BackManager backManager;
    @Bean
    protected PortfolioAdapter portfolioAdapter;
    @Bean
    protected PortfolioCollectionAdapter portfolioCollectionAdapter;
    @Bean
    protected PortfolioCollectionElementsAdapter portfolioCollectionElementsAdapter;
    @ViewById(R.id.recycler)
    protected RecyclerView recyclerView;
    @Bean
    protected VerticalSpacingItemDecorator verticalSpacingItemDecorator;

    /**
     * Null while the collection list is shown and set to the chosen collection while its elements
     * are shown; onBackPressed acts only when it is non-null.
     */
    private PortfolioCollectionDTO currentCollection;
    private LinearLayoutManager layoutManager;
    /**
     * Starts false and is changed only by onSwitcherScreenChanged, so back presses are not
     * consumed until a screen-change event has marked this screen visible.
     */
    private boolean isVisible;

    public PortfoliosView(Context context) {
        super(context);
    }

    public PortfoliosView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortfoliosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    protected void afterViews() {
        // Start listening for back presses to intercept
        backManager.addListener(this, LOG_TAG);

        // The layout manager and spacing decoration are attached before fetch sets the first
        // adapter.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(verticalSpacingItemDecorator);
        EventBus.getDefault().register(this);
        fetch();
    }

    /**
     * Resets to the collection list: it restores default spacing, attaches the collection adapter,
     * clears currentCollection so back presses stop being intercepted, and returns the toolbar to
     * its default colour.
     */
    private void fetch () {
        verticalSpacingItemDecorator.setDefaultSpacing();
        recyclerView.setAdapter(portfolioCollectionAdapter);

        currentCollection = null;

        EventBus.getDefault().post(BusEvents.SetToolbarColour.getDefault(getContext()));
    }

    protected void fetchByCollection(PortfolioCollectionDTO collection) {
        // Collection elements are laid out with no vertical gap; fetch restores the default
        // spacing when leaving.
        verticalSpacingItemDecorator.setSpacingPx(0);

        // The collection is given to the adapter before the adapter is attached, so its data is in
        // place when the RecyclerView first queries it.
        portfolioCollectionElementsAdapter.setCollection(collection);
        recyclerView.setAdapter(portfolioCollectionElementsAdapter);

        currentCollection = collection;

        // Uses the collection's own header colour for the toolbar when it has one, and otherwise
        // the default colour.
        if (collection.getHeaderColour() != null) {
            EventBus.getDefault().post(BusEvents.SetToolbarColour.get(collection.getHeaderColour()));
        }
        else {
            EventBus.getDefault().post(BusEvents.SetToolbarColour.getDefault(getContext()));
        }
    }

    @Subscribe
    public void onSwitcherScreenChanged(BusEvents.SwitcherScreenChanged event) {
        // Every switch to this screen resets it to the collection list, so an opened collection is
        // not kept across screen switches.
        if (event.getVisibleScreen() == BusEvents.SwitcherScreenChanged.SCREEN_PORTFOLIO) {
            fetch();

            isVisible = true;
        }
        else {
            isVisible = false;
        }
    }

    @Subscribe
    public void onCollectionSelected(BusEvents.PortfolioCollectionSelected event) {
        // The filter bar shows the collection title; onBackPressed later clears that text and
        // hides the bar.
        EventBus.getDefault().post(BusEvents.SetFilterText.get(event.getCollection().getTitle()));
        EventBus.getDefault().post(BusEvents.SetFilterVisibility.get(true));

        fetchByCollection(event.getCollection());
    }

    @Override
    public boolean onBackPressed() {
        if (isVisible && currentCollection != null) {
            EventBus.getDefault().post(BusEvents.SetFilterText.getDefault());
            EventBus.getDefault().post(BusEvents.SetFilterVisibility.get(false));
            EventBus.getDefault().post(BusEvents.SetFilterArrowVisibility.get(false));

            fetch();

            return true;
        }
        return false;
    }
}
