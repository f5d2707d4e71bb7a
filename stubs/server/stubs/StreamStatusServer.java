// Stands in for the server of a live stream, which is not here: it answers the status request that
// ConvertTask makes, GET /7.html, with the plain status page such servers give,
// <html><body>listeners,online,peak,max,unique,bitrate,song</body></html> (online is 1 or 0; each
// listener counts as unique), built from the values it is given. It serves no audio.
// Start (after mvn test-compile): java -cp target/test-classes stubs.StreamStatusServer
//     [port [listeners peak max bitrate online song]]   (defaults: 8731, 3 7 100 128 1 "Live")
package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class StreamStatusServer
{
    public static final int DEFAULT_PORT = 8731;

    private final HttpServer server;

    /** Port 0 takes a free port; getPort() tells which. */
    public StreamStatusServer(int port, int listeners, int peak, int max, int bitrate, boolean online, String song) throws IOException
    {
        final byte[] page = ("<html><body>" + listeners + "," + (online ? 1 : 0) + "," + peak + "," + max + ","
                + listeners + "," + bitrate + "," + song + "</body></html>").getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/7.html", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream body = exchange.getResponseBody())
            {
                body.write(page);
            }
        });
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StreamStatusServer server = args.length > 6
                ? new StreamStatusServer(port, Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]),
                        Integer.parseInt(args[4]), !"0".equals(args[5]), args[6])
                : new StreamStatusServer(port, 3, 7, 100, 128, true, "Live");
        System.out.println("Stream status on http://127.0.0.1:" + server.getPort() + "/7.html");
    }
}
