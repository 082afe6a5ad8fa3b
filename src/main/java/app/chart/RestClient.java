/*
 * Sends HTTPS requests to a base URL plus a path and returns the response body as text. create
 * trims the base URL. send builds the query string, sets headers, writes the body for POST and
 * PUT, reads the reply and turns failures into HttpException. When a Signer is set, GET requests
 * carry signature headers over the URL and a nonce, and the reply is accepted only if it echoes
 * the nonce and carries a signature equal to one recomputed over the body, timestamp and nonce id;
 * POST and PUT bodies are signed instead. Checked exceptions leave send undeclared through
 * sneakyThrow.
 */
package app.chart;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

class RestClient {
    /**
     * send compares the method argument with these names using equals. Any other string matches no
     * branch, so no method is set, the connection keeps its default of GET, and no nonce or
     * signature checks run.
     */
    protected static String POST_METHOD = "POST";
    protected static String GET_METHOD = "GET";
    protected static String PUT_METHOD = "PUT";
    protected static String DELETE_METHOD = "DELETE";
    /**
     * Stays null until create gets a non-empty URL; send refuses to run with a null or empty base
     * URL.
     */
    private String baseUrl = null;
    /**
     * Optional; when null, requests go unsigned and GET replies are not checked.
     */
    private Signer signer = null;

    /**
     * Strips one trailing slash, because send appends the path as given and paths can then start
     * with a slash: "a/b/" becomes "a/b", while "a/b//" keeps one slash.
     */
    public static RestClient create(Signer signer, String url, boolean secure) {
        RestClient restClient = new RestClient();
        restClient.setSigner(signer);
        if (url != null && url.length() > 0) {
            restClient.setBaseUrl(url.substring(url.length() - 1).equals("/") ? url.substring(0, url.length() - 1) : url);
        }
        restClient.setSecure(secure);
        return restClient;
    }

    private String getBaseUrl() {
        return this.baseUrl;
    }

    /**
     * A null argument throws NullPointerException from toString; identity returns its input, so
     * the text comes back unchanged.
     */
    public static String longToString(Long value) {
        String text = value.toString();
        RestClient.identity(text);
        return text;
    }

    private void setSigner(Signer signer) {
        this.signer = signer;
    }

    /**
     * Clears the map first so no headers from an earlier signing carry over, then lets the signer
     * fill it from the body and copies each entry onto the connection. It must run before
     * getOutputStream, because the connection rejects request properties once it is connected. The
     * body is cast to String.
     */
    private void applyHeaders(Map<String, String> map, HttpsURLConnection httpsURLConnection, Object body) {
        if (this.signer != null) {
            map.clear();
            this.signer.addHeaders(new StringBuilder((String)body), map);
            for (String key : map.keySet()) {
                httpsURLConnection.setRequestProperty(key, map.get(key));
            }
        }
    }

    /**
     * Maps null to the empty string and returns any other value as it is.
     */
    public static String orEmpty(String value) {
        if (value == null) {
            value = "";
        }
        RestClient.identity(value);
        return value;
    }

