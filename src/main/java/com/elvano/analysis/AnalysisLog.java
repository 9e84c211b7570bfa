package com.elvano.analysis;

/**
 * Switches of the analysis (ba) log output.
 */
public class AnalysisLog {
    public static boolean allowDebug = false;
    public static boolean allowLog = false;
}
