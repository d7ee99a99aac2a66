package com.fenvemex.beatsf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/** Runs the stand-in server with the sample catalogue, and waits for the app's background work. */
final class TestSupport {
    private TestSupport() {
    }

    /** The stand-in server with the sample catalogue, fresh for each test: {@code @Rule public final TestSupport.Server server}. */
    static final class Server extends ExternalResource {
        StubServer stub;

        @Override
        protected void before() throws Exception {
            stub = StubServer.start(Paths.get("stubs/server/catalogue.json"), Paths.get("stubs/server/files"));
        }

        @Override
        protected void after() {
            stub.stop();
        }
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
