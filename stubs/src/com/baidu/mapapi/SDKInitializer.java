// Stand-in for the Baidu map SDK (com.baidu.mapapi: a native map renderer and route service, not
// rebuilt here): only the members the app calls.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
