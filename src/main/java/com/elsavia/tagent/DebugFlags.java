package com.elsavia.tagent;

/**
 * Debug switch of the agent: logs and monitor counters.
 */
public class DebugFlags {
    public static boolean debug = false;
}
