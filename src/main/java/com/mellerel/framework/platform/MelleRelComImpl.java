package com.mellerel.framework.platform;

import com.elvano.android.framework.CryptUtils;

import java.nio.charset.StandardCharsets;

/**
 * The login verify token.
 */
public class MelleRelComImpl {

    /** The login JSON text Base64-encoded; empty when there is none. */
    public static String generateTokenEx(String loginJson) {
        return loginJson == null ? "" : CryptUtils.base64Encode(loginJson.getBytes(StandardCharsets.UTF_8));
    }
}
