/*
 * A titled text row that appears only when it has content and can open an Activity when tapped.
 * The values from bind and the view references bound before afterViews meet in inflate. inflate
 * renders only once both have arrived, so bind may be called before or after the views are ready.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_detail_element)
public class DetailElementView extends FrameLayout implements View.OnClickListener {

    @ViewById(R.id.title) protected TextView titleView;
    @ViewById(R.id.content) protected TextView contentView;

    /**
     * Becomes true in afterViews; until then titleView and contentView may be unset, so inflate
     * does nothing.
     */
    private boolean isAfterViews;
    private String title;
    private String content;
    private Intent intent;

    public DetailElementView(Context context) {
        super(context);
    }

    public DetailElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailElementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    protected void afterViews() {
        isAfterViews = true;
        inflate();
    }

    /**
     * Stores the values and renders at once if the views are ready; otherwise afterViews renders
     * them later.
     */
    public void bind(String title, String content) {
        this.title = title;
        this.content = content;
        inflate();
    }

    /**
     * Only stores the intent, which is used on the next tap; nothing needs to be redrawn.
     */
    public void addAction(Intent intent) {
        this.intent = intent;
    }

    private void inflate() {
        // A null title leaves visibility and text as they were. With a title, bind("Hours", "")
        // hides the row, while bind("Hours", "9-5") shows both texts.
        if (isAfterViews && title != null) {
            if (content != null && content.length() != 0) {
                setVisibility(VISIBLE);
                titleView.setText(title);
                contentView.setText(content);
                setOnClickListener(this);
            } else {
                // nothing to show for this element
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A row whose content was never shown has no click listener; a shown row with no action
        // ignores taps.
        if (intent != null) {
            getContext().startActivity(intent);
        }
    }

}
