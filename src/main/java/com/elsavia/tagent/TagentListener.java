package com.elsavia.tagent;

import android.content.Context;

import java.util.HashMap;

/**
 * What the caller of the event agent sends it: the server settings once, then events.
 */
public interface TagentListener {
    void onConfigReceived(Context context, ServerConfig config);

    void onEvent(String id, HashMap<String, String> events);
}
