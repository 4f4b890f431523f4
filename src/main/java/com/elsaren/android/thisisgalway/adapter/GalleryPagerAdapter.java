/*
 * Supplies ViewPager pages for a list of images. setImages replaces the list and redraws, and
 * instantiateItem builds one image view per page and hands its URL to ImageLoader.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elsaren.android.thisisgalway.dto.ImageDTO;
import com.elsaren.android.thisisgalway.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * One full-size picture per page. Pages are plain image views; the grey background shows until
 * the image has loaded.
 */
@EBean
public class GalleryPagerAdapter extends PagerAdapter {

    /**
     * The alpha byte is FF, so the placeholder is fully opaque.
     */
    private static final int PLACEHOLDER_COLOUR = 0xFFDDDDDD;

    @RootContext
    protected Context context;

    /**
     * Starts empty so that getCount is 0 before setImages is called.
     */
    private List<ImageDTO> images = new ArrayList<>();

    public void setImages(List<ImageDTO> images) {
        // Keeps the caller's list itself, not a copy; later edits to it reach the pager only after
        // another notifyDataSetChanged.
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP scales the image to fill the page while keeping its aspect ratio, and crops
        // what overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(PLACEHOLDER_COLOUR);
        ImageLoader.load(images.get(position).getUrl(), imageView, context);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
