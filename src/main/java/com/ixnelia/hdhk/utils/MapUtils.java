/*
 * Opens RouteActivity with a destination's coordinates, name and city as Intent extras.
 */
package com.ixnelia.hdhk.utils;

import android.content.Context;
import android.content.Intent;

import com.ixnelia.hdhk.hairdressing.activity.tab1.RouteActivity;

public final class MapUtils {
    public static void goMap(Context ctx, String latitude, String longitude, String storeName, String city) {
        //打开导航界面
        Intent intentMap = new Intent(ctx, RouteActivity.class);
        // Coordinates are stored as doubles, so the receiver must read them as doubles. Null or
        // non-numeric strings throw before the activity starts.
        intentMap.putExtra("latitude", Double.parseDouble(latitude));
        intentMap.putExtra("longitude", Double.parseDouble(longitude));
        intentMap.putExtra("shopname", storeName);
        intentMap.putExtra("city", city);
        ctx.startActivity(intentMap);
    }
}
