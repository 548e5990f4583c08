/*
 * Answers HTTP requests from the put maps by path, then from the served folder, else with 404, and
 * logs each request. As a proxy it receives requests for any host, and since only the path is
 * matched, one server stands in for every host a test names.
 */
package testsupport;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local HTTP server on 127.0.0.1 and a free port for tests and the launcher: it answers the
 * paths given to put, then the files of a served folder, else 404, and records every request as
 * "METHOD path body".
 */
public final class LocalServer implements AutoCloseable {

    /**
     * Written by handler threads and read by tests, hence a copy-on-write list.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, Integer> codes = new ConcurrentHashMap<>();
    private final HttpServer server;
    private File root;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** On the given port of 127.0.0.1, e.g. the one that a setting names. */
    public LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public LocalServer serveDir(File dir) {
        root = dir;
        return this;
    }

    public LocalServer put(String path, int code, String body) {
        return put(path, code, body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A later put for the same path replaces the earlier code and body.
     */
    public LocalServer put(String path, int code, byte[] body) {
        codes.put(path, code);
        bodies.put(path, body);
        return this;
    }

    /**
     * The port actually bound, since 0 asks for a free one.
     */
    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Routes the JVM's plain-http requests, whatever their host, through this server. */
    public LocalServer asHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        // An empty list removes the JVM's default exceptions for localhost and 127.*, so those
        // requests go through the proxy too.
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The query string and the host are ignored.
        String path = exchange.getRequestURI().getPath();
        byte[] sent = exchange.getRequestBody().readAllBytes();
        requests.add(exchange.getRequestMethod() + " " + path + " " + new String(sent, StandardCharsets.UTF_8));
        int code = 404;
        byte[] body = new byte[0];
        File file = root == null ? null : new File(root, path);
        // Staged paths take precedence over files in the served folder.
        if (codes.containsKey(path)) {
            code = codes.get(path);
            body = bodies.get(path);
        } else if (file != null && file.isFile()) {
            code = 200;
            body = Files.readAllBytes(file.toPath());
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        // HEAD or an empty body sends -1, meaning no body; e.g. a HEAD of an unstaged path gets
        // 404 with no body and is logged as HEAD, the path and an empty body.
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
        // Clearing the proxy properties stops routing to this server; http.nonProxyHosts stays
        // empty.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
