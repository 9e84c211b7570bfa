/*
 * Contract for receiving a named event along with a string array and a map.
 */
package com.elvano.lua.framework.observer;

import java.util.Map;

public interface EventGlobalObserver {

    void postEvent(String event, String[] env, Map msg);
}
