package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.activity.PortfolioActivity_;
import com.elsaren.android.thisisgalway.dto.PortfolioDTO;
import com.elsaren.android.thisisgalway.utils.ImageLoader;
import com.elsaren.android.thisisgalway.utils.TagsHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Portfolio Tile View - Frame Layout implementing OnClickListener
 * <p/>
 * Manages a singular Portfolio Business Domain Object and inflates it into a tile.  When this tile is pressed it will
 * open the portfolio activity for that portfolio.
 *
 * @see com.elsaren.android.thisisgalway.dto.PortfolioDTO
 */
@EViewGroup(R.layout.view_portfolio_tile)
public class PortfolioTileView extends FrameLayout implements View.OnClickListener {

    @ViewById(R.id.container)
    protected View containerView;

    @ViewById(R.id.image)
    protected ImageView imageView;

    @ViewById(R.id.title)
    protected TextView titleView;

    @ViewById(R.id.category)
    protected TextView categoryView;

    @ViewById(R.id.location)
    protected TextView locationView;

    private boolean isAfterViews;
    private PortfolioDTO portfolio;

    /**
     * Constructor initialising this view with a context
     *
     * @param context Context of the application
     */
    public PortfolioTileView(Context context) {
        super(context);
    }

    /**
     * Constructor initialising this view with a context and an attribute set
     *
     * @param context Context of the application
     * @param attrs   Set of attributes initialised with the tag
     */
    public PortfolioTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * constructor initialising this view with a context, attribute set and a define style
     *
     * @param context      Context of the application
     * @param attrs        Set of attributes initialised with the tag
     * @param defStyleAttr Default style attribute
     */
    public PortfolioTileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * After views
     * <p/>
     * Triggers the view to inflate now that all bean and view injections have been performed
     */
    @AfterViews
    protected void afterViews() {
        // Content is filled in only after injection, because inflate writes to the injected text
        // and image views.
        isAfterViews = true;
        inflate();
    }

    /**
     * Bind a new portfolio to this view for management
     * <p/>
     * This method can be triggered at any point in time the view properties need to be modified on the fly
     *
     * @param portfolio Portfolio DTO to represent this portfolio tile view against
     */
    public void bind(PortfolioDTO portfolio) {
        this.portfolio = portfolio;
        invalidate();
        inflate();
    }

    /**
     * Inflate
     * <p/>
     * Inflates the portfolio tile with a portfolios image, title, location and category label
     */
    private void inflate() {
        // Both conditions are needed because bind can run before or after injection, and inflate
        // is called from both paths.
        if (isAfterViews && portfolio != null) {
            ImageLoader.load(portfolio.getHeaderImage().getUrl(), imageView, getContext());

            // A portfolio without a category shows empty text and keeps the tag view's existing
            // background.
            String category = "";
            if (portfolio.getCategory() != null) {
                category = portfolio.getCategory().getName();
                TagsHelper.setBackground(portfolio.getCategory().getColour(), categoryView, getContext());
            }
            String title = portfolio.getTitle();
            // Falls back to the address when the area is null. getLocation itself must not be
            // null.
            String location = portfolio.getLocation().getArea() != null ? portfolio.getLocation().getArea() : portfolio.getLocation().getAddress();
            categoryView.setText(category);
            titleView.setText(title);
            locationView.setText(location);
            // The click listener is attached only once a portfolio is bound, so onClick never runs
            // with no portfolio.
            setOnClickListener(this);
        }
    }

    /**
     * On Click
     * <p/>
     * Opens the portfolio activity for the portfolio shown in this tile.
     *
     * @param v Click View object which inflated from this tile once clicked
     */
    @Override
    public void onClick(View v) {
        // The portfolio id travels in the "event_id" extra.
        PortfolioActivity_.intent(getContext()).portfolioId(portfolio.getId()).start();
    }
}
