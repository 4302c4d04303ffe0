// Stand-in for AMap location (com.amap.api.location.AMapLocationListener): receives each fix, or
// a failure (AMapLocation.getErrorCode() != 0), on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
