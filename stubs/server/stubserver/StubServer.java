/*
 * Routes loopback HTTP requests by path prefix to fixed pages, fixed media, an in-memory object
 * store, or registered endpoint actions whose results are wrapped in an errorcode/errormsg/result
 * JSON envelope, and starts and stops a websocket server alongside.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server stand-in: one loopback HTTP server for the API host (/module/action), the payment
 * host (/payapi/action), web pages (/web/...), media (/media/...) and uploads (/s3/...), plus the
 * room websocket on a second loopback port. State lives in {@link Store}.
 */
public class StubServer {
    /** System property: when set, the "secret" signature is checked with this key; else ignored. */
    public static final String SIGN_KEY_PROPERTY = "stubserver.signKey";

    /** One endpoint. Returns the envelope's result, or null for none. */
    public interface Action {
        JsonElement run(Req r) throws ApiError;
    }

    private final Map<String, Action> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    public final Store store;
    public final RoomSocketServer sockets;
    private volatile Billing billing = Billing.UNPAID;

    /**
     * Binds both servers to the loopback address. port 0 picks a free port; seedPath null or
     * empty reads the seed from the class path or the source tree (see {@link Store#readSeed}).
     */
    public StubServer(int port, String seedPath) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        String base = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort();
        store = new Store(Store.readSeed(seedPath), base);
        sockets = new RoomSocketServer(store, loopback);
        store.wsUrl = "ws://" + loopback.getHostAddress() + ":" + sockets.getPort() + "/room";
        new AccountModule(this);
        new RoomModule(this);
        new SocialModule(this);
        new ShopModule(this);
        new PayModule(this);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    dispatch(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
        http.setExecutor(pool);
    }

    public StubServer start() {
        http.start();
        sockets.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        sockets.stop();
        pool.shutdownNow();
    }

    /** e.g. http://127.0.0.1:PORT; the app's API, payment and web bases all map to it. */
    public String getBaseUrl() {
        return store.base;
    }

    public String getWsUrl() {
        return store.wsUrl;
    }

    /** For tests only: the server itself always keeps {@link Billing#UNPAID}. */
    public void setBilling(Billing billing) {
        this.billing = billing == null ? Billing.UNPAID : billing;
    }

    Billing billing() {
        return billing;
    }

    void route(String path, Action action) {
        routes.put(path, action);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        if (path.startsWith("/web/")) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(path.substring(5))
                    + "</title></head><body><h1>" + escape(path.substring(5)) + "</h1></body></html>";
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/media/")) {
            send(ex, 200, mediaType(path), media(path));
            return;
        }
        if (path.startsWith("/s3/")) {
            s3(ex, path.substring(4), method);
            return;
        }
        if (path.equals("/json")) {
            // The IP look-up answer: {status, countryCode, query, message}.
            JsonObject o = Store.obj("status", "success", "countryCode", "IN",
                    "query", ex.getRemoteAddress().getAddress().getHostAddress(), "message", "");
            send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] parts = path.split("/");
        Action action = parts.length == 3 ? routes.get(parts[1] + "/" + parts[2]) : null;
        if (action == null) {
            send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String rawQuery = ex.getRequestURI().getRawQuery();
        byte[] body = readAll(ex.getRequestBody());
        JsonObject envelope;
        try {
            checkSecret(rawQuery);
            Req req = new Req(store, parts[1], parts[2], parseQuery(rawQuery), body,
                    ex.getRemoteAddress().getAddress().getHostAddress());
            JsonElement result;
            synchronized (store) {
                result = action.run(req);
            }
            envelope = Store.obj("errorcode", "ok", "errormsg", "", "result", result);
        } catch (ApiError e) {
            envelope = Store.obj("errorcode", e.code, "errormsg", e.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Signature: HMAC-SHA1 over the query exactly as sent up to "&secret=", Base64, as the client signs. */
    private void checkSecret(String rawQuery) throws ApiError {
        String key = System.getProperty(SIGN_KEY_PROPERTY);
        if (key == null || key.isEmpty()) {
            return;
        }
        int cut = rawQuery == null ? -1 : rawQuery.lastIndexOf("&secret=");
        if (cut < 0) {
            throw new ApiError("ERR_1010", "Missing signature");
        }
        try {
            String secret = URLDecoder.decode(rawQuery.substring(cut + 8), "UTF-8");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] expected = mac.doFinal(rawQuery.substring(0, cut).getBytes(StandardCharsets.UTF_8));
            if (!MessageDigest.isEqual(expected, Base64.getDecoder().decode(secret))) {
                throw new ApiError("ERR_1010", "Bad signature");
            }
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            throw new ApiError("ERR_1010", "Bad signature");
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                continue;
            }
            if (!k.isEmpty() && !params.containsKey(k)) {
                params.put(k, v);
            }
        }
        return params;
    }

    private void s3(HttpExchange ex, String key, String method) throws IOException {
        // Any PUT or POST is stored with no authorization check in this stub, unlike S3, which
        // checks the request's signature before accepting an upload.
        if ("PUT".equals(method) || "POST".equals(method)) {
            byte[] data = readAll(ex.getRequestBody());
            if (ex.getRequestHeaders().containsKey("x-amz-decoded-content-length")) {
                // Chunk signatures are skipped and only the payload is kept, unlike S3, which
                // verifies each chunk's signature.
                data = awsChunked(data);
            }
            synchronized (store) {
                store.objects.put(key, data);
                String[] pending = store.pendingUploads.remove(key);
                if (pending != null) {
                    SocialModule.uploadArrived(store, pending, store.base + "/s3/" + key);
                }
            }
            try {
                // S3 answers a PUT with the object's MD5 as ETag; the AWS SDK checks it against its own.
                byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
                ex.getResponseHeaders().set("ETag", "\"" + String.format("%032x", new java.math.BigInteger(1, md5)) + "\"");
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] data;
        synchronized (store) {
            data = store.objects.get(key);
        }
        if (data == null) {
            // A missing key gives a 404 with an empty body in this stub, unlike S3, which sends an
            // XML NoSuchKey error body.
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            // Every object comes back as application/octet-stream, whereas S3 returns the
            // Content-Type that was stored with the object.
            send(ex, 200, "application/octet-stream", data);
        }
    }

    /** The payload of an aws-chunked body: chunks "hex-size;chunk-signature=..\r\n" + bytes + "\r\n", to the empty one. */
    private static byte[] awsChunked(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int at = 0, eol, size; at < body.length; at = eol + 2 + size + 2) {
            for (eol = at; body[eol] != '\r'; eol++) {
            }
            size = Integer.parseInt(new String(body, at, eol - at, StandardCharsets.US_ASCII).split(";")[0], 16);
            if (size == 0) {
                break;
            }
            out.write(body, eol + 2, size);
        }
        return out.toByteArray();
    }

    private static String mediaType(String path) {
        if (path.endsWith(".jpg") || path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }

    /** Media: a 1x1 PNG for pictures, a short text for lyrics, a fixed body for anything else. */
    private static byte[] media(String path) {
        if (path.endsWith(".jpg") || path.endsWith(".png")) {
            return Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        }
        if (path.endsWith(".zrc")) {
            return "[0,2000]La la la\n[2000,2000]Sing along\n".getBytes(StandardCharsets.UTF_8);
        }
        return ("media " + path).getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
