package com.mellerel.framework.util;

import com.elvano.bcore.base.BCoreLog;

/**
 * The platform's debug log, written through the SDK log.
 */
public class MelleRelLog {
    public static void d(String tag, String msg) {
        BCoreLog.d(tag, msg);
    }
}
