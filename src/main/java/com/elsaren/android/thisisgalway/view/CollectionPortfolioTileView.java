/*
 * Tile for one portfolio in a collection. It loads the header image, shows the category name on a
 * tag coloured by the category, shows the title and an optional description, and opens
 * PortfolioActivity_ for that portfolio when tapped. bind stores the data, and inflate fills the
 * views only once afterViews has run and a portfolio is set, so the two can happen in either
 * order. The view registers itself as click listener only inside inflate, once it has been filled.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.activity.PortfolioActivity_;
import com.elsaren.android.thisisgalway.dto.PortfolioCollectionElementDescriptionDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioDTO;
import com.elsaren.android.thisisgalway.utils.ImageLoader;
import com.elsaren.android.thisisgalway.utils.TagsHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_collection_portfolio_tile)
public class CollectionPortfolioTileView extends FrameLayout implements View.OnClickListener {

	@ViewById(R.id.image)
	protected ImageView imageView;

	@ViewById(R.id.category)
	protected TextView categoryView;

	@ViewById(R.id.title)
	protected TextView titleView;

	@ViewById(R.id.container)
	protected View containerView;

	@ViewById(R.id.description)
	protected TextView descriptionView;

	private boolean isAfterViews;

	private PortfolioDTO portfolio;
	private PortfolioCollectionElementDescriptionDTO description;

	public CollectionPortfolioTileView(Context context) {
		super(context);
	}

	public CollectionPortfolioTileView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CollectionPortfolioTileView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@AfterViews
	protected void afterViews() {
		isAfterViews = true;
		inflate();
	}

	public void bind(PortfolioDTO portfolio, PortfolioCollectionElementDescriptionDTO description) {
		this.portfolio = portfolio;
		this.description = description;

		invalidate();

		inflate();
	}

	private void inflate() {
		if (isAfterViews && portfolio != null) {
			// The header image, its URL and the category are dereferenced without checks, so each
			// must be non-null here.
			ImageLoader.load(portfolio.getHeaderImage().getUrl(), imageView, getContext());

			final String category = portfolio.getCategory().getName();
			final String title = portfolio.getTitle();

			TagsHelper.setBackground(portfolio.getCategory().getColour(), categoryView, getContext());
			categoryView.setText(category);
			titleView.setText(title);

			// A null description sets the view to GONE so that it takes no space; a later bind
			// with a description makes it visible again.
			if (description != null) {
				descriptionView.setVisibility(VISIBLE);
				descriptionView.setText(description.getDescription());
			} else {
				descriptionView.setVisibility(GONE);
			}

			setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		PortfolioActivity_.intent(getContext()).portfolioId(portfolio.getId()).start();
	}
}
