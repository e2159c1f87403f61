package com.brivolix.streamhub;

import android.net.Uri;
import android.os.Looper;

import com.brivolix.streamhub.model.Config;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rule that serves stubs/backend with MockWebServer on the address of the config_url setting;
 * a test may replace a path's body or refuse it.
 */
public class TestSupport extends ExternalResource {
    public final MockWebServer server = new MockWebServer();
    /** Bodies that replace a backend file, by path; a null body answers 404. */
    public final Map<String, String> bodies = new HashMap<>();
    /**
     * Address the backend files use; text bodies have it replaced by the root of config_url, so
     * their links come back to this server.
     */
    private final String backend = "http://localhost:8089/";

    @Override
    protected void before() throws IOException {
        // A fresh Config per test, so settings a test changes do not carry over.
        GeneralSettings.getInstance().config = new Config();
        final String base = RuntimeEnvironment.getApplication().getString(R.string.config_url);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Drops the query and the leading slash: /search.json?q=cup+final gives
                // search.json.
                String path = Uri.parse(request.getPath()).getPath().substring(1);
                // Images go out as raw bytes, bypassing the bodies map and the address rewrite.
                if (path.endsWith(".png")) {
                    return new MockResponse().setBody(new Buffer().write(backendBytes(path)));
                }
                // containsKey, not get, so a null entry answers 404 even when the file exists.
                String body = bodies.containsKey(path) ? bodies.get(path) : backendFile(path);
                if (body == null) return new MockResponse().setResponseCode(404);
                return new MockResponse().setBody(body.replace(backend, Uri.parse(base).buildUpon().path("/").build().toString()));
            }
        });
        // Listens on the config_url port so the app needs no other address; that port must be
        // free.
        server.start(Uri.parse(base).getPort());
    }

    public static String backendFile(String path) {
        byte[] bytes = backendBytes(path);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] backendBytes(String path) {
        try {
            return Files.readAllBytes(new File("stubs/backend", path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
