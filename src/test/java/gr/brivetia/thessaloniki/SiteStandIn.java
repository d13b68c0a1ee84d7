package gr.brivetia.thessaloniki;

import static org.junit.Assert.assertTrue;

import gr.brivetia.thessaloniki.utils.Configuration;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Runs stubs/site/site_server.py on a free loopback port for a test and points
 * Configuration.site_url at it.
 */
public class SiteStandIn {

    public static final File CONTENT = new File("stubs/site/content");

    Process process;

    public SiteStandIn(File content) throws Exception {
        int port = freePort();
        process = new ProcessBuilder("python3", "stubs/site/site_server.py", content.getPath(), String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Configuration.site_url = "http://localhost:" + port + "/";
        await(() -> {
            try (Socket socket = new Socket("localhost", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    public void stop() {
        process.destroy();
    }

    /** Points the app at a port where no site answers. */
    public static void none() throws Exception {
        Configuration.site_url = "http://localhost:" + freePort() + "/";
    }

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Runs the main looper until the background work that the app started has shown its result. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
