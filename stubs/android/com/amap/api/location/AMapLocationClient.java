// Stand-in for AMap location (com.amap.api.location.AMapLocationClient). The real client asks its
// maker's servers, which no run here may reach, and a fresh fix needs a device. This one reports
// the fix that Android's LocationManager already holds: startLocation takes the newest
// last-known location of the GPS and network providers and, when the option asks for an address,
// looks it up with android.location.Geocoder (on a worker thread; empty strings when there is no
// geocoder or no answer). Without a fix it reports error 13, without location permission 12.
// Each startLocation reports once, always on the main thread, so stopLocation has nothing to stop;
// unRegisterLocationListener and onDestroy drop the listener, so a pending report goes nowhere.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private static final String TAG = "AMapLocationClient";
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public void stopLocation() {
    }

    public void onDestroy() {
        mListener = null;
    }

    public void startLocation() {
        Location fix;
        try {
            fix = lastKnownFix();
        } catch (SecurityException e) {
            deliver(new AMapLocation(ERROR_NO_PERMISSION));
            return;
        }
        if (fix == null) {
            deliver(new AMapLocation(ERROR_NO_FIX));
            return;
        }
        final AMapLocation result = new AMapLocation(0);
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        if (!mOption.needAddress || !Geocoder.isPresent()) {
            deliver(result);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fillAddress(result);
                deliver(result);
            }
        }, TAG).start();
    }

    private Location lastKnownFix() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        SecurityException denied = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER}) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                denied = e;
            } catch (IllegalArgumentException e) {
                // provider not on this device
            }
        }
        if (best == null && denied != null) {
            throw denied;
        }
        return best;
    }

    @SuppressWarnings("deprecation")
    private void fillAddress(AMapLocation result) {
        try {
            List<Address> list = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(result.latitude, result.longitude, 1);
            if (list == null || list.isEmpty()) {
                return;
            }
            Address a = list.get(0);
            result.province = orEmpty(a.getAdminArea());
            result.city = orEmpty(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
            result.district = orEmpty(a.getSubLocality());
            result.street = orEmpty(a.getThoroughfare());
            result.streetNum = orEmpty(a.getSubThoroughfare());
        } catch (Exception e) {
            Log.w(TAG, "no address for the fix", e);
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private void deliver(final AMapLocation location) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener listener = mListener;
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
