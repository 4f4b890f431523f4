/*
 * Stand-in for the Google Maps Android API (Play services, not served here):
 * com.google.android.gms.maps.MapView. It renders no map: a plain light-green area, with a small
 * filled circle at its centre once a marker has been placed on its map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private static final int BACKGROUND_COLOUR = 0xFFD6EFC7;
    private static final int MARKER_COLOUR = 0xFFD93025;
    private static final float MARKER_RADIUS_DP = 6;

    private final GoogleMap map = new GoogleMap(this);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(BACKGROUND_COLOUR);
        markerPaint.setColor(MARKER_COLOUR);
        setWillNotDraw(false);
    }

    /**
     * Empty here; the SDK's view needs onCreate before it shows a map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Like the real view, the callback always runs later on the main thread, never inside this call.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All markers draw as one centred dot.
        if (!map.markers.isEmpty()) {
            float radius = MARKER_RADIUS_DP * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, markerPaint);
        }
    }

}
