/*
 * Gives each Robolectric test a fresh BackendServer before it runs and stops it afterwards.
 * Subclasses read server.requests, a list of request lines that each begin with the path and a
 * space, to count and compare what the app sent. The helpers pull a list's refresh layout with the
 * server stopped and then restarted, and compare the page parameter of the requests.
 */
package com.lorvovex.youhui;

import android.app.Activity;
import android.os.Looper;

import com.lorvovex.youhui.util.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Robolectric test against its own backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopBackend() {
        server.stop();
        // Logger's enabled flag and listener are static, so they are reset here; otherwise a
        // listener set in one test would still receive logs in the next.
        Logger.enabled = false;
        Logger.listener = null;
    }

    /** How many requests of the path the backend has served. */
    protected int count(String path) {
        int n = 0;
        for (String request : server.requests) {
            // The trailing space means only that exact path counts, not a longer path that begins
            // with it.
            n += request.startsWith(path + " ") ? 1 : 0;
        }
        return n;
    }

    /** A pull up for the next page fails with the stand-in stopped; with it back, the same page is asked for. */
    protected void assertAFailedPageIsAskedForAgain(Activity screen, int refreshLayoutId, String path) throws Exception {
        // Reads the page number from the path's latest request, where it appears as page=N after a
        // brace or space and before a comma or brace; if that request holds page=2, the retry must
        // ask for page=3.
        String next = "page=" + (Integer.parseInt(last(path).replaceAll(".*[{ ]page=(\\d+)[,}].*", "$1")) + 1);
        server.stop();
        Backend.pull(screen, refreshLayoutId, false);
        Backend.restart(server);
        int from = server.requests.size();
        Backend.pull(screen, refreshLayoutId, false);
        String retry = "";
        // Walking back from the newest request down to from leaves retry holding the earliest
        // matching request after the restart, which is the first one the second pull sent.
        for (int i = server.requests.size() - 1; i >= from; i--) {
            retry = server.requests.get(i).startsWith(path + " ") ? server.requests.get(i) : retry;
        }
        assertTrue(retry, retry.matches(".*[{ ]" + next + "[,}].*"));
    }

    private String last(String path) {
        String last = "";
        for (String request : server.requests) {
            // Walking forward overwrites last at each match, so it returns the newest one.
            last = request.startsWith(path + " ") ? request : last;
        }
        return last;
    }

    /** The requests of the path that one pull up sends while the list also nears its end. */
    protected int requestsOfOnePullUp(Activity screen, int refreshLayoutId, String path) throws Exception {
        int before = count(path);
        Backend.drag(screen, refreshLayoutId, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The main looper is idled first and then the test waits, so requests sent off the main
        // thread are recorded before the second count.
        Thread.sleep(300);
        return count(path) - before;
    }
}
