package com.peldario.sdk.statistics.bean;

/**
 * A sign-in for the statistics: where the login came from (provider) and the user's id.
 */
public class BXStatisticsProfileSignIn {
    /**
     * Getters only: both stay null unless the parsed sign-in sets them.
     */
    private String provider;
    private String id;

    public String getProvider() {
        return provider;
    }

    public String getId() {
        return id;
    }
}
