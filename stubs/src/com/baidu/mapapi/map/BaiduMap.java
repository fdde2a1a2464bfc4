// Stand-in for the Baidu map SDK (com.baidu.mapapi: a native map renderer and route service, not
// rebuilt here): only the members the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the overlays, the centre and zoom, the info window and the listeners of one MapView. It
 * may be driven from any thread: the view redraws itself on the main looper.
 */
public class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    LatLng center = new LatLng(30.0, 110.0);
    float zoom = 12;
    InfoWindow infoWindow;
    OnMarkerClickListener markerClickListener;
    OnMapLoadedCallback mapLoadedCallback;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlay.map = this;
        synchronized (overlays) {
            overlays.add(overlay);
        }
        view.refresh();
        return overlay;
    }

    void remove(Overlay overlay) {
        synchronized (overlays) {
            overlays.remove(overlay);
        }
        view.refresh();
    }

    public void clear() {
        synchronized (overlays) {
            overlays.clear();
        }
        infoWindow = null;
        view.refresh();
    }

    public List<Overlay> getOverlays() {
        synchronized (overlays) {
            return new ArrayList<Overlay>(overlays);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        }
        if (update.zoom > 0) {
            zoom = update.zoom;
        }
        view.refresh();
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.refresh();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        view.loadedCallbackSet();
    }
}
