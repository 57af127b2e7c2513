package com.peldario.sdk.statistics.bean;

import java.util.Map;

/**
 * An event for the statistics: its id and its values, as Unity sends them to Event.
 */
public class BXStatisticsEventParam {
    private String eventID;
    /**
     * Values can be any JSON type, so check each value's class before use.
     */
    private Map<String, Object> param;

    public String getEventID() {
        return eventID;
    }

    public Map<String, Object> getParam() {
        return param;
    }
}
