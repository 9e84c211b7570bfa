package com.mellerel.framework;

/**
 * Names shared by the platform requests.
 */
public class MelleRelPublicVariables {
    public static final String SCHEME_ID = "scheme_id";
    public static final String OSDK_CONFIG_ID = "osdk_config_id";
    public static final String STAT_EVENT_LOGIN_VERIFY_BEGIN = "login_verify_begin";
}
