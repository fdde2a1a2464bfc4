// Stand-in for the Baidu map SDK (com.baidu.mapapi: a native map renderer and route service, not
// rebuilt here): only the members the app calls.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/** Draws a driving route on a map as one polyline through its nodes. */
public class DrivingRouteOverlay {
    private final BaiduMap map;
    private DrivingRouteLine line;

    public DrivingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(DrivingRouteLine line) {
        this.line = line;
    }

    public void addToMap() {
        map.addOverlay(new PolylineOptions().width(8).color(0xFF2E7D32).points(line.getPoints()));
    }

    public void zoomToSpan() {
        double lat = 0, lng = 0, span = 0;
        for (LatLng point : line.getPoints()) {
            lat += point.latitude / line.getPoints().size();
            lng += point.longitude / line.getPoints().size();
        }
        for (LatLng point : line.getPoints()) {
            span = Math.max(span, Math.max(Math.abs(point.latitude - lat), Math.abs(point.longitude - lng)));
        }
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
        map.animateMapStatus(MapStatusUpdateFactory.zoomTo((float) Math.max(3, 8 - Math.log(span + 1e-6) / Math.log(2))));
    }
}
