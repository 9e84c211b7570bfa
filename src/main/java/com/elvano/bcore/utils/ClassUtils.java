package com.elvano.bcore.utils;

import com.elvano.bcore.base.BCoreLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class ClassUtils {

    /**
     * Calls target's public method function(Map) and returns its result; a missing method is
     * logged and gives null.
     */
    public static Object invoke(Object target, String module, String function, Map<String, Object> params) {
        try {
            return target.getClass().getMethod(function, Map.class).invoke(target, params);
        } catch (NoSuchMethodException e) {
            BCoreLog.e(module + " has no function " + function);
        } catch (IllegalAccessException e) {
            BCoreLog.e(module + "." + function + " not accessible: " + e);
        } catch (InvocationTargetException e) {
            BCoreLog.e(module + "." + function + " failed: " + e.getCause());
        }
        return null;
    }
}
