// Stand-in for the REST server that RestClient talks to: a loopback HTTPS server for tests only.
package app.chart;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * STAND-IN FOR TESTS ONLY, not part of the library: a small HTTPS server on the loopback address
 * (port chosen by the system) that plays the server {@link RestClient} talks to. Its key pair is
 * made fresh with the JDK's keytool for each run. A GET is answered with a fixed XML body, the
 * request's nonce echoed and a signature of body + timestamp + UUID made with the given signer;
 * POST and PUT echo the body with 201; DELETE answers 200; any path ending in "/missing" answers
 * 404. The last request's method, URI, headers and body are kept for the test to check.
 */
final class RestStubServer implements AutoCloseable {
    static final String GET_BODY = "<items><item id=\"1\"/></items>";
    private static final char[] PASSWORD = "stubpass".toCharArray();

    private final HttpsServer server;
    private final SSLContext clientContext;
    private final File dir;
    volatile String lastMethod;
    volatile String lastUri;
    volatile String lastBody;
    final Map<String, String> lastHeaders = new HashMap<>();

    RestStubServer(Signer signer) throws Exception {
        dir = Files.createTempDirectory("reststub").toFile();
        File store = new File(dir, "stub.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=stub",
                "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", exchange -> answer(exchange, signer));
        server.start();
    }

    /** The base URL of this server, with a trailing slash as callers may give it. */
    String baseUrl() {
        InetSocketAddress a = server.getAddress();
        return "https://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/api/";
    }

    /** A socket factory that trusts this server's certificate. */
    SSLSocketFactory clientSocketFactory() {
        return clientContext.getSocketFactory();
    }

    private void answer(HttpExchange exchange, Signer signer) throws IOException {
        lastMethod = exchange.getRequestMethod();
        lastUri = exchange.getRequestURI().toString();
        lastHeaders.clear();
        exchange.getRequestHeaders().forEach((k, v) -> lastHeaders.put(k.toLowerCase(), v.get(0)));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        lastBody = body.toString(StandardCharsets.UTF_8);
        int status;
        String reply;
        if (exchange.getRequestURI().getPath().endsWith("/missing")) {
            status = 404;
            reply = "no such item";
        } else if (lastMethod.equals("GET")) {
            status = 200;
            reply = GET_BODY;
            String nonce = exchange.getRequestHeaders().getFirst("nonce");
            if (nonce != null) {
                String[] parts = nonce.split(",", 2);
                exchange.getResponseHeaders().add("nonce", nonce);
                exchange.getResponseHeaders().add("signature",
                        signer.sign((reply + parts[0] + parts[1]).getBytes(StandardCharsets.US_ASCII)));
            }
        } else if (lastMethod.equals("POST") || lastMethod.equals("PUT")) {
            status = 201;
            reply = lastBody;
        } else {
            status = 200;
            reply = "";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }
}
