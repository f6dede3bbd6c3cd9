// Stand-ins for the app's remote hosts, which can't be reached (their names are "*.example"
// placeholders and one fixed IP): small working servers on 127.0.0.1 that compute their answers
// from each request and their own small data (localserver/data.json). This main class starts them
// all on fixed ports; settings point the app at them:
//   8401  the app's API host (/4/...), suggestions (/sug), results (/s),
//         feedback (/feedback)                                                   BackendApi
//   8402  the card host of the home feed, and the card and push reports          CardApi
//   8403  the life-service open API (ApiConfig.baseUrl)                          OpenApi
//   8404  self-update (/upgrade/index.xhtml, /apk/...)                            UpgradeServer
//   40000 the IM access node (tcp, the client's own wire protocol)                ImServer
package localserver;

public final class LocalServers {
    public static final int BACKEND_PORT = 8401;
    public static final int CARD_PORT = 8402;
    public static final int OPEN_API_PORT = 8403;
    public static final int UPGRADE_PORT = 8404;
    public static final int IM_PORT = 40000;
    /** The search result page that the cards link to. */
    static String SEARCH_URL = "http://127.0.0.1:" + BACKEND_PORT + "/s?q=";

    private LocalServers() {
    }

    public static void main(String[] args) throws Exception {
        start(BACKEND_PORT, CARD_PORT, OPEN_API_PORT, UPGRADE_PORT, IM_PORT);
        System.out.println("localserver: ready on 127.0.0.1 ports " + BACKEND_PORT + ", " + CARD_PORT + ", "
                + OPEN_API_PORT + ", " + UPGRADE_PORT + ", " + IM_PORT);
        Thread.currentThread().join();
    }

    /**
     * Starts them all on the given ports (backend, card, open API, upgrade, IM; 0 takes a free
     * one) and returns the ports they took, in the same order.
     */
    public static int[] start(int... ports) throws java.io.IOException {
        OpenApi openApi = new OpenApi();
        int backend = HttpCall.serve(ports[0], new BackendApi()).getAddress().getPort();
        SEARCH_URL = "http://127.0.0.1:" + backend + "/s?q=";
        int card = HttpCall.serve(ports[1], new CardApi(openApi.subscriptions)).getAddress().getPort();
        int open = HttpCall.serve(ports[2], openApi).getAddress().getPort();
        int upgrade = HttpCall.serve(ports[3], new UpgradeServer()).getAddress().getPort();
        int im = new ImServer("http://127.0.0.1:" + open).start(ports[4]);
        return new int[] {backend, card, open, upgrade, im};
    }
}
