package com.lorvovex.youhui;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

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
    }

    /** How many requests of the path the backend has served. */
    protected int count(String path) {
        int n = 0;
        for (String request : server.requests) {
            n += request.startsWith(path + " ") ? 1 : 0;
        }
        return n;
    }
}
