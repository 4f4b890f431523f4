/*
 * Shows a millisecond timestamp as an abbreviated month name and a day of month. The timestamp
 * starts at -1 to mark it unset. inflate writes text only once afterViews has run and a timestamp
 * of zero or more is bound, so bind and view binding may come in either order.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_date)
public class DateView extends FrameLayout {

	@ViewById(R.id.month)
	protected TextView monthView;

	@ViewById(R.id.day)
	protected TextView dayView;

	private static final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
	private static final SimpleDateFormat dayFormat = new SimpleDateFormat("d");

	private boolean isAfterViews;

	private long timestamp = -1;

	public DateView(Context context) {
		super(context);
	}

	public DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@AfterViews
	protected void afterViews() {
		isAfterViews = true;
		inflate();
	}

	public void bind(long timestamp) {
		this.timestamp = timestamp;

		inflate();
	}

	private void inflate() {
		// Negative timestamps are never shown, and the views keep their previous text. Example: 0
		// formats as "Jan" and "1" when the default time zone is UTC, but as "Dec" and "31" in
		// zones west of it.
		if (isAfterViews && timestamp >= 0) {
			final String month = monthFormat.format(timestamp);
			final String day = dayFormat.format(timestamp);

			monthView.setText(month);
			dayView.setText(day);
		}
	}
}
