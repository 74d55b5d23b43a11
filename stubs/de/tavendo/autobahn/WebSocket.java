package de.tavendo.autobahn;

/**
 * Stand-in for Autobahn|Android's WebSocket (not served by any registry): holds the callbacks of
 * a connection.
 */
public interface WebSocket {

    /**
     * Callbacks of one connection, delivered on the main thread.
     */
    interface ConnectionHandler {
        /** Closed by {@link WebSocketConnection#disconnect()}. */
        int CLOSE_NORMAL = 1;
        /** The connection could not be opened. */
        int CLOSE_CANNOT_CONNECT = 2;
        /** An open connection was lost or closed by the server. */
        int CLOSE_CONNECTION_LOST = 3;

        void onOpen();

        void onClose(int code, String reason);

        void onTextMessage(String payload);

        /**
         * Text as raw UTF-8; this client delivers text through {@link #onTextMessage} only.
         */
        void onRawTextMessage(byte[] payload);

        void onBinaryMessage(byte[] payload);
    }
}
