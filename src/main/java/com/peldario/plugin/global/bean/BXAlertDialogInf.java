package com.peldario.plugin.global.bean;

/**
 * JSON model for the alert: button labels, message, title and whether the app icon is shown.
 */
public class BXAlertDialogInf {
    /**
     * A null or empty label means the negative button is left out.
     */
    private String cancelName;
    /**
     * A null or empty label means the positive button is left out.
     */
    private String continueName;
    private String message;
    /**
     * Defaults to false, so the icon is shown only when the JSON asks for it.
     */
    private boolean showAppIcon;
    private String title;

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the continueName
     */
    public String getContinueName() {
        return continueName;
    }

    /**
     * @param continueName the continueName to set
     */
    public void setContinueName(String continueName) {
        this.continueName = continueName;
    }

    /**
     * @return the cancelName
     */
    public String getCancelName() {
        return cancelName;
    }

    /**
     * @param cancelName the cancelName to set
     */
    public void setCancelName(String cancelName) {
        this.cancelName = cancelName;
    }

    /**
     * @return the showAppIcon
     */
    public boolean isShowAppIcon() {
        return showAppIcon;
    }

    /**
     * @param showAppIcon the showAppIcon to set
     */
    public void setShowAppIcon(boolean showAppIcon) {
        this.showAppIcon = showAppIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
