package com.vallerel.master;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallerel.master.data.ApiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.StubApiServer;

/**
 * Starts the stand-in API server on a free port of 127.0.0.1 and points the app's ApiHelper at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final Path DATA = Paths.get("stubs/server/data");

    private StubApiServer server;

    @Before
    public void startServer() throws IOException {
        startServer(DATA);
    }

    protected void startServer(Path dataFolder) throws IOException {
        stopServer();
        server = new StubApiServer("127.0.0.1", 0, dataFolder);
        server.start();
        System.setProperty(ApiHelper.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
