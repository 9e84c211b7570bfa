// Stand-in for the Lua UI engine's DebugLog: the engine's log lines, written to a stream.
package com.talvetra.mls.utils;

import java.io.PrintStream;

public class DebugLog {
    public void i(String msg) {
        log(msg, System.out);
    }

    protected void log(String str, PrintStream printStream) {
        printStream.println(str);
    }
}
