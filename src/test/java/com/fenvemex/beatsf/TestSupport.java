package com.fenvemex.beatsf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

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

    /**
     * Robolectric with the Apache HTTP client whole from its jar: android-all keeps a few of the
     * platform's old org.apache.http classes (its SSLSocketFactory among them), which the client's
     * https scheme cannot use. On a device the platform's client is whole. Robolectric tells its
     * sandboxes apart by the classes they leave out, not the packages, hence the class too.
     */
    public static final class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http.")
                    .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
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
