/*
 * Shows a portfolio collection as an image tile with an optional text description underneath,
 * sized so the image keeps its aspect ratio. bind stores the collection, and afterViews marks the
 * injected children ready. inflate is called from both, and only once both have happened does it
 * load the image and show or hide the description. onMeasure derives the image height from the
 * width, adds the description's natural height when it is visible, and fixes the frame to that
 * total. A click posts a PortfolioCollectionSelected event with the bound collection.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.dto.PortfolioCollectionDTO;
import com.elsaren.android.thisisgalway.utils.BusEvents;
import com.elsaren.android.thisisgalway.utils.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.view_portfolio_collection_with_description)
public class PortfolioCollectionWithDescriptionView extends FrameLayout implements View.OnClickListener {

   @SuppressWarnings("unused")
   private static final String LOG_TAG = PortfolioCollectionWithDescriptionView.class.getSimpleName();

   @ViewById(R.id.container)
   protected View containerView;

   @ViewById(R.id.image)
   protected ImageView imageView;

   @ViewById(R.id.description_container)
   protected LinearLayout descriptionContainer;

   @ViewById(R.id.description)
   protected TextView descriptionView;

   /**
    * Becomes true in afterViews; inflate must not touch child views before that.
    */
   private boolean isAfterViews;
   private PortfolioCollectionDTO collection;

   public PortfolioCollectionWithDescriptionView(Context context) {
      super(context);
   }

   public PortfolioCollectionWithDescriptionView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public PortfolioCollectionWithDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @AfterViews
   protected void afterViews() {
      isAfterViews = true;
      inflate();
      // Overrides any parent-supplied params with full width and wrapped height.
      setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
   }

   public void bind(PortfolioCollectionDTO collection) {
      this.collection = collection;
      inflate();
      invalidate();
   }

   private void inflate() {
      // Whichever of bind and afterViews runs second does the work. The click listener is attached
      // only here, so onClick always has a bound collection.
      if (isAfterViews && collection != null) {
         ImageLoader.load(collection.getImage().getUrl(), imageView, getContext());
         // A null or empty description hides the whole container, which onMeasure then counts as
         // zero height.
         if (collection.getDescription() != null && collection.getDescription().length() > 0) {
            descriptionContainer.setVisibility(View.VISIBLE);
            descriptionView.setText(collection.getDescription());
         } else {
            descriptionContainer.setVisibility(View.GONE);
         }
         setOnClickListener(this);
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      Log.d(LOG_TAG, "onMeasure");
      if (collection != null) {
         // Calculate heights based on aspect ratio and width:
         int imageWidth = MeasureSpec.getSize(widthMeasureSpec);
         // For example, a width of 1080 and a 1600 by 900 image give 1080/1600*900 = 607.5,
         // truncated to 607.
         int imageHeight = (int) ((((float) imageWidth) / collection.getImage().getWidth()) * collection.getImage().getHeight());
         int descriptionHeight = 0;

         // Calculate measure specs:
         int imageHeightMeasureSpec = MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY);
         int descriptionHeightMeasureSpec = 0;

         imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
         imageView.measure(widthMeasureSpec, imageHeightMeasureSpec);

         // Visibility here is whatever the last inflate set from the bound description.
         if (descriptionContainer.getVisibility() == View.VISIBLE) {
            // Measures with a very large upper bound to learn the description's natural height at
            // this width, then measures again with that height fixed exactly.
            descriptionContainer.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(999999, MeasureSpec.AT_MOST));
            descriptionHeight = descriptionContainer.getMeasuredHeight();

            descriptionHeightMeasureSpec = MeasureSpec.makeMeasureSpec(descriptionHeight, MeasureSpec.EXACTLY);
            descriptionContainer.measure(widthMeasureSpec, descriptionHeightMeasureSpec);
         }

         //Set the heights for the Height measurements
         heightMeasureSpec = MeasureSpec.makeMeasureSpec(imageHeight + descriptionHeight, MeasureSpec.EXACTLY);
      }

      // Frame height becomes image plus description, e.g. 607 + 120 = 727 for a 120-pixel
      // description. With no collection bound, the incoming specs pass through unchanged.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

   }

   @Override
   public void onClick(View v) {
      EventBus.getDefault().post(BusEvents.PortfolioCollectionSelected.get(collection));
   }
}
