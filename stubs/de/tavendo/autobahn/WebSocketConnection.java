package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;

/**
 * Stand-in for Autobahn|Android's WebSocketConnection (not served by any registry): opens a real
 * websocket through OkHttp and delivers open / text / binary / close to the handler on the main
 * thread. Callbacks of a connection that was closed or replaced are dropped.
 */
public class WebSocketConnection {
    private static final long PING_INTERVAL_SECONDS = 5;
    private static OkHttpClient sharedClient;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private okhttp3.WebSocket socket;
    private WebSocket.ConnectionHandler connectionHandler;
    private volatile boolean connected;

    public WebSocketConnection() {
    }

    private static synchronized OkHttpClient client() {
        if (sharedClient == null) {
            sharedClient = new OkHttpClient.Builder()
                    .pingInterval(PING_INTERVAL_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return sharedClient;
    }

    /**
     * Opens a connection to wsUri (ws:// or wss://), replacing any earlier one.
     */
    public synchronized void connect(String wsUri, final WebSocket.ConnectionHandler handler) throws WebSocketException {
        Request request;
        try {
            request = new Request.Builder().url(wsUri).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new WebSocketException("invalid websocket url: " + wsUri);
        }
        // An earlier socket is cancelled and replaced, where Autobahn's connect throws
        // WebSocketException while a connection is already open.
        if (socket != null) {
            socket.cancel();
        }
        connected = false;
        connectionHandler = handler;
        socket = client().newWebSocket(request, new okhttp3.WebSocketListener() {
            private boolean opened;

            @Override
            public void onOpen(final okhttp3.WebSocket webSocket, Response response) {
                deliver(webSocket, new Runnable() {
                    @Override
                    public void run() {
                        opened = true;
                        connected = true;
                        handler.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, final String text) {
                deliver(webSocket, new Runnable() {
                    @Override
                    public void run() {
                        handler.onTextMessage(text);
                    }
                });
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
                final byte[] payload = bytes.toByteArray();
                deliver(webSocket, new Runnable() {
                    @Override
                    public void run() {
                        handler.onBinaryMessage(payload);
                    }
                });
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
                closed(webSocket, reason);
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
                closed(webSocket, t.getMessage());
            }

            private void closed(final okhttp3.WebSocket webSocket, final String reason) {
                deliver(webSocket, new Runnable() {
                    @Override
                    public void run() {
                        synchronized (WebSocketConnection.this) {
                            socket = null;
                            connected = false;
                        }
                        handler.onClose(opened ? WebSocket.ConnectionHandler.CLOSE_CONNECTION_LOST
                                : WebSocket.ConnectionHandler.CLOSE_CANNOT_CONNECT, reason);
                    }
                });
            }
        });
    }

    /**
     * Runs the callback on the main thread if webSocket is still this connection's socket.
     */
    private void deliver(final okhttp3.WebSocket webSocket, final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (WebSocketConnection.this) {
                    if (socket != webSocket) {
                        return;
                    }
                }
                callback.run();
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void sendTextMessage(String payload) {
        if (socket != null) {
            socket.send(payload);
        }
    }

    /**
     * Keeps the link alive: OkHttp itself sends a ping frame every 5 seconds while the socket is
     * open, so nothing more is sent here.
     */
    public void sendPing() {
    }

    /**
     * Closes the connection and reports {@link WebSocket.ConnectionHandler#CLOSE_NORMAL}; the
     * socket's own later callbacks are dropped.
     */
    public synchronized void disconnect() {
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
            final WebSocket.ConnectionHandler handler = connectionHandler;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onClose(WebSocket.ConnectionHandler.CLOSE_NORMAL, null);
                }
            });
        }
        connected = false;
    }
}
