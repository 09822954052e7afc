package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix callback (com.baidu.location.BDLocationListener).
 * Called on the main thread with each fix that LocationClient delivers.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
