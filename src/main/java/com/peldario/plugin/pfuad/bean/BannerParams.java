package com.peldario.plugin.pfuad.bean;

/**
 * JSON model of createBanner's parameter: banner id, location ("1" is the top) and size.
 */
public class BannerParams {
    private String id;
    private String location;
    private String width;
    /**
     * The field name is the JSON key, so the spelling heigh must stay.
     */
    private String heigh;

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getWidth() {
        return width;
    }

    public String getHeigh() {
        return heigh;
    }
}
