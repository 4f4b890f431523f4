/*
 * Button-like view that shows a date as day of month and full month name, on a background that
 * switches between a regular and a selected colour. init fills the text only once afterViews has
 * set isAfterViews and bind has supplied a date, so the two may happen in either order.
 * setSelected takes its colours from setCustomColours when setUseCustomColours(true) is on, and
 * from the theme's primary colours otherwise.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.calendar_date_button)
public class CalendarDateButtonView extends FrameLayout {

	static private final String LOG_TAG = CalendarDateButtonView.class.getSimpleName();
	/**
	 * Example: the 5th of March renders as "March" and "5", with no zero padding, in the default
	 * locale.
	 */
	static private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
	static private SimpleDateFormat dayFormat = new SimpleDateFormat("d");

	@ViewById(R.id.day)
	protected TextView dayView;

	@ViewById(R.id.month)
	protected TextView monthView;

	@ViewById(R.id.container)
	protected View containerView;

	private boolean isAfterViews;
	private boolean useCustomColours;

	private Date date;

	private int regularColour;
	private int selectedColour;

	public CalendarDateButtonView(Context context) {
		super(context);
	}

	public CalendarDateButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarDateButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@AfterViews
	protected void afterViews() {
		isAfterViews = true;
		init();
	}

	public void bind(Date date) {
		this.date = date;
		init();
	}

	/**
	 * Only stores the colours; nothing is repainted until the next setSelected call.
	 */
	public void setCustomColours(int regularColour, int selectedColour) {
		this.regularColour = regularColour;
		this.selectedColour = selectedColour;
	}

	public void setUseCustomColours(boolean b) {
		this.useCustomColours = b;
	}

	private void init() {
		if (isAfterViews && date != null) {
			final String day = dayFormat.format(date);
			final String month = monthFormat.format(date);

			dayView.setText(day);
			monthView.setText(month);
		}
	}

	/**
	 * Needs the child views bound, since containerView is dereferenced. With custom colours on but
	 * setCustomColours never called, both colours are 0, which is fully transparent.
	 */
	public void setSelected(boolean b) {
		final int colour;
		if (b) {
			if (useCustomColours) {
				colour = selectedColour;
			} else {
				colour = getResources().getColor(R.color.colorPrimary);
			}
		} else {
			if (useCustomColours) {
				colour = regularColour;
			} else {
				colour = getResources().getColor(R.color.colorPrimaryDark);
			}
		}

		containerView.setBackgroundColor(colour);

		invalidate();
	}

}
