/*
 * Wraps an Autobahn WebSocketConnection so that connect, disconnect and send requests are posted
 * as messages to a handler on the main looper, where they run one at a time. Opening reports
 * progress to an optional listener and, once open, starts a self-rescheduling ping loop. An
 * abnormal close or a connect exception schedules delayed reconnect attempts. After the retry
 * budget is spent the listener gets onConnectFailure and the counter resets, so a later connect
 * call starts a fresh series.
 */
package com.selvivex.ktv.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;

import java.lang.ref.WeakReference;

public class WebSocketManager {

    private WebSocketConnection client;
    private String url;
    /**
     * Guards the heartbeat loop: it is true while a ping message chain is scheduled, so
     * startHeartbeat never queues a second chain.
     */
    private boolean connected = false;//标记心跳是否在运行
    private WebSocketListener listener;

    /*
    重连策略:
    1.连接失败后重连, 第N次重连在 (N-1)*retryIntervalMs 毫秒后进行, 最多重连 maxRetries 次
    2.重连全部失败后, 调用 WebSocketListener#onConnectFailure 方法
    3.等待外部下一次调用#connect 方法
     */
    private int retryCount = 0;
    private int maxRetries = 5;
    private int retryIntervalMs =  3000;

    /**
     * When true, an abnormal close only stops the heartbeat and no reconnect is scheduled.
     */
    private boolean noReconnect;//密码错误不需要重连

    /*
    心跳周期(毫秒)
     */
    private int heartbeatIntervalMs = 5000;

    /**
     * Bound to the main looper, so every state change below happens on that thread; the message
     * codes are 1 open, 2 heartbeat, 3 close and 4 send text.
     */
    private final Handler handler;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setListener(WebSocketListener listener) {
        this.listener = listener;
    }

    public void setNoReconnect(boolean isReconnect) {
        this.noReconnect = isReconnect;
    }

    public WebSocketManager() {
        this(null);
    }

    public WebSocketManager(String url) {
        this.url = url;
        client = new WebSocketConnection();
        handler = new MainHandler(this);
    }

