package com.qq.e.ads.cfg;

/**
 * Stand-in for the ad network's download-confirm policy (the ad service is not rebuilt here).
 */
public enum DownAPPConfirmPolicy {
    Default
}
