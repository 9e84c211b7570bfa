package com.telviro.online.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mellerel.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the demo as Android would, with Robolectric as the host and the SDK server replacement on
 * the configured port: mvn test -Dtest=DemoRun -Ddemo.clicks="Login,EnterGame,create role".
 * Each entry of demo.clicks is the text of a control to click (or "hint=value" to type into a
 * field); the screen is printed after each, and the last one is drawn to target/demo.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoApplication.class, qualifiers = "w640dp-h360dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoRun {

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start(18080);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            Screen.settle();
            System.out.println("== start\n" + Screen.texts());
            for (String step : System.getProperty("demo.clicks", "").split(",")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                int eq = step.indexOf('=');
                if (eq > 0) {
                    Screen.type(step.substring(0, eq), step.substring(eq + 1));
                } else {
                    Screen.click(step);
                }
                Screen.settle();
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (started != null) { // the host starts the activity the app asked for
                    Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
                    Screen.settle();
                }
                System.out.println("== " + step + "\n" + Screen.texts());
            }
            Screen.png("target/demo.png");
            System.out.println("== picture of the last screen: target/demo.png");
        } finally {
            server.stop();
        }
    }
}
