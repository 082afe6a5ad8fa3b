package app.chart;

/** The User-Agent text sent with HTTP requests. */
final class AgentInfo {
    private AgentInfo() {
    }

    static String userAgent() {
        return "Java/" + System.getProperty("java.version") + " (" + System.getProperty("os.name") + ")";
    }
}
