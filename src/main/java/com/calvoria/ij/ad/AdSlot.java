/*
 * Holds one ad slot read from a JSON object, taking a default for each missing key so that absent
 * fields do not throw. The constructor reads platform first and then uses it to pick the key that
 * supplies the app id. Only some values have public getters. AdSlotGroupMap and AdSlotList build
 * these slots from JSON arrays, and the slot comparators sort them by orderIndex.
 */
package com.calvoria.ij.ad;

import org.json.JSONObject;

/**
 * <p>广告位</p>
 * <p>
 * 保存从JSON读取的广告位信息
 */
public final class AdSlot {

    private int platform, direction, loadEnabled, showClose, orderIndex, positionType,
            proportion, refreshTime;
    private String appId, slotId, mediumCode, mediumName, positionId, positionCode, positionName;

    public AdSlot(JSONObject adObject) {
        // These defaults are set before the null check. A null object therefore still gives
        // direction 1, load 1, close 0 and refresh 30, while platform, orderIndex and positionType
        // stay 0 and every string stays null.
        direction = 1;
        loadEnabled = 1;
        showClose = 0;
        proportion = 0;
        refreshTime = 30;
        if (adObject == null) return;
        // Platform must be assigned before readAppId, which switches on it. A missing key gives
        // -1, which AdSlotList rejects.
        platform = adObject.optInt("AdPlatform", -1);
        appId = readAppId(adObject);
        direction = adObject.optInt("Direction", 1);
        slotId = adObject.optString("Id", "");
        loadEnabled = adObject.optInt("IsLoad", 1);
        showClose = adObject.optInt("IsShowClose", 0);
        mediumCode = adObject.optString("MediumCode", "");
        mediumName = adObject.optString("MediumName", "");
        orderIndex = adObject.optInt("OrderIndex", 1);
        positionType = adObject.optInt("PositionType", -1);
        positionCode = adObject.optString("PositionCode", "");
        positionId = adObject.optString("PositionID", "");
        positionName = adObject.optString("PositionName", "");
        proportion = adObject.optInt("Proportion", 0);
        refreshTime = adObject.optInt("RefreshTime", 30);
    }

    /**
     * Platform 2, for example, reads key AppID1. Any platform other than 1, 2, 4 or 5, such as -1
     * or 3, yields an empty string.
     */
    private String readAppId(JSONObject adObject) {
        switch (platform) {
            case 1:
                return adObject.optString("AppID", "");
            case 2:
                return adObject.optString("AppID1", "");
            case 4:
                return adObject.optString("AppID4", "");
            case 5:
                return adObject.optString("AppID5", "");
        }
        return "";
    }

    private String getSlotId() {
        return slotId;
    }

    private int getLoadEnabled() {
        return loadEnabled;
    }

    private String getMediumCode() {
        return mediumCode;
    }

    private String getMediumName() {
        return mediumName;
    }

    private String getPositionId() {
        return positionId;
    }

    private String getPositionName() {
        return positionName;
    }

    private int getRefreshTime() {
        return refreshTime;
    }

    public final int getPlatform() {
        return platform;
    }

    public final String getAppId() {
        return appId;
    }

    public final int getDirection() {
        return direction;
    }

    public final int getShowClose() {
        return showClose;
    }

    public final int getOrderIndex() {
        return orderIndex;
    }

    public final int getPositionType() {
        return positionType;
    }

    public final String getPositionCode() {
        return positionCode;
    }

    public final int getProportion() {
        return proportion;
    }

    @Override
    public final String toString() {
        // A slot with platform 2, code X and type 3 prints as platform=2&code=X&type=3. A null
        // code prints as null.
        return "platform=" + platform + "&code=" + positionCode + "&type=" + positionType;
    }
}
