// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): reports the BDLocation set on this machine
// to its listeners on the main thread, on requestLocation() and every scan span (when 1000 ms or more) while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
                listener.onReceiveLocation(location);
        }
    };

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            report.run();
            if (started)
                handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started)
            return;
        started = true;
        // Below 1000 ms nothing is reported until requestLocation(), while Baidu's client locates
        // once on start.
        if (option.scanSpan >= 1000)
            handler.postDelayed(scan, option.scanSpan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
        handler.removeCallbacks(report);
    }

    /** @return 0 when a location will be reported, 1 when the client is not started */
    public int requestLocation() {
        if (!started)
            return 1;
        handler.post(report);
        return 0;
    }
}
