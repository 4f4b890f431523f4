/*
 * Label view that shows a title in a given text colour, filled from an event category, an event
 * collection, a portfolio category or a portfolio term. Each bind stores the title and colour,
 * then calls inflate to push them to the TextView. startSelectionAnimation turns the text to the
 * primary colour and widens a selection overlay from the title's width to the view's width. When
 * that animation ends or is cancelled, reset collapses the overlay to zero and reapplies the
 * stored colour.
 */
package com.elsaren.android.thisisgalway.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.dto.EventCategoryDTO;
import com.elsaren.android.thisisgalway.dto.EventCollectionDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioTermDTO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_category)
public class CategoryView extends FrameLayout {

	@ViewById(R.id.title)
	protected TextView titleView;

	@ViewById(R.id.selection_effect)
	protected View selectionEffectView;

	private boolean isAfterViews;

	private String title;

	private int textColour;

	public CategoryView(Context context) {
		super(context);
	}

	public CategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@AfterViews
	protected void afterViews() {
		isAfterViews = true;
		inflate();
	}

	public void bind(EventCategoryDTO category) {
		title = category.getName();
		// Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". It throws
		// IllegalArgumentException for anything else, so a malformed colour makes the whole bind
		// fail before inflate runs.
		textColour = Color.parseColor(category.getColour());

		inflate();
	}

	public void bind(EventCollectionDTO collection) {
		title = collection.getTitle();
		// A collection's title is always shown in white, whatever its data holds.
		textColour = Color.WHITE;

		inflate();
	}

	public void bind(PortfolioCategoryDTO category) {
		title = category.getName();
		textColour = Color.parseColor(category.getColour());

		inflate();
	}

	public void bind(PortfolioTermDTO term) {
		title = term.getName();
		textColour = Color.parseColor(term.getColour());

		inflate();
	}

	private void inflate() {
		if (isAfterViews || textColour == 0 || title == null) {
			titleView.setText(title);
			titleView.setTextColor(textColour);
		}
	}

	public void startSelectionAnimation() {
		titleView.setTextColor(getResources().getColor(R.color.colorPrimary));

		// Example: a 40-pixel title in a 200-pixel view animates the overlay width from 40 to 200
		// over 150 ms, eased at both ends.
		final ValueAnimator anim = ValueAnimator.ofInt(titleView.getWidth(), getWidth());
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				final int val = (Integer) valueAnimator.getAnimatedValue();
				// The same LayoutParams object is set again because setLayoutParams is what
				// requests a new layout with the changed width.
				final ViewGroup.LayoutParams layoutParams = selectionEffectView.getLayoutParams();
				layoutParams.width = val;
				selectionEffectView.setLayoutParams(layoutParams);
			}
		});

		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				reset();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				reset();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(150);
		anim.start();
	}

	/**
	 * Runs on the UI thread 150 ms after being called, so after the animation stops the overlay
	 * stays at full width a further 150 ms before it collapses.
	 */
	@UiThread(delay = 150)
	protected void reset() {
		final ViewGroup.LayoutParams layoutParams = selectionEffectView.getLayoutParams();
		layoutParams.width = 0;
		selectionEffectView.setLayoutParams(layoutParams);

		inflate();
		invalidate();
	}

}
