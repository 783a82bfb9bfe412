/*
 * Wraps a Baidu LocationClient. The constructor creates the client and applies a cached default
 * option set. Callers register BDLocationListener instances, then call start and stop, which both
 * check isStarted. setOption replaces the options and stops a running client first, so the caller
 * must call start again.
 */
package com.welrerex.chargingpile.f;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * <p>百度 Android SDK 定位辅助类</p>
 */

public class LocationHelper {
    private LocationClient locationClient = null;

    private LocationClientOption customOption;

    private LocationClientOption defaultOption;

    /**
     * Guards creation, start and stop of the client; addListener, removeListener and setOption do
     * not take it.
     */
    private Object lock = new Object();

    public LocationHelper(Context context) {
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                // The client always starts with the options from getDefaultOption until setOption
                // replaces them.
                locationClient.setLocOption(getDefaultOption());
            }
        }
    }

    /**
     * <p>添加位置变化事件监听器</p>
     *
     * @param listener 位置变化事件监听器，为空时不添加
     * @return 是否添加成功
     */
    public boolean addListener(BDLocationListener listener) {
        boolean result = false;
        if (listener != null) {
            // Nothing prevents registering the same listener more than once.
            locationClient.registerLocationListener(listener);
            result = true;
        }
        return result;
    }

    public void removeListener(BDLocationListener listener) {
        if (listener != null) {
            locationClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * <p>设置位置请求选项，在调用 start 之前调用，如果在 start 之后调用，相当于先调用 stop</p>
     *
     * @param option 位置请求选项
     * @return 始终为 false
     */
    public boolean setOption(LocationClientOption option) {
        boolean result = false;

        if (option != null) {
            // Stopping first means the new options apply only after the next start().
            if (locationClient.isStarted()) {
                locationClient.stop();
            }

            this.customOption = option;
            locationClient.setLocOption(option);
        }

        return result;
    }

    /**
     * Builds the default options once and then returns the same cached object on every call. This
     * method is not synchronized.
     */
    public LocationClientOption getDefaultOption() {
        if (defaultOption == null) {
            LocationClientOption option = new LocationClientOption();
            // The option is cached before it is configured, so it is only complete once this block
            // finishes.
            defaultOption = option;

            // 可选，设置定位模式：高精度
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

            // 可选，设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
            option.setCoorType("bd09ll");

            // 可选，设置发起定位请求的间隔，0 代表单次定位
            option.setScanSpan(0);

            // 可选，设置是否在 stop 的时候杀死定位进程
            option.setIgnoreKillProcess(false);

            // 可选，地址
            option.setIsNeedAddress(true);

            // 可选，定位结果中是否包含位置语义化描述
            option.setIsNeedLocationDescribe(false);

            // 可选，根据手机朝向返回定位结果
            option.setNeedDeviceDirect(false);

            // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
            option.setLocationNotify(false);

            option.setIsNeedLocationDescribe(false);

            // 可选，设置是否需要POI结果
            option.setIsNeedLocationPoiList(false);
            // 可选，设置是否收集Crash信息，参数为false即收集
            option.SetIgnoreCacheException(false);

        }
        return defaultOption;
    }

    public void start() {
        synchronized (lock) {
            // Calling start on a running client does nothing, so repeated calls are harmless.
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }


    public void stop() {
        synchronized (lock) {
            // Calling stop on a stopped client does nothing.
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }
}
