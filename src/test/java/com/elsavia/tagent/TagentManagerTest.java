/*
 * Robolectric tests of TagentManager's event counting, encrypted file storage and upload. A local
 * HttpServer records each request body and answers with the status field. The event helper posts
 * an event and idles the manager's worker looper, so all queued work finishes before the asserts.
 * decrypt reads a stored or uploaded line as Base64 of a 12-byte IV followed by AES-GCM ciphertext
 * with a 128-bit tag, keyed with KEY.
 */
package com.elsavia.tagent;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class TagentManagerTest {
    /**
     * The key is 16 characters, which gives 16 UTF-8 bytes and so an AES-128 key.
     */
    private static final String KEY = "0123456789abcdef";
    /**
     * Server handler threads write these fields while the test thread reads them, hence the
     * thread-safe list and the volatile status.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private volatile int status = 200;
    private HttpServer server;
    private Context context;
    private TagentManager manager;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for any free port; config later reads the real port from the
        // server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/events", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID lets the test check the device_id field of the upload body.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        manager = new TagentManager(context, new TagentConfig(KEY));
    }

    @After
    public void tearDown() {
        server.stop(0);
        DebugFlags.debug = false;
    }

    private ServerConfig config(int limit, String file) {
        ServerConfig config = new ServerConfig();
        config.filePath = new File(context.getFilesDir(), file).getPath();
        config.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
        config.appKey = "app1";
        config.uploadLimit = limit;
        return config;
    }

    private void event(String id, String... kv) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        manager.onEvent(id, map);
        // Idling the worker looper makes onEvent's queued work, including any upload it triggers,
        // finish before the helper returns.
        shadowOf(manager.workerHandler.getLooper()).idle();
    }

    private static String decrypt(String line) throws Exception {
        byte[] all = Base64.getDecoder().decode(line);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are the GCM IV. The rest, starting at offset 12, is the ciphertext
        // with its tag.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), "AES"), new GCMParameterSpec(128, all, 0, 12));
        return new String(cipher.doFinal(all, 12, all.length - 12), UTF_8);
    }

    @Test
    public void countsAreSavedEncryptedAndUploaded() throws Exception {
        DebugFlags.debug = true;
        // With a limit of 3, the third event triggers the upload.
        manager.onConfigReceived(context, config(3, "events.log"));
        event("click", "lv", "1");
        event("open");
        event("click", "lv", "1");

        // The two identical "click" events with lv=1 merge into one line with ev_vl=2. So one
        // upload carries one encrypted entry holding two lines, whose fields are separated by
        // backticks and end with stm.
        assertEquals(1, bodies.size());
        JSONObject body = new JSONObject(bodies.get(0));
        assertEquals("app1", body.getString("app_key"));
        assertEquals("dev1", body.getString("device_id"));
        assertEquals(1, body.getJSONArray("data").length());
        List<String> lines = new ArrayList<>(List.of(decrypt(body.getJSONArray("data").getString(0)).split("\n")));
        // Line order is not part of what is checked, so the lines are sorted before matching.
        lines.sort(null);
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches("click`lv=1`ev_vl=2`stm=\\d+`"));
        assertTrue(lines.get(1), lines.get(1).matches("open`ev_vl=1`stm=\\d+`"));
        // After a successful upload, the events file is left empty.
        assertEquals(0, new File(context.getFilesDir(), "events.log").length());
        // onUploadResult ran: events 3, saves 1, loads 1, cache 0
        File monitor = new File(context.getFilesDir(), "tagent_monitor/upl_suc.log");
        assertEquals(List.of("3,1,1,0"), Files.readAllLines(monitor.toPath()));
    }

    @Test
    public void eventsBeforeConfigDroppedSecondConfigIgnoredFailedUploadKeepsLines() throws Exception {
        event("early");
        // An event sent before any config is not cached.
        assertEquals(0, manager.eventCache.size());

        // From now on the server answers 500, so the upload fails.
        status = 500;
        manager.onConfigReceived(context, config(2, "first.log"));
        manager.onConfigReceived(context, config(9, "second.log"));
        // The second config is ignored: the limit stays 2, and as the last assert shows,
        // second.log is never created.
        assertEquals(2, manager.uploadLimit);
        event("a");
        event("b");

        // Two events reach the limit of 2, so there is one failed upload attempt. The cache is
        // still cleared, and both events are kept together as one encrypted line in first.log.
        assertEquals(1, bodies.size());
        assertEquals(0, manager.eventCache.size());
        List<String> kept = Files.readAllLines(new File(context.getFilesDir(), "first.log").toPath());
        assertEquals(1, kept.size());
        String saved = decrypt(kept.get(0));
        assertTrue(saved, saved.contains("a`ev_vl=1`") && saved.contains("b`ev_vl=1`"));
        assertFalse(new File(context.getFilesDir(), "second.log").exists());
    }
}
