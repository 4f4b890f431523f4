package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;

/**
 * Each getInstance_ call builds a new adapter; rebind swaps the context and reruns init_.
 */
public final class GalleryPagerAdapter_ extends GalleryPagerAdapter {

    private Context context_;

    private GalleryPagerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static GalleryPagerAdapter_ getInstance_(Context context) {
        return new GalleryPagerAdapter_(context);
    }

    /**
     * Only the context is injected; the image list stays empty until setImages.
     */
    private void init_() {
        context = context_;
    }

    /**
     * Pages built after this use the new context; the image list is kept.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
