/*
 * Stand-in for the ad bridge's splash listener (the ad SDK is not rebuilt): no ad is ever served,
 * so a loader reports only failures through it.
 */
package com.dz.lib.bridge.declare.ad.listener;

public interface SplashAdListener {

    void onADFail(String message, String code, String adId);
}
