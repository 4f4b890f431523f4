/*
 * Shows one portfolio collection as a clickable image tile whose height follows the image's aspect
 * ratio. Content arrives through bind, but it is applied only once afterViews has marked the child
 * views ready. inflate runs from both entry points and acts for whichever comes last. onMeasure
 * sizes the image and the whole frame from the bound image's stored width and height. A click
 * posts a PortfolioCollectionSelected event carrying the bound collection on the default EventBus.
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

@EViewGroup(R.layout.view_portfolio_collection)
public class PortfolioCollectionView extends FrameLayout implements View.OnClickListener {

   @SuppressWarnings("unused")
   private static final String LOG_TAG = PortfolioCollectionView.class.getSimpleName();

   @ViewById(R.id.container)
   protected View containerView;

   @ViewById(R.id.image)
   protected ImageView imageView;

   @ViewById(R.id.description_container)
   protected LinearLayout descriptionContainer;

   @ViewById(R.id.description)
   protected TextView descriptionView;

   /**
    * Set by afterViews; until then the injected child views cannot be used.
    */
   private boolean isAfterViews;
   private PortfolioCollectionDTO collection;

   public PortfolioCollectionView(Context context) {
      super(context);
   }

   public PortfolioCollectionView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public PortfolioCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @AfterViews
   protected void afterViews() {
      isAfterViews = true;
      inflate();
      // Replaces whatever layout params the parent supplied, making the tile full width with
      // wrapped height.
      setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
   }

   public void bind(PortfolioCollectionDTO collection) {
      this.collection = collection;
      inflate();
      // Requests a redraw after the image load has been started.
      invalidate();
   }

   private void inflate() {
      // Both checks are needed because bind may run before or after afterViews. The click listener
      // is attached only here, so onClick never sees a null collection.
      if (isAfterViews && collection != null) {
         ImageLoader.load(collection.getImage().getUrl(), imageView, getContext());
         setOnClickListener(this);
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      Log.d(LOG_TAG, "onMeasure");
      if (collection != null) {
         // Calculate heights based on aspect ratio and width:
         int imageWidth = MeasureSpec.getSize(widthMeasureSpec);
         // Scales the stored image height by the ratio of available width to stored image width.
         // For example, a width of 1080 with a 1600 by 900 image gives 1080/1600*900 = 607.5,
         // truncated to 607.
         int imageHeight = (int) ((((float) imageWidth) / collection.getImage().getWidth()) * collection.getImage().getHeight());

         // Calculate measure specs:
         int imageHeightMeasureSpec = MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY);

         imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
         imageView.measure(widthMeasureSpec, imageHeightMeasureSpec);

         //Set the heights for the Height measurements
         heightMeasureSpec = MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY);
      }

      // With no collection bound, the incoming specs pass through unchanged, so the frame falls
      // back to normal FrameLayout measuring.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

   }

   @Override
   public void onClick(View v) {
      EventBus.getDefault().post(BusEvents.PortfolioCollectionSelected.get(collection));
   }
}
