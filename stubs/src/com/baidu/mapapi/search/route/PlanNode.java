// Stand-in for the Baidu map SDK (com.baidu.mapapi: a native map renderer and route service, not
// rebuilt here): only the members the app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
    final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }
}