    public void connect() {
        handler.sendEmptyMessage(1);
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public void disconnect() {
        handler.sendEmptyMessage(3);
    }

    /**
     * The text travels as the message object and is dropped with a log if the socket is not open
     * when the message is handled.
     */
    public void sendMessage(String message) {
        Message.obtain(handler, 4, message).sendToTarget();
    }

    public void setRetryPolicy(int maxRetries, int retryIntervalMs) {
        this.maxRetries = maxRetries;
        this.retryIntervalMs = retryIntervalMs;
    }

    /**
     * 连接
     */
    private void openConnection() {
        // An already open socket is not reopened; the listener is still told onConnected and the
        // heartbeat is made sure to run.
        if (client.isConnected()) {
            startHeartbeat();
            log("已经连接, 不进行重复连接");
            if (listener != null)
                listener.onConnected();
            return;
        }

        // A missing URL fails at once with a null reason and does not enter the retry cycle.
        if (url == null) {
            log("url为空，不进行连接");
            if (listener != null)
                listener.onConnectFailure(null);
            return;
        }

        log("连接中...");

        if (listener != null)
            listener.onConnecting();
        try {
            client.connect(url, new WebSocket.ConnectionHandler() {
                @Override
                public void onOpen() {
                    if (listener != null)
                        listener.onConnected();
                    log("已连接");
                    startHeartbeat();
                }

                @Override
                public void onClose(int code, String reason) {
                    // Close code 1 is treated as a deliberate end: the listener gets a failure
                    // with no reason and no retry follows.
                    if (code == 1) {
                        log("用户结束连接");
                        if (listener != null)
                            listener.onConnectFailure(null);
                    } else {
                        if (noReconnect) {
                            stopHeartbeat();
                            log("密码错误导致连接断开,不进行重连");
                        } else {
                            scheduleReconnect(reason);
                        }
                    }
                }

                @Override
                public void onTextMessage(String payload) {
                    log("onTextMessage: " + payload);
                    if (listener != null)
                        listener.onTextMessage(payload);
                }

                @Override
                public void onBinaryMessage(byte[] payload) {
                    log("onBinaryMessage");
                    if (listener != null)
                        listener.onBinaryMessage(payload);
                }

                @Override
                public void onRawTextMessage(byte[] payload) {
                    log("onRawTextMessage");
                    if (listener != null)
                        listener.onRawTextMessage(payload);
                }
            });
        } catch (WebSocketException e) {
            log(e.getMessage());
            // An exception thrown by connect counts as one failed attempt, the same as an abnormal
            // close.
            scheduleReconnect(e.getMessage());
        }
    }

    /**
     * 断开连接
     */
    private void closeConnection() {
        if (!client.isConnected()) {
            stopHeartbeat();
            log("当前没有ws连结，不用进行断开连接操作");
            return;
        }
        // Stopping the heartbeat first removes any pending ping, so none fires against a closing
        // socket.
        stopHeartbeat();

        log("断开连接...");
        client.disconnect();
    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage(String text) {
        if (!client.isConnected()) {
            log("ws未连接，不能发送消息");
            return;
        }
        log("ws sendTextMessage: " + text);
        client.sendTextMessage(text);
    }

    /**
     * 重连策略
     */
    private void scheduleReconnect(String reason) {
        // Closing first clears the heartbeat flag, so the next successful open can start a new
        // ping chain.
        closeConnection();
        if (retryCount < maxRetries) {
            // The delay grows linearly from zero: with the defaults the five retries run after 0,
            // 3000, 6000, 9000 and 12000 ms.
            int delay = retryCount * retryIntervalMs;
            retryCount++;
            handler.sendEmptyMessageDelayed(1, delay);
            log("连接失败,于" + delay + "ms后进行第" + retryCount + "次重连");
        } else {
            log(retryCount + "次重连接失败,通知调用者");
            if (listener != null)
                listener.onConnectFailure(reason);
            // Resetting lets a later external connect call get the full number of retries again.
            retryCount = 0;
        }
    }

    private void startHeartbeat() {
        if (!connected) {
            connected = true;
            handler.sendEmptyMessage(2);
        }
    }

    private void stopHeartbeat() {
        if (connected) {
            connected = false;
            handler.removeMessages(2);
        }
    }

    /**
     * Each ping schedules the next one heartbeatIntervalMs later; the chain ends once the socket
     * is closed or the flag is cleared.
     */
    private void sendHeartbeat() {
        if (client.isConnected()) {
            if (connected) {
                log("--发送心跳--");
                client.sendPing();
                handler.sendEmptyMessageDelayed(2, heartbeatIntervalMs);
            }
        }
    }

    private void log(String log) {
        Log.i("WebSocketManager",log);
    }

    public interface WebSocketListener {
        void onConnected();

        void onConnectFailure(String reason);

        void onBinaryMessage(byte[] payload);

        void onConnecting();

        void onTextMessage(String payload);

        void onRawTextMessage(byte[] payload);
    }

    private static class MainHandler extends Handler {
        WeakReference<WebSocketManager> ownerRef;

        MainHandler(WebSocketManager owner) {
            super(Looper.getMainLooper());
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            WebSocketManager owner = this.ownerRef.get();
            // Once the manager has been garbage collected, pending messages are ignored; the weak
            // reference keeps queued messages from holding the manager alive.
            if (owner == null)
                return;
            switch (msg.what) {
                case 1:
                    owner.openConnection();
                    break;
                case 2:
                    owner.sendHeartbeat();
                    break;
                case 3:
                    owner.closeConnection();
                    break;
                case 4:
                    owner.sendTextMessage((String) msg.obj);
                    break;
            }
        }
    }

}
