package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs against RestStubServer (stubs/), a loopback HTTPS stand-in for the real server. */
public class RestClientTest {
    /** An HMAC-SHA256 signer, as a caller would hand in. */
    static Signer hmac(String key) {
        return new Signer() {
            @Override
            public void addHeaders(StringBuilder content, Map<String, String> headers) {
                headers.put("signature", sign(content.toString().getBytes(StandardCharsets.UTF_8)));
            }

            @Override
            public String sign(byte[] data) {
                try {
                    Mac mac = Mac.getInstance("HmacSHA256");
                    mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                    return Base64.getEncoder().encodeToString(mac.doFinal(data));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    private final Signer signer = hmac("shared-key");
    private RestStubServer server;
    private SSLSocketFactory savedFactory;

    @Before
    public void start() throws Exception {
        server = new RestStubServer(signer);
        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
    }

    @After
    public void stop() {
        HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
        server.close();
    }

    @Test
    public void getSignsTheUrlAndChecksTheSignedResponse() {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("q", "1");
        query.put("n", "2");
        String reply = RestClient.create(signer, server.baseUrl(), true)
                .send("/items", "GET", query, null, new HashMap<>());
        assertEquals(RestStubServer.GET_BODY, reply);
        assertEquals("/api/items?q=1&n=2", server.lastUri);
        assertEquals("application/xml", server.lastHeaders.get("content-type"));
        String url = server.baseUrl().replaceAll("/$", "") + "/items?q=1&n=2";
        assertEquals(signer.sign(url.getBytes(StandardCharsets.UTF_8)), server.lastHeaders.get("signature"));
    }

    @Test
    public void postAndPutSignTheBodyDeleteIsUnsigned() {
        RestClient client = RestClient.create(signer, server.baseUrl(), true);
        String body = "<item id=\"2\"/>";
        for (String method : new String[] {"POST", "PUT"}) {
            assertEquals(body, client.send("/items", method, new HashMap<>(), body, new HashMap<>()));
            assertEquals(method, server.lastMethod);
            assertEquals(body, server.lastBody);
            assertEquals(signer.sign(body.getBytes(StandardCharsets.UTF_8)), server.lastHeaders.get("signature"));
        }
        assertEquals("", client.send("/items/2", "DELETE", new HashMap<>(), null, new HashMap<>()));
        assertEquals("DELETE", server.lastMethod);
        assertEquals(null, server.lastHeaders.get("signature"));
    }

    /** A client made without a signer takes a GET's answer unchecked. */
    @Test
    public void getWithoutASignerReturnsTheBody() {
        assertEquals(RestStubServer.GET_BODY, RestClient.create(null, server.baseUrl(), true)
                .send("/items", "GET", new HashMap<>(), null, new HashMap<>()));
    }

    @Test
    public void failuresCarryTheirCode() {
        expectFailure(RestClient.create(hmac("other-key"), server.baseUrl(), true), "/items", "401: not allowed");
        expectFailure(RestClient.create(signer, server.baseUrl(), true), "/missing", "404");
        expectFailure(RestClient.create(signer, "", true), "/items", "1005");
    }

    private static void expectFailure(RestClient client, String path, String start) {
        try {
            client.send(path, "GET", new HashMap<>(), null, new HashMap<>());
            fail("expected HttpException " + start);
        } catch (HttpException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(start));
        }
    }
}
