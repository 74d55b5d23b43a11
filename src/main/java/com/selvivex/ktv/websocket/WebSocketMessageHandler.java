/*
 * Turns websocket frames into typed Protocol messages and hands each valid one to onMessage, which
 * subclasses implement. A binary frame is gunzipped into a JSON object whose "result" array is
 * split into single messages, and each element goes through onTextMessage. There the "type" string
 * selects a class from the static messageTypes table. Gson then parses the full payload into that
 * class, and valid() decides whether it is dispatched or only logged. Types missing from the table
 * are dropped without a log entry.
 */
package com.selvivex.ktv.websocket;

import android.util.Log;

import com.google.gson.Gson;
import com.selvivex.ktv.config.ServiceLocator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebSocketMessageHandler implements WebSocketManager.WebSocketListener {

    /**
     * Maps the server's "type" string to the class Gson parses into. It is filled once in the
     * static block and only read afterwards. Some keys share a class, for example kickoutroom and
     * kickoutlive both give KickOut, so onMessage also receives the type string to tell them
     * apart.
     */
    private static final Map<String, Class<? extends Protocol.BaseMessage>> messageTypes = new HashMap<>();

    static {
        messageTypes.put("s_sysnotice", Protocol.SysNotice.class);
        messageTypes.put("s_actnotice", Protocol.ActNotice.class);
        messageTypes.put("s_roomnotice", Protocol.RoomNotice.class);
        messageTypes.put("s_chat", Protocol.Chat.class);
        messageTypes.put("banchat", Protocol.UserTimeout.class);
        messageTypes.put("s_onlineuser", Protocol.OnlineUser.class);
        messageTypes.put("s_come", Protocol.ComeNotice.class);
        messageTypes.put("s_startsing", Protocol.StartSing.class);
        messageTypes.put("s_system", Protocol.SystemMessage.class);
        messageTypes.put("s_gift", Protocol.GiftMessage.class);
        messageTypes.put("s_gift_small", Protocol.SmallGift.class);
        messageTypes.put("s_gift_global", Protocol.GlobalGift.class);
        messageTypes.put("s_driver", Protocol.Driver.class);
        messageTypes.put("s_gifttotal", Protocol.MicProtocol.GiftTotal.class);
        messageTypes.put("s_levelinfo", Protocol.MicProtocol.LevelInfo.class);
        messageTypes.put("kickoutroom", Protocol.KickOut.class);

        messageTypes.put("forbidroom", Protocol.MicProtocol.ForbidRoom.class);
        messageTypes.put("room_type_changed", Protocol.MicProtocol.RoomTypeChanged.class);

        //mic
        messageTypes.put("s_mic", Protocol.MicProtocol.MicNotice.class);
        messageTypes.put("s_onmic", Protocol.MicProtocol.MicEvents.OnMicSong.class);
        messageTypes.put("s_micsort", Protocol.MicProtocol.MicEvents.MicSort.class);
        messageTypes.put("readysingmic", Protocol.MicProtocol.MicEvents.ReadySingMic.class);
        messageTypes.put("readystopmic", Protocol.MicProtocol.MicEvents.ReadyStopMic.class);
        messageTypes.put("banmic", Protocol.MicProtocol.MicEvents.BanMic.class);
        messageTypes.put("recovermic", Protocol.MicProtocol.MicEvents.RecoverMic.class);
        messageTypes.put("kickoutmic", Protocol.MicProtocol.MicEvents.KickOutMic.class);

        //Battle
        messageTypes.put("sessioninfo", Protocol.Battle.Sessioninfo.class);
        messageTypes.put("leadsing", Protocol.Battle.LeadSing.class);
        messageTypes.put("on_mic", Protocol.Battle.OnMic.class);
        messageTypes.put("s_aicheck", Protocol.Battle.AiCheck.class);
        messageTypes.put("round_result", Protocol.Battle.RoundResult.class);
        messageTypes.put("user_exit", Protocol.Battle.UserExit.class);
        messageTypes.put("lifechange", Protocol.Battle.LifeChange.class);
        messageTypes.put("userout", Protocol.Battle.UserOut.class);
        messageTypes.put("user_clap", Protocol.Battle.UserClap.class);
        messageTypes.put("s_star", Protocol.LiveEvents.StarNotice.class);
        messageTypes.put("kickoutlive", Protocol.KickOut.class);

        messageTypes.put("finishlive", Protocol.LiveEvents.FinishLive.class);
        messageTypes.put("changesessionid", Protocol.LiveEvents.SessionChange.class);
        messageTypes.put("s_goods", Protocol.LiveEvents.GoodsNotice.class);
        messageTypes.put("s_sale", Protocol.LiveEvents.SaleNotice.class);

        messageTypes.put("streamchange", Protocol.MicProtocol.StreamEvents.StreamChange.class);
        messageTypes.put("reqonmic", Protocol.MicProtocol.ReqOnMic.class);
        messageTypes.put("hostchange", Protocol.MicProtocol.StreamEvents.HostChange.class);

        messageTypes.put("silentmic", Protocol.MicProtocol.StreamEvents.SilentMic.class);

        messageTypes.put("stoplinkmic", Protocol.MicProtocol.StreamEvents.StopLinkMic.class);

        messageTypes.put("roombgchange", Protocol.MicProtocol.RoomBgChange.class);

        messageTypes.put("chargeuser", Protocol.ChargeUser.class);

        messageTypes.put("err_passwd", Protocol.MicProtocol.ErrPasswd.class);
        messageTypes.put("success_passwd", Protocol.MicProtocol.SuccessPasswd.class);
        messageTypes.put("err_common", Protocol.MicProtocol.ErrCommon.class);
    }

    /**
     * Taken from ServiceLocator when each handler instance is constructed.
     */
    private final Gson gson = ServiceLocator.INSTANCE.getGson();

    @Override
    public void onRawTextMessage(byte[] payload) {

    }

    @Override
    public void onBinaryMessage(byte[] payload) {
        // When decompression fails, gunzip returns "". Parsing "" below throws, so the frame is
        // logged as malformed and dropped.
        String message = gunzip(payload);
        log("onBinaryMessage: " + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            // getJSONArray throws if "result" is missing or is not an array, and that case lands
            // in the outer catch.
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // The catch is per element, so a failing entry is logged and the loop moves on to
                // the rest. A failure can be a Gson error, a missing type or an exception thrown
                // from onMessage.
                try {
                    // Each element is turned back into text so it takes exactly the same path as a
                    // text frame; it is parsed again there.
                    onTextMessage(jsonArray.getJSONObject(i).toString());
                } catch (Exception e) {
                    log("onBinaryMessage 消息处理失败: " + e);
                }
            }
        } catch (Exception e) {
            log("onBinaryMessage 格式错误: " + e + " " + message);
            return;
        }
    }

    @Override
    public final void onTextMessage(String payload) {
        try {
            JSONObject jsonObject = new JSONObject(payload);
            // getString throws JSONException when "type" is absent; the catch below handles it.
            String type = jsonObject.getString("type");
            Class<? extends Protocol.BaseMessage> messageType = messageTypes.get(type);
            if (messageType != null) {
                // Parses the whole payload again into the registered class. No message class has a
                // "type" field, so Gson skips that key.
                Protocol.BaseMessage message = gson.fromJson(payload,
                        messageType);
                if (message.valid()) {
                    onMessage(type, message);
                } else {
                    // A message that fails valid() is only logged and never reaches onMessage.
                    log(type + "消息不合法！！:" + payload);
                }

            }
        } catch (JSONException e) {
            log("onTextMessage 格式错误: " + payload);
        }
    }

    /**
     * Inflates a gzip frame into an in-memory buffer, reading 1024 bytes at a time, and decodes it
     * as UTF-8. Any IOException, such as input that is not gzip data, yields "" instead of
     * throwing.
     */
    private String gunzip(byte[] zipped) {
        ByteArrayInputStream bis = new ByteArrayInputStream(zipped);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPInputStream zipIn = null;
        byte[] buffer = new byte[1024];
        try {
            zipIn = new GZIPInputStream(bis);
            int len;
            while ((len = zipIn.read(buffer, 0, 1024)) != -1) {
                bos.write(buffer, 0, len);
            }
            // buffer is reused here to hold the full inflated bytes once reading has ended.
            buffer = bos.toByteArray();
            return new String(buffer, Charset.forName("UTF-8"));
        } catch (IOException e) {
            closeQuietly(zipIn);
            closeQuietly(bis);
            closeQuietly(bos);
            return "";
        } finally {
            closeQuietly(zipIn);
            closeQuietly(bis);
            closeQuietly(bos);
        }
    }

    /**
     * Tolerates null and swallows IOException on close. This lets gunzip's cleanup run even when
     * zipIn is still null, which happens if the GZIPInputStream constructor failed while reading
     * the header.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Receives only messages whose valid() returned true. It gets the table key with each one, so
     * a handler can cast to the class registered for that type.
     */
    public abstract void onMessage(String type, Protocol.BaseMessage message);

    protected void log(String msg) {
        // Logs at info level under the tag WebSocketManager. Subclasses may override this method
        // to route the output elsewhere.
        Log.i("WebSocketManager", msg);
    }

}
