/*
 * Three-level browsing screen on one RecyclerView: the list of categories, then the portfolios of
 * one category, then those portfolios narrowed to one term. Events on the default EventBus drive
 * it: category selection, term change, the toolbar categories button and screen switches. Each
 * step posts filter text, filter visibility and arrow visibility events for the toolbar.
 * currentCategory and currentTerm record which level is shown, and onBackPressed climbs back one
 * level per press. A terms menu view, handed to MenuHelper, is toggled only while this screen is
 * visible.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.PortfolioAdapter;
import com.elsaren.android.thisisgalway.adapter.SeeAndDoAdapter;
import com.elsaren.android.thisisgalway.decorators.VerticalSpacingItemDecorator;
import com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioTermDTO;
import com.elsaren.android.thisisgalway.utils.BackManager;
import com.elsaren.android.thisisgalway.utils.BusEvents;
import com.elsaren.android.thisisgalway.utils.MenuHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EViewGroup(R.layout.view_see_do)
public class SeeDoView extends FrameLayout implements BackManager.BackListener {
    private static final String LOG_TAG = SeeDoView.class.getSimpleName();

    @Bean
    protected BackManager backManager;
    @Bean
    protected SeeAndDoAdapter seeAndDoAdapter;
    @Bean
    protected PortfolioAdapter portfolioAdapter;
    @Bean
    protected MenuHelper menuHelper;
    @ViewById(R.id.recycler)
    protected RecyclerView recyclerView;
    @ViewById(R.id.terms_menu)
    protected PortfolioTermsListView termsView;
    @Bean
    protected VerticalSpacingItemDecorator verticalSpacingItemDecorator;

    /**
     * Created in the constructor, so it already exists when afterViews attaches it to the
     * recycler.
     */
    private LinearLayoutManager layoutManager;
    private PortfolioCategoryDTO currentCategory;
    private PortfolioTermDTO currentTerm;
    /**
     * Starts true, so back presses and menu toggles are handled before any screen-change event
     * arrives.
     */
    private boolean isVisible = true;

    public SeeDoView(Context context) {
        super(context);

        init();
    }

    public SeeDoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SeeDoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @AfterViews
    protected void afterViews() {
        // Start listening for back presses to intercept
        backManager.addListener(this, LOG_TAG);

        // MenuHelper receives the terms menu only here, after termsView is bound; later toggle
        // calls act on this view.
        menuHelper.setMenuView(termsView);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(verticalSpacingItemDecorator);
        EventBus.getDefault().register(this);
        fetch();
    }

    /**
     * Returns to the top level by clearing both current fields, restoring default spacing and
     * attaching the category adapter. It posts no toolbar events, so callers post the ones they
     * need.
     */
    private void fetch () {
        verticalSpacingItemDecorator.setDefaultSpacing();

        currentCategory = null;
        currentTerm = null;
        recyclerView.setAdapter(seeAndDoAdapter);
    }

    /**
     * Shows the category's portfolios and points the terms menu at that category. currentTerm is
     * cleared, so the next back press goes to the category list.
     */
    protected void fetchByCategory(PortfolioCategoryDTO category) {
        termsView.setCategory(category);
        verticalSpacingItemDecorator.setDefaultSpacing();
        portfolioAdapter.fetchByCategory(category);
        recyclerView.setAdapter(portfolioAdapter);

        currentCategory = category;
        currentTerm = null;

        EventBus.getDefault().post(BusEvents.SetFilterVisibility.get(true));
        EventBus.getDefault().post(BusEvents.SetFilterArrowVisibility.get(true));
    }

    /**
     * Keeps currentCategory as it is, so a back press from a term returns to that category's
     * portfolios. Term results use zero spacing; fetchByCategory restores the default.
     */
    protected void fetchByTerm(PortfolioTermDTO term) {
        verticalSpacingItemDecorator.setSpacingPx(0);
        portfolioAdapter.fetchByTerm(term);
        recyclerView.setAdapter(portfolioAdapter);

        currentTerm = term;

        EventBus.getDefault().post(BusEvents.SetFilterVisibility.get(true));
        EventBus.getDefault().post(BusEvents.SetFilterArrowVisibility.get(true));
    }

    @Subscribe
    public void onSwitcherScreenChanged(BusEvents.SwitcherScreenChanged event) {
        // Each time this screen is shown, it hides the filter bar and arrow and resets to the
        // category list.
        if (event.getVisibleScreen() == BusEvents.SwitcherScreenChanged.SCREEN_SEE_DO) {
            EventBus.getDefault().post(BusEvents.SetFilterVisibility.get(false));
            EventBus.getDefault().post(BusEvents.SetFilterArrowVisibility.get(false));

            fetch();

            isVisible = true;
        }
        else {
            isVisible = false;
        }
    }

    @Subscribe
    public void onCategoryChanged(BusEvents.SeeAndDoCategorySelected event) {
        EventBus.getDefault().post(BusEvents.SetFilterText.get(event.getCategory().getName()));

        fetchByCategory(event.getCategory());
    }

    @Subscribe
    public void onToolbarCategoriesClicked(BusEvents.ToolbarCategoriesClicked event) {
        // toggleMenu checks isVisible, so the button has no effect while another screen is shown.
        toggleMenu();
    }

    @Subscribe
    public void onTermChanged(BusEvents.PortfolioTermChanged event) {
        EventBus.getDefault().post(BusEvents.SetFilterText.get(event.getTerm().getName()));

        fetchByTerm(event.getTerm());

        // Choosing a term updates the list first and then toggles the terms menu.
        toggleMenu();
    }

    /**
     * Runs on the UI thread, so event handlers can call it from any thread.
     */
    @UiThread
    protected void toggleMenu() {
        if(isVisible) {
            menuHelper.toggle();
        }
    }

    @Override
    public boolean onBackPressed() {
        if(isVisible) {
            // A term with no category matches neither branch, so the press is not consumed.
            if (currentTerm != null && currentCategory != null) {
                EventBus.getDefault().post(BusEvents.SetFilterText.get(currentCategory.getName()));

                fetchByCategory(currentCategory);
                return true;
            }
            else if (currentCategory != null) {
                EventBus.getDefault().post(BusEvents.SetFilterText.getDefault());
                EventBus.getDefault().post(BusEvents.SetFilterVisibility.get(false));
                EventBus.getDefault().post(BusEvents.SetFilterArrowVisibility.get(false));

                fetch();
                return true;
            }

        }
        return false;
    }
}
