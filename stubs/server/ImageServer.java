// Stand-in for the image server the app calls (detect, remove, enhance, remove-background), on this machine.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server with the endpoints of the app's Retrofit interfaces, doing the work with OpenCV
 * (see {@link ImageOps}). Every endpoint takes a multipart form: an {@code image} file part, the
 * {@code package} and {@code version} text parts, and, for removal, a {@code mask} file part and a
 * {@code mode} text part. The Authorization header is accepted as given. It listens on the loopback
 * address only, on the port of the setting the app's clients use (system property
 * {@code objectremover.server.url}, default {@code http://127.0.0.1:8765/}).
 *
 * <ul>
 *   <li>{@code POST /detect}: JSON {@code {"segments": {"0": [[x,y],...], ...}}}, one polygon per region
 *       that stands out from the background, points normalised to 0..1, largest region first.</li>
 *   <li>{@code POST /remove}: PNG of the image with the mask's white area inpainted.</li>
 *   <li>{@code POST /enhance}: JPEG of the image with contrast stretched and sharpened.</li>
 *   <li>{@code POST /remove-background}: PNG with alpha: the foreground on transparency.</li>
 * </ul>
 */
public final class ImageServer {

    /** The setting the app's clients read their base URL from; the server takes its port from it. */
    public static final String URL_PROPERTY = "objectremover.server.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8765/";

    private static HttpServer server;
    private static ExecutorService executor;

    private ImageServer() {
    }

    /** The port named by the setting (the default URL's 8765 when the URL names none). */
    public static int configuredPort() {
        URI uri = URI.create(System.getProperty(URL_PROPERTY, DEFAULT_URL));
        return uri.getPort() != -1 ? uri.getPort() : 8765;
    }

    /** Starts the server on the port of the setting. */
    public static synchronized int start() throws IOException {
        return start(configuredPort());
    }

    /**
     * Starts the server on {@code port} of the loopback address (0: any free port) and answers the
     * port it listens on. Already running: answers its port.
     */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        ImageOps.load();
        HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        created.createContext("/detect", exchange -> handle(exchange, ImageServer::detect));
        created.createContext("/remove", exchange -> handle(exchange, ImageServer::remove));
        created.createContext("/enhance", exchange -> handle(exchange, ImageServer::enhance));
        created.createContext("/remove-background", exchange -> handle(exchange, ImageServer::removeBackground));
        executor = Executors.newFixedThreadPool(2, runnable -> {
            Thread thread = new Thread(runnable, "image-server");
            thread.setDaemon(true);
            return thread;
        });
        created.setExecutor(executor);
        created.start();
        server = created;
        return created.getAddress().getPort();
    }

    /** Stops the server if it runs. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** {@code java server.ImageServer [port]}: runs until the process ends (port default: the setting). */
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
        System.out.println("image server listening on http://127.0.0.1:" + port + "/");
    }

    /** An answer: status, content type, body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(int status, String message) {
            return new Reply(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        }
    }

    private interface Endpoint {
        Reply answer(Map<String, byte[]> parts);
    }

    private static void handle(HttpExchange exchange, Endpoint endpoint) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.equals(exchange.getHttpContext().getPath())) {
                reply = Reply.text(404, "no such endpoint: " + path);
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                reply = Reply.text(405, "POST a multipart form");
            } else {
                byte[] body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                }
                Map<String, byte[]> parts = parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                reply = parts == null ? Reply.text(400, "expected multipart/form-data") : endpoint.answer(parts);
            }
        } catch (RuntimeException e) {
            reply = Reply.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply detect(Map<String, byte[]> parts) {
        byte[] image = parts.get("image");
        if (image == null) return Reply.text(400, "missing part: image");
        return new Reply(200, "application/json", ImageOps.detect(image).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply remove(Map<String, byte[]> parts) {
        byte[] image = parts.get("image");
        byte[] mask = parts.get("mask");
        if (image == null || mask == null) return Reply.text(400, "missing part: image or mask");
        byte[] mode = parts.get("mode");
        boolean objectMode = mode != null && "1".equals(new String(mode, StandardCharsets.UTF_8).trim());
        return new Reply(200, "image/png", ImageOps.remove(image, mask, objectMode));
    }

    private static Reply enhance(Map<String, byte[]> parts) {
        byte[] image = parts.get("image");
        if (image == null) return Reply.text(400, "missing part: image");
        return new Reply(200, "image/jpeg", ImageOps.enhance(image));
    }

    private static Reply removeBackground(Map<String, byte[]> parts) {
        byte[] image = parts.get("image");
        if (image == null) return Reply.text(400, "missing part: image");
        return new Reply(200, "image/png", ImageOps.removeBackground(image));
    }

    /** The parts of a multipart/form-data body by name, or null when the body is not one. */
    static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) return null;
        String boundary = null;
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) return null;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 2 > body.length || (body[headersStart] == '-' && body[headersStart + 1] == '-')) break;
            headersStart += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, headerEnd, headersStart);
            if (headersEnd < 0) break;
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    name = dispositionName(line);
                }
            }
            int dataEnd = next - 2; // CRLF before the next delimiter
            if (name != null && dataEnd >= headersEnd + 4) {
                byte[] data = new byte[dataEnd - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                parts.put(name, data);
            }
            start = next;
        }
        return parts;
    }

    private static String dispositionName(String line) {
        for (String param : line.split(";")) {
            String p = param.trim();
            if (p.startsWith("name=")) {
                return p.substring("name=".length()).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
