// Stand-in for the Baidu map SDK (com.baidu.mapapi: a native map renderer and route service, not
// rebuilt here): only the members the app calls.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);
}
