// Stand-in for the Lua UI engine's Timer: calls its LuaFunction on the main thread every interval
// seconds, repeatCount times (0 or less: until stopped).
package com.talvetra.mls.fun.ud;

import android.os.Handler;
import android.os.Looper;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaFunction;
import org.luaj.vm2.LuaValue;

public class Timer {
    public int repeatCount;
    private float interval = 1f;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LuaFunction function;
    private boolean running;
    private int fired;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            fired++;
            function.invoke(new LuaValue[0]);
            if (repeatCount > 0 && fired >= repeatCount) {
                stop();
            } else if (running) {
                handler.postDelayed(this, delay());
            }
        }
    };

    public Timer(Globals globals, LuaValue[] init) {
    }

    private long delay() {
        return (long) (interval * 1000);
    }

    public void start(LuaFunction f) {
        stop();
        function = f;
        if (f != null) {
            running = true;
            handler.postDelayed(tick, delay());
        }
    }

    public void pause() {
        handler.removeCallbacks(tick);
    }

    /** Fires at once, then keeps the interval. */
    public void resume() {
        if (running) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    public void resumeDelay() {
        if (running) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, delay());
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        running = false;
        fired = 0;
    }

    public float getInterval() {
        return interval;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public void __onLuaGc() {
        stop();
        function = null;
    }
}
