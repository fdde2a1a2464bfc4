// Stand-in for the Baidu map SDK (com.baidu.mapapi: a native map renderer and route service, not
// rebuilt here): only the members the app calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

/**
 * A plain map: a light background, polylines drawn as lines, markers as clickable image views and
 * the info window as a child view, placed by a simple projection around the map centre.
 */
public class MapView extends FrameLayout {
    private static final int MARKER_SIZE = 48;
    private final BaiduMap map = new BaiduMap(this);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean laidOut;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void refresh() {
        main.post(new Runnable() {
            @Override
            public void run() {
                rebuild();
            }
        });
    }

    void loadedCallbackSet() {
        if (laidOut) {
            fireLoaded();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!laidOut && w > 0 && h > 0) {
            laidOut = true;
            fireLoaded();
        }
        refresh();
    }

    private void fireLoaded() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (map.mapLoadedCallback != null) {
                    map.mapLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    private float x(LatLng point) {
        return getWidth() / 2f + (float) ((point.longitude - map.center.longitude) * scale());
    }

    private float y(LatLng point) {
        return getHeight() / 2f - (float) ((point.latitude - map.center.latitude) * scale());
    }

    private double scale() {
        return 256 * Math.pow(2, map.zoom) / 360;
    }

    private void rebuild() {
        removeAllViews();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                final Marker marker = (Marker) overlay;
                ImageView image = new ImageView(getContext());
                if (marker.icon != null) {
                    image.setImageResource(marker.icon.resourceId);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (map.markerClickListener != null) {
                            map.markerClickListener.onMarkerClick(marker);
                        }
                    }
                });
                LayoutParams params = new LayoutParams(MARKER_SIZE, MARKER_SIZE);
                params.leftMargin = (int) x(marker.position) - MARKER_SIZE / 2;
                params.topMargin = (int) y(marker.position) - MARKER_SIZE;
                addView(image, params);
            }
        }
        InfoWindow window = map.infoWindow;
        if (window != null) {
            if (window.view.getParent() != null) {
                ((FrameLayout) window.view.getParent()).removeView(window.view);
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = Math.max(0, (int) x(window.position) - getWidth() / 4);
            params.topMargin = Math.max(0, (int) y(window.position) + window.yOffset - MARKER_SIZE * 3);
            addView(window.view, params);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                for (int i = 1; i < line.points.size(); i++) {
                    canvas.drawLine(x(line.points.get(i - 1)), y(line.points.get(i - 1)),
                            x(line.points.get(i)), y(line.points.get(i)), paint);
                }
            }
        }
    }
}
