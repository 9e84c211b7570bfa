/*
 * Plain holder of settings with public mutable fields and no checks. Each field stays null or zero
 * until the caller sets it.
 */
package com.elsavia.tagent;

/**
 * Settings the agent gets from its caller through onConfigReceived.
 */
public class ServerConfig {
    public String filePath;
    public String serverUrl;
    public String appKey;
    public String channel;
    public String version;
    public String sdkVersion;
    public String userId;
    public int uploadLimit;
    public long uploadInterval;

    @Override
    public String toString() {
        // Lists every field for logging, and prints unset strings as "null".
        return "ServerConfig{filePath=" + filePath + ", serverUrl=" + serverUrl + ", appKey=" + appKey
                + ", channel=" + channel + ", version=" + version + ", sdkVersion=" + sdkVersion
                + ", userId=" + userId + ", uploadLimit=" + uploadLimit + ", uploadInterval=" + uploadInterval + "}";
    }
}
