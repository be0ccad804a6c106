package com.selvario.client.android.app.common;

import backend.BackendServer;

import java.io.File;

/**
 * The backend stand-in for tests, on 127.0.0.1:18080 (the port of the app's endpoint strings) with
 * stubs/backend/data.json. Each Robolectric sandbox (one per SDK and graphics mode) loads this class
 * anew, so the running server is also kept in the JVM's properties: a sandbox that finds another
 * sandbox's server there stops it and starts its own.
 */
public class TestBackend {
    private static final String KEY = "selvario.test.backend";
    private static BackendServer server = null;

    /**
     * A server with the data file's state, whatever earlier tests did.
     */
    public static synchronized BackendServer restart() {
        server = null;
        return start();
    }

    public static synchronized BackendServer start() {
        // Test runs of other checkouts or build folders on this machine want the same port: the
        // first one holds this lock until its JVM ends, the others wait for it.
        if (System.getProperties().get(KEY + ".lock") == null) {
            try {
                System.getProperties().put(KEY + ".lock", java.nio.channels.FileChannel.open(
                        new File(System.getProperty("java.io.tmpdir"), "selvario-backend-18080.lock").toPath(),
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE).lock());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Object running = System.getProperties().get(KEY);
        if (server == null || running != server) {
            try {
                if (running != null) {
                    running.getClass().getMethod("stop").invoke(running);
                }
                // a stopped server frees its port a moment later
                BackendServer started = null;
                for (int i = 0; started == null; i++) {
                    try {
                        started = BackendServer.start(18080, new File("stubs/backend/data.json"));
                    } catch (java.net.BindException e) {
                        if (i == 50) throw e;
                        Thread.sleep(100);
                    }
                }
                server = started;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().put(KEY, server);
        }
        return server;
    }
}
