package com.elsaren.android.thisisgalway.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.elsaren.android.thisisgalway.dto.ImageDTO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Image loading through Picasso, which keeps the downloaded images in its caches.
 */
public class ImageLoader {

    private static final String LOG_TAG = ImageLoader.class.getSimpleName();

    /**
     * Returns at once; the image appears in the view once Picasso has it.
     */
    public static void load(String url, ImageView imageView, Context context) {
        Picasso.with(context).load(url).into(imageView);
    }

    /**
     * Downloads the image on the calling thread, so it is cached for later loads. Must not run on
     * the main thread. A null image or one without url is skipped.
     */
    public static void cacheSynchrous(ImageDTO image, Context context) {
        if (image == null || TextUtils.isEmpty(image.getUrl())) {
            return;
        }
        try {
            // get() blocks until the download finishes, which is why this must stay off the main
            // thread. The bitmap is dropped; only the cache entry matters.
            Picasso.with(context).load(image.getUrl()).get();
        } catch (IOException e) {
            // A failed download is logged and swallowed, so the caller never sees it.
            Log.e(LOG_TAG, "Could not cache image " + image.getUrl(), e);
        }
    }

    /**
     * Returns the images that have a url, in their order.
     */
    public static List<ImageDTO> validate(List<ImageDTO> images) {
        final List<ImageDTO> validImages = new ArrayList<>();
        // Neither the list nor any element may be null.
        for (ImageDTO image : images) {
            if (!TextUtils.isEmpty(image.getUrl())) {
                validImages.add(image);
            }
        }
        return validImages;
    }

}
