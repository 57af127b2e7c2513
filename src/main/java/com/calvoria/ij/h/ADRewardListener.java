package com.calvoria.ij.h;

/**
 * 激励视频广告的回调接口
 */
public interface ADRewardListener {

    /** 广告加载成功*/
    void onSuccess();
    /** 广告加载错误*/
    void onError(ADError error);
    /** 奖励发放*/
    void onReward();
    /** 广告关闭*/
    void onClose();
}
