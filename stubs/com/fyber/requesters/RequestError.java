// Stand-in for Fyber's RequestError.
package com.fyber.requesters;

public enum RequestError {
    /**
     * Sole constant here; Fyber's enum has several.
     */
    DEVICE_NOT_CONNECTED("The device is not connected to the internet");

    private final String description;

    RequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
