package com.fenvemex.beatsf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stand-in server with the sample catalogue, and waits for the app's background work. */
final class TestSupport {
    private TestSupport() {
    }

    static StubServer startServer() throws Exception {
        return StubServer.start(Paths.get("stubs/server/catalogue.json"), Paths.get("stubs/server/files"));
    }

    /** Runs the main looper, its clock going on as the real one, until the condition holds, while background threads talk to the server. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }
}
