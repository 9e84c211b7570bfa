package com.elvano.bcore.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncryptUtils {

    /** The UTF-8 text that the Base64 text holds. */
    public static String deBase64fromString(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
