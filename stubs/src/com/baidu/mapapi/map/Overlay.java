// Stand-in for the Baidu map SDK (com.baidu.mapapi: a native map renderer and route service, not
// rebuilt here): only the members the app calls.
package com.baidu.mapapi.map;

/** Something drawn on the map; it stays until the map is cleared or it is removed. */
public class Overlay {
    BaiduMap map;

    public void remove() {
        map.remove(this);
    }
}
