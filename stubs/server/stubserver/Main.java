package stubserver;

/**
 * Starts the server stand-in alone: java stubserver.Main [port] [seed.json]. port 0 or none picks
 * a free loopback port. Prints the base URL (API, payment and web hosts) and the websocket URL.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String seed = args.length > 1 ? args[1] : null;
        StubServer server = new StubServer(port, seed).start();
        System.out.println("stub server: " + server.getBaseUrl());
        System.out.println("room websocket: " + server.getWsUrl());
        System.out.println("app setting: -Dvolley.hostMap=https://api.backend.example=" + server.getBaseUrl()
                + ",https://payment.backend.example=" + server.getBaseUrl()
                + ",https://api-slim.backend.example=" + server.getBaseUrl()
                + ",https://pay-slim.backend.example=" + server.getBaseUrl()
                + ",https://www.portal.example=" + server.getBaseUrl() + "/web");
    }
}
