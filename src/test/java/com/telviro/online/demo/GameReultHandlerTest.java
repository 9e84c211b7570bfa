/*
 * Tests GameReultHandler's listener, which turns MelleRel callbacks into Handler messages (what,
 * plus an optional obj) and updates GameParamsHandler's login, user and order state. send()
 * asserts and removes the leading tip (what 4) naming the module, so each test sees only the
 * messages specific to a callback. failedTicketVerifyShowsTip points ConfigHandler's verify_url at
 * three endpoints that fail and expects the same tip from tokenVerify each time.
 */
package com.telviro.online.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.mellerel.openapi.OnMelleRelListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameReultHandlerTest {
    private final List<String> messages = new ArrayList<>();
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh activity and
     * listener.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final OnMelleRelListener listener = GameReultHandler.getInstance().getMelleRelListener(activity,
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Messages are recorded as "what" or "what:obj", for example "6:order-7".
                    messages.add(msg.what + (msg.obj == null ? "" : ":" + msg.obj));
                }
            });

    /** The messages the callback sent, leaving out the tip (4) that echoes every callback. */
    private List<String> send(String module, String func, String result) {
        messages.clear();
        listener.onMelleRel(module, func, result);
        // Idling delivers the messages the callback posted before they are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages.remove(0).startsWith("4:moduleName：" + module));
        return messages;
    }

    @Test
    public void platformCallbacksBecomeUiMessages() {
        assertEquals(Arrays.asList("1"), send("platform", "init", "{\"code\":1}"));
        // A failed init becomes a tip combining a fixed text with the code and message.
        assertEquals(Arrays.asList("4:Failed to initialize, please restart the game\n-3, no network"),
                send("platform", "init", "{\"code\":-3,\"msg\":\"no network\"}"));
        // The ticket is Base64 JSON with osdk_user_id, the shape a login result carries; the
        // handler is expected to read "u9" from it.
        String ticket = Base64.encodeToString("{\"osdk_user_id\":\"u9\"}".getBytes(), Base64.NO_WRAP);
        assertEquals(Arrays.asList("5:logout"), send("platform", "login", "{\"code\":1,\"data\":{\"osdk_ticket\":\"" + ticket + "\"}}"));
        assertTrue(GameParamsHandler.getInstance().isLogin());
        assertEquals("u9", GameParamsHandler.getInstance().getmUserId());
        assertEquals(Arrays.asList("6:order-7"), send("platform", "payOrderId", "{\"code\":1,\"data\":\"order-7\"}"));
        assertEquals("order-7", GameParamsHandler.getInstance().getOrderId());
        assertEquals(Arrays.asList("5:login", "1"), send("platform", "logout", "{\"code\":1}"));
        assertFalse(GameParamsHandler.getInstance().isLogin());
        // Exit sends no messages; code 0 leaves the activity open and code 1 finishes it.
        assertEquals(Arrays.asList(), send("platform", "exit", "{\"code\":0}"));
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList(), send("platform", "exit", "{\"code\":1}"));
        assertTrue(activity.isFinishing());
    }

    /** No server, an answer without a status, and a page that is not JSON all fail the verify. */
    @Test
    public void failedTicketVerifyShowsTip() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = ("/page".equals(ex.getRequestURI().getPath()) ? "<html>error</html>" : "{\"msg\":\"ok\"}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            String host = "http://127.0.0.1:" + server.getAddress().getPort();
            // The three cases are port 1, where the test expects the connection to fail,
            // "/nostatus", which answers JSON without a status, and "/page", which answers HTML.
            for (String url : new String[]{"http://127.0.0.1:1/gameSimulate/verifyTicket", host + "/nostatus", host + "/page"}) {
                com.elvano.bcore.module.config.ConfigHandler.getInstance().init("{\"verify_url\":\"" + url + "\"}");
                messages.clear();
                GameReultHandler.getInstance().tokenVerify("bad");
                Screen.settle();
                // The check follows Screen.settle(), so the tip must have been posted by then.
                assertEquals(url, Arrays.asList("4:MelleRel login successfully, but the game server verify failed"), messages);
            }
        } finally {
            server.stop(0);
        }
    }
}
