/*
 * Gives the JVM an HTTPS endpoint for one host name: a local HttpsServer with a freshly generated
 * key, and a loopback CONNECT proxy that tunnels every connection to it, whatever host was asked
 * for. The constructor points https.proxyHost/Port at the proxy and makes the default SSL socket
 * factory trust that key, so HttpsURLConnection calls made while it is open land in requests. Both
 * settings are JVM-wide, so only one tunnel should be open at a time; close resets them.
 */
package testsupport;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * An HTTPS server for one host, reached via https.proxyHost/Port, with a trusted keytool-made
 * certificate. Answers 200 and records "METHOD path body".
 */
public final class HttpsTunnel implements AutoCloseable {

    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Initialised before the constructor body replaces the default factory, so close can put the
     * original back.
     */
    private final SSLSocketFactory oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private final ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

    public HttpsTunnel(String host) throws Exception {
        File store = new File(System.getProperty("java.io.tmpdir"), "tunnel" + System.nanoTime());
        char[] pass = "secret".toCharArray();
        // The SAN must name the host the client asks for, since HttpsURLConnection checks it;
        // waitFor makes sure the keystore file exists before it is loaded.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host)
                .start().waitFor();
        KeyStore keys = KeyStore.getInstance(store, pass);
        store.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
        kmf.init(keys, pass);
        // The same store serves as key and trust material, so clients using this context accept
        // this certificate.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        start(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    // skips the CONNECT request's head
                    for (int tail = 0, c = 0; c != -1 && tail != 0x0d0a0d0a; tail = tail << 8 | c) {
                        c = client.getInputStream().read();
                    }
                    Socket target = new Socket("127.0.0.1", server.getAddress().getPort());
                    // The 200 reply opens the tunnel, and the client then starts TLS through it.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
                    pipe(client, target);
                    pipe(target, client);
                }
            } catch (IOException e) {
                // closed
            }
        });
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    private static void pipe(Socket from, Socket to) {
        start(() -> {
            // Each direction closes both sockets when it ends, which also stops the copy going the
            // other way.
            try (from; to) {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException e) {
                // the other side closed
            }
        });
    }

    private static void start(Runnable task) {
        Thread thread = new Thread(task);
        // Daemon threads never keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() throws IOException {
        // Closing proxy makes accept throw, which ends the accept loop; the properties are cleared
        // rather than restored.
        proxy.close();
        server.stop(0);
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
    }
}
