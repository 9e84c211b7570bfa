// Stand-in for the Lua UI engine's SIApplication (application state seen from Lua).
package com.talvetra.mls.fun.lt;

public class SIApplication {
    public static boolean isColdBoot = true;
}
