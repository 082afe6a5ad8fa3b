package app.chart;

import java.util.Map;

/**
 * Signs the requests of a {@link RestClient} and the responses it checks. The caller supplies
 * the implementation, which holds the key.
 */
interface Signer {
    /** Puts the headers that sign {@code content} (a GET's URL, or a POST or PUT body) into {@code headers}. */
    void addHeaders(StringBuilder content, Map<String, String> headers);

    /** The signature of {@code data}, as it is sent in a response's {@code signature} header. */
    String sign(byte[] data);
}
