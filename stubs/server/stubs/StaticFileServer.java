// Stands in for the remote track host: serves the album's remote tracks on loopback, each file with
// its Content-Type (audio/* for audio, text/html for .html pages).
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Static files of one folder over HTTP on 127.0.0.1: {@code java -cp target/test-classes stubs.StaticFileServer [dir] [port]}. */
public class StaticFileServer {

    public static final int DEFAULT_PORT = 18731;

    private final HttpServer server;

    /** Port 0 picks a free port; see {@link #getPort()}. */
    public StaticFileServer(final File root, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "mp3": return "audio/mpeg";
            case "ogg": return "audio/ogg";
            case "m4a": return "audio/mp4";
            case "wav": return "audio/wav";
            case "html": return "text/html";
            default: return "application/octet-stream";
        }
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/server/files");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        new StaticFileServer(dir, port);
        System.out.println("Serving " + dir.getAbsolutePath() + " at http://127.0.0.1:" + port + "/");
    }
}
