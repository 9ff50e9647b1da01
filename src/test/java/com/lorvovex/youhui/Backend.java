/*
 * Provides test helpers that start a local HTTP backend, or a server that gives one fixed reply,
 * and point the app at it through the shopapp.api and shopapp.alimama system properties. The other
 * helpers then drive screens under Robolectric. A test calls start or answering before building
 * the screens it drives. The driving helpers end in settle, which sleeps on the real clock so
 * network threads can answer, then advances the main looper so the callbacks they posted run.
 * System properties and the logger listener are process-wide, so each call overwrites what the
 * previous one left.
 */
package com.lorvovex.youhui;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorvovex.youhui.activity.LoginActivity;
import com.lorvovex.youhui.util.Logger;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in for a test and points the app's API setting at it.
 */
public class Backend {
    public static BackendServer start() throws Exception {
        // FileProvider keeps the storage roots of the first test; each test has its own folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so setAccessible is needed, and get(null) reads it
        // without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Retrofit answers on the main thread only on a VM that calls itself Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        BackendServer server = new BackendServer(new File("stubs/backend"));
        // Port 0 lets the system pick a free port. The base it returns becomes the API setting as
        // is, and the alimama setting without its final character.
        String base = server.start(0);
        System.setProperty("shopapp.api", base);
        System.setProperty("shopapp.alimama", base.substring(0, base.length() - 1));
        return server;
    }

    /** Starts the stopped stand-in again on the port that the app is pointed at. */
    public static void restart(BackendServer server) throws IOException {
        String base = System.getProperty("shopapp.api");
        server.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1, base.length() - 1)));
    }

    /** Points the app at a server that answers every path with success and this data. */
    public static HttpServer answering(String data) throws IOException {
        // Wraps the given text in a success envelope. data is inserted raw, so it must already be
        // valid JSON: "[]" gives {"code":"success","msg":"","data":[]}.
        byte[] reply = ("{\"code\":\"success\",\"msg\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        // A backlog of 0 asks for the system default, and port 0 picks a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every method and path gets the same bytes with an exact content length, and close
            // ends the exchange so the client receives a complete reply.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // Only the API setting changes here. shopapp.alimama keeps whatever start last set.
        System.setProperty("shopapp.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** From now on, the exceptions that request callbacks throw, as ApiClient logs them. */
    public static List<String> callbackFailures() {
        List<String> failures = new ArrayList<>();
        // Turns logging on and replaces any earlier listener, so only the list from the latest
        // call keeps filling. Messages are kept when they start with "request exception".
        Logger.enabled = true;
        Logger.listener = (tag, message) -> {
            if (message.startsWith("request exception")) {
                failures.add(message);
            }
        };
        return failures;
    }

    /** Signs in through LoginActivity, as a user would. */
    public static void login(String mobile, String password) throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible before the fields
        // are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_tv).performClick();
        // settle gives the sign-in request time to reply and runs the callback it posts.
        settle();
    }

    /** A tap, then the main thread's queue, where ButterKnife re-enables its debounced clicks. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger drawn down (a refresh) or up (the next page) across a screen's refresh layout,
     * with the screen laid out tall enough that its list shows every row.
     */
    public static void pull(Activity activity, int refreshLayoutId, boolean down) throws InterruptedException {
        drag(activity, refreshLayoutId, down);
        settle();
    }

    /** The finger of {@link #pull} alone: what it starts is still on its way. */
    public static void drag(Activity activity, int refreshLayoutId, boolean down) {
        // The screen is laid out first so the refresh layout has a real size to receive touches,
        // and its list shows every row.
        layoutTall(activity);
        View layout = activity.findViewById(refreshLayoutId);
        // A pull down moves the finger from y 100 to 900, and a pull up from 900 to 100, always at
        // x 500. Both pass through the midpoint (100 + 900) / 2 = 500.
        float from = down ? 100 : 900;
        float to = down ? 900 : 100;
        // Event times of 0, 10, 20 and 30 ms, all sharing a down time of 0, form one gesture of
        // four events.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500, (from + to) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 500, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 500, to, 0));
    }

    /** Lays the screen out tall enough for its lists to show every row. */
    public static void layoutTall(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Both sizes are EXACTLY, 1080 by 100000 pixels, so a list gets room for all its rows
        // rather than one screenful.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 100000);
    }

    /** Settles until the condition holds, for at most ten seconds. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The condition is checked before each settle, and the loop stops as soon as it holds.
        // There are at most 10 rounds of about one second each, hence ten seconds. The method
        // returns normally even if the condition never holds, so the test must assert afterwards.
        for (int i = 0; i < 10 && !condition.call(); i++) {
            settle();
        }
    }

    /** Lets replies arrive and runs what they posted to the main thread. */
    public static void settle() throws InterruptedException {
        // Each round sleeps 50 ms of real time and then advances 50 ms of looper time, about one
        // second of both clocks per call.
        for (int i = 0; i < 20; i++) {
            // The real sleep gives the server and network threads time to answer.
            Thread.sleep(50);
            // The clock moves too, so delayed work such as Picasso's batched results runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
