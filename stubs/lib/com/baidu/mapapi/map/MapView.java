// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a plain map view and map model written from the app's calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

/**
 * A view of a BaiduMap without map tiles: a plain background with the markers and the user's position
 * placed around the map centre (Web Mercator scale at the current zoom). A tap selects the marker
 * under it, or reports the tapped position.
 */
public class MapView extends View {
    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX;
    private float mDownY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Does nothing in this stub, whereas Baidu's MapView pauses its map rendering.
     */
    public void onPause() {
    }

    public void onDestroy() {
        mMap.mOverlays.clear();
    }

    /**
     * The centre of the view: the status target, else the user's position, else none.
     */
    private LatLng center() {
        if (mMap.mStatus.target != null) {
            return mMap.mStatus.target;
        }
        MyLocationData location = mMap.mMyLocationData;
        return location == null ? null : new LatLng(location.latitude, location.longitude);
    }

    /** Pixels per degree of longitude at the current zoom (256 px world at zoom 0). */
    private double pixelsPerDegree() {
        return 256 * Math.pow(2, mMap.mStatus.zoom) * getResources().getDisplayMetrics().density / 360.0;
    }

    private float[] toScreen(LatLng center, double latitude, double longitude) {
        double scale = pixelsPerDegree();
        double latScale = scale / Math.cos(Math.toRadians(center.latitude));
        return new float[] {
                (float) (getWidth() / 2f + (longitude - center.longitude) * scale),
                (float) (getHeight() / 2f - (latitude - center.latitude) * latScale)};
    }

    private LatLng fromScreen(LatLng center, float x, float y) {
        double scale = pixelsPerDegree();
        double latScale = scale / Math.cos(Math.toRadians(center.latitude));
        return new LatLng(center.latitude - (y - getHeight() / 2f) / latScale,
                center.longitude + (x - getWidth() / 2f) / scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(242, 239, 233));
        LatLng center = center();
        if (center == null) {
            return;
        }
        for (Overlay overlay : mMap.mOverlays) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                float[] p = toScreen(center, marker.getPosition().latitude, marker.getPosition().longitude);
                Bitmap bitmap = marker.mIcon == null ? null : marker.mIcon.getBitmap(getResources());
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, p[0] - bitmap.getWidth() / 2f, p[1] - bitmap.getHeight(), mPaint);
                } else {
                    mPaint.setColor(Color.RED);
                    canvas.drawCircle(p[0], p[1], dp(6), mPaint);
                }
            }
        }
        MyLocationData location = mMap.mMyLocationData;
        if (mMap.mMyLocationEnabled && location != null) {
            float[] p = toScreen(center, location.latitude, location.longitude);
            mPaint.setColor(Color.argb(60, 33, 150, 243));
            canvas.drawCircle(p[0], p[1], (float) (location.accuracy / metresPerPixel(center)), mPaint);
            mPaint.setColor(Color.rgb(33, 150, 243));
            canvas.drawCircle(p[0], p[1], dp(6), mPaint);
        }
    }

    private double metresPerPixel(LatLng center) {
        return 40075016.686 * Math.cos(Math.toRadians(center.latitude)) / 360.0 / pixelsPerDegree();
    }

    /**
     * Only taps are handled: dragging and pinching never move or zoom the map, unlike Baidu's
     * MapView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                LatLng center = center();
                if (center != null && Math.abs(event.getX() - mDownX) <= slop
                        && Math.abs(event.getY() - mDownY) <= slop) {
                    mMap.onTap(markerAt(center, event.getX(), event.getY()),
                            fromScreen(center, event.getX(), event.getY()));
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The top-most marker within 24dp of the point, or null.
     */
    private Marker markerAt(LatLng center, float x, float y) {
        for (int i = mMap.mOverlays.size() - 1; i >= 0; i--) {
            Overlay overlay = mMap.mOverlays.get(i);
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                float[] p = toScreen(center, marker.getPosition().latitude, marker.getPosition().longitude);
                if (Math.hypot(p[0] - x, p[1] - y) <= dp(24)) {
                    return marker;
                }
            }
        }
        return null;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
