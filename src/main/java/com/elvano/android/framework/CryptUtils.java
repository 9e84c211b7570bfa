/*
 * Encodes Base64 as one unbroken line, because NO_WRAP adds no line breaks.
 */
package com.elvano.android.framework;

import android.util.Base64;

public class CryptUtils {

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
