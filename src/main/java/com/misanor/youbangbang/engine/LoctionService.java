/*
 * One LocationClient is set up once, for GPS, bd09ll coordinates and address details. It forwards
 * every fix to whichever listener startLoctionOnes stored last.
 */
package com.misanor.youbangbang.engine;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 全局共用一个百度定位客户端。startLoctionOnes 把下一次定位结果交给传入的监听（替换上一个），
 * 收到结果后由调用者 stop()。
 */
public class LoctionService {
    private static LoctionService instance;
    private final LocationClient client;
    private BDAbstractLocationListener listener;

    private LoctionService(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);              // 需要省市区和地址
        option.setIsNeedLocationDescribe(true);
        client.setLocOption(option);
        // Registered once for the client's lifetime; swapping listeners happens through the field,
        // not by registering again.
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Reads the field at delivery time, so startLoctionOnes must have stored a
                // listener before any fix arrives.
                listener.onReceiveLocation(location);
            }
        });
    }

    public static synchronized LoctionService getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the client holds no short-lived activity.
            instance = new LoctionService(context.getApplicationContext());
        }
        return instance;
    }

    public void startLoctionOnes(BDAbstractLocationListener listener) {
        // The listener is stored before start, so the first fix already finds it.
        this.listener = listener;
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public boolean isStarted() {
        return client.isStarted();
    }
}