    /**
     * Builds the URL from the base, the path and the query map, sends the request and returns the
     * response lines joined without their line terminators. Only 200, 201 and 202 count as
     * success; any other status becomes an HttpException carrying the code and the server's text.
     * The query map must not be null.
     */
    public String send(String path, String method, Map<String, String> query, String body, Map<String, String> headers) {
        try {
            StringBuilder urlBuilder;
            Map<String, String> signHeaders;
            HttpsURLConnection httpsURLConnection = null;
            // Code 1005 reports a missing base URL, for example after create got null or an empty
            // string.
            if (this.getBaseUrl() == null || this.getBaseUrl().length() == 0) {
                String[] args = new String[1];
                args[0] = this.getBaseUrl();
                throw new HttpException(1005, args);
            }
            urlBuilder = new StringBuilder(this.getBaseUrl());
            urlBuilder.append(path);
            // Keys and values are appended as given, in the map's iteration order: {a=1, b=2}
            // yields "?a=1&b=2".
            if (query.keySet().size() > 0) {
                int count = 0;
                for (String key : query.keySet()) {
                    urlBuilder.append(count == 0 ? "?" : "&");
                    urlBuilder.append(key);
                    urlBuilder.append("=");
                    urlBuilder.append(query.get(key));
                    ++count;
                }
            }
            signHeaders = new HashMap<String, String>();
            // For GET the signer signs the full URL with the query, so this must follow the query
            // loop; POST and PUT are signed later over the body.
            if (method.equals(GET_METHOD) && this.signer != null) {
                this.signer.addHeaders(urlBuilder, signHeaders);
            }
            URL url;
            try {
                url = new URL(urlBuilder.toString());
            }
            catch (Exception exception) {
                // A malformed URL becomes code 0 with the parser's message.
                throw new HttpException(0, exception.getMessage());
            }
            // The nonce is a ten-digit timestamp (month, day, two-digit year, hour on a 12-hour
            // clock, minute) and a random UUID joined by a comma. Both parts are also kept
            // separately for the signature check below.
            String nonceId = UUID.randomUUID().toString();
            String timestamp = new SimpleDateFormat("MMddyyhhmm").format(Calendar.getInstance().getTime());
            String nonce = timestamp + "," + nonceId;
            try {
                int responseCode;
                // The cast needs an https URL; any other connection type throws
                // ClassCastException, which the generic catch reports as code 999.
                httpsURLConnection = (HttpsURLConnection)url.openConnection();
                // A timeout of zero means the connection attempt waits with no limit.
                httpsURLConnection.setConnectTimeout(0);
                httpsURLConnection.setRequestProperty("Content-Type", "application/xml");
                httpsURLConnection.setRequestProperty("User-agent", AgentInfo.userAgent());
                if (!method.equals(GET_METHOD)) {
                    if (method.equals(POST_METHOD)) {
                        this.applyHeaders(signHeaders, httpsURLConnection, body);
                        httpsURLConnection.setRequestMethod("POST");
                        httpsURLConnection.setDoOutput(true);
                        OutputStream outputStream = httpsURLConnection.getOutputStream();
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                        bufferedWriter.write(body);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();
                    } else if (method.equals(PUT_METHOD)) {
                        this.applyHeaders(signHeaders, httpsURLConnection, body);
                        httpsURLConnection.setRequestMethod("PUT");
                        httpsURLConnection.setDoOutput(true);
                        OutputStream outputStream = httpsURLConnection.getOutputStream();
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                        bufferedWriter.write(body);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();
                    } else if (method.equals(DELETE_METHOD)) {
                        httpsURLConnection.setRequestMethod("DELETE");
                    }
                } else {
                    // Only GET requests carry the nonce, and the reply must echo it back.
                    httpsURLConnection.setRequestProperty("nonce", nonce);
                    // the URL's signature headers, made above
                    for (String key : signHeaders.keySet()) {
                        httpsURLConnection.setRequestProperty(key, signHeaders.get(key));
                    }
                    httpsURLConnection.setRequestMethod("GET");
                }
                // For error statuses getInputStream throws IOException, so 4xx and 5xx replies
                // normally reach the IOException handler, not the status check below.
                InputStream inputStream = httpsURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder responseBuilder = new StringBuilder();
                String line;
                // readLine drops line terminators, so both the returned body and the signed bytes
                // are the lines joined end to end.
                while ((line = bufferedReader.readLine()) != null) {
                    responseBuilder.append(line);
                }
                bufferedReader.close();
                inputStream.close();
                // Any other status that got past getInputStream, such as 204, is raised below with
                // the body read so far.
                if ((responseCode = httpsURLConnection.getResponseCode()) == 200 || responseCode == 202 || responseCode == 201) {
                    String response = responseBuilder.toString();
                    if (method.equals(GET_METHOD)) {
                        String nonceHeader = httpsURLConnection.getHeaderField("nonce");
                        if (nonceHeader == null || !nonceHeader.equals(nonce)) {
                            throw new HttpException(401, "not allowed");
                        }
                        String signature = httpsURLConnection.getHeaderField("signature");
                        if (signature == null) {
                            throw new HttpException(401, "not allowed");
                        }
                        // The expected signature covers the body bytes, then the timestamp, then
                        // the UUID, with no separators and without the comma used in the nonce
                        // header. A 5-byte body, a 10-byte timestamp and a 36-character UUID give
                        // 51 bytes.
                        byte[] responseBytes = response.getBytes("utf8");
                        if (responseBytes == null) {
                            throw new HttpException(401, "not allowed");
                        }
                        byte[] timestampBytes = timestamp.getBytes("utf8");
                        byte[] nonceIdBytes = nonceId.getBytes("utf8");
                        byte[] signedBytes = new byte[responseBytes.length + timestampBytes.length + nonceIdBytes.length];
                        System.arraycopy(responseBytes, 0, signedBytes, 0, responseBytes.length);
                        System.arraycopy(timestampBytes, 0, signedBytes, responseBytes.length, timestampBytes.length);
                        System.arraycopy(nonceIdBytes, 0, signedBytes, responseBytes.length + timestampBytes.length, nonceIdBytes.length);
                        // Without a signer the echoed nonce and a signature header are still
                        // required, but the signature's value is not compared.
                        if (this.signer != null) {
                            String expected = this.signer.sign(signedBytes);
                            if (!expected.equals(signature)) {
                                throw new HttpException(401, "not allowed");
                            }
                        }
                    }
                    return response;
                }
                throw new HttpException(responseCode, responseBuilder.toString());
            }
            catch (HttpException httpException) {
                throw httpException;
            }
            catch (IOException iOException) {
                // An I/O failure after connecting reports the server's status code and error body.
                if (httpsURLConnection != null) {
                    int errorCode;
                    try {
                        errorCode = httpsURLConnection.getResponseCode();
                    }
                    catch (IOException responseException) {
                        // If the status code cannot be read either, code 999 carries the original
                        // I/O message.
                        throw new HttpException(999, iOException.getMessage());
                    }
                    throw new HttpException(errorCode, RestClient.readError(httpsURLConnection, iOException.getMessage()));
                }
                // Reached only when openConnection itself failed, which leaves no connection to
                // ask for a status.
                throw iOException;
            }
            catch (Exception exception) {
                // Any other failure, such as a runtime exception from the signer, is reported as
                // code 999.
                throw new HttpException(999, exception.getMessage());
            }
            finally {
                // Runs on every path, success included, so each call opens and closes its own
                // connection.
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
            }
        }
        catch (Throwable throwable) {
            // Lets IOException and HttpException leave send even though its signature declares
            // neither.
            throw RestClient.sneakyThrow(throwable);
        }
    }

    private static String identity(String value) {
        return value;
    }

    /**
     * Returns the error stream's lines joined together. Falls back to the given text when there is
     * no error stream or reading it fails.
     */
    private static String readError(HttpsURLConnection connection, String fallback) {
        InputStream errorStream = connection.getErrorStream();
        if (errorStream == null) {
            return fallback;
        }
        StringBuilder errorBuilder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    errorBuilder.append(line);
                }
            }
            finally {
                reader.close();
            }
        }
        catch (IOException ioException) {
            return fallback;
        }
        return errorBuilder.toString();
    }

    public void setSecure(boolean secure) {
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
