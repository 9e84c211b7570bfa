package com.mellerel.framework;

import com.mellerel.framework.data.PlatformConfig;

/**
 * The SDK server urls from the platform config: each request has the main domain and then the
 * backup domain joined to its path.
 */
public class MelleRelUrlManager {
    private static final MelleRelUrlManager sInstance = new MelleRelUrlManager();

    public static MelleRelUrlManager getInstance() {
        return sInstance;
    }

    private String[] urls(String pathKey) {
        PlatformConfig config = PlatformConfig.getInstance();
        String path = config.getData(pathKey, "");
        return new String[]{config.getData("main_domain", "") + path, config.getData("backup_domain", "") + path};
    }

    public String[] getLoginVerifyUrls() {
        return urls("login_verify_path");
    }

    public String[] getOrderIDUrls() {
        return urls("order_id_path");
    }

    public String[] getCheckPayFcmUrls() {
        return urls("pay_check_path");
    }

    public String[] getOtherUrls() {
        return urls("other_info_path");
    }

    /** A single url for the other info, empty unless configured. */
    public String getOtherUrl() {
        return PlatformConfig.getInstance().getData("other_test_url", "");
    }
}
