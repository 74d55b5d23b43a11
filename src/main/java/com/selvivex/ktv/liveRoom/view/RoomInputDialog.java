/*
 * Chat input sheet for a live room. It inflates an input box with a send button and keeps the
 * button disabled while the field is empty. On send it passes the trimmed text to one of three
 * OnSendListener callbacks. Whisper mode takes priority over reply mode, and reply mode applies
 * whenever whisper mode is off. setReplyContent and showWhisper do nothing until createContentView
 * has assigned inputView.
 */
package com.selvivex.ktv.liveRoom.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.ui.widget.BottomInputDialog;
import com.selvivex.ktv.ui.widget.ChatEditText;
import com.selvivex.sing.R;

import java.util.Iterator;
import java.util.Set;

public class RoomInputDialog extends BottomInputDialog {

    private OnSendListener listener;
    private TextView sendButton;
    private ChatEditText inputView;
    private boolean isWhisperMode;
    private String whisperTarget;
    /**
     * Starts true and no method here changes it, so with whisper mode off every send goes through
     * the reply branch.
     */
    private boolean useReplyId = true;

    public RoomInputDialog(Activity activity, OnSendListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Only the off case touches the view, restoring the default hint that showWhisper replaced.
     * inputView must already exist, since this method has no null check, unlike setReplyContent
     * and showWhisper.
     */
    public void setWhisperMode(boolean isWhisperMode) {
        this.isWhisperMode = isWhisperMode;
        if (!isWhisperMode) {
            inputView.setHint(LocaleUtils.getString(R.string.Keyboard_Placeholder_Tip));
        }
    }

    @Override
    protected View createContentView() {
        // The decor view is passed only so the root gets layout params. attachToRoot is false, and
        // the returned view is what the BottomInputDialog superclass places.
        View inputBoxView = LayoutInflater.from(activity).inflate(R.layout.v_room_input, (ViewGroup) getWindow().getDecorView(), false);
        sendButton = inputBoxView.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(v -> onSendClicked(v));

        inputView = inputBoxView.findViewById(R.id.et_input);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables send, even spaces only. onSendClicked trims and
                // ignores blank input, so the button can be enabled while a tap does nothing.
                if (s.length() == 0) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
            }
        });

        return inputBoxView;
    }

    private void onSendClicked(View view) {
        // The trimmed text is what whisper sends use. An empty result returns early and leaves the
        // dialog open.
        String content = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (isWhisperMode) {
            listener.onSendWhisper(content, whisperTarget);
        } else if (useReplyId) {
            // The reply id is read before content is replaced by what getReplyContentExcludeNames
            // returns. If only a mention was typed, that text is blank, so the send is dropped and
            // the dialog stays open.
            String replyId = getFirstReplyId();
            content = inputView.getReplyContentExcludeNames();
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                return;
            }
            listener.onSendReply(content,replyId);
        } else {
            listener.onSend(content);
        }
        // The field is cleared and the dialog dismissed only after a callback has run; every early
        // return above skips both.
        inputView.setText("");
        dismiss();
    }

    @Override
    protected EditText getInputField() {
        return inputView;
    }

    /**
     * Clears the field first so only one mention is present. Before createContentView has run, the
     * call is ignored.
     */
    public void setReplyContent(String content,String replyId) {
        if (inputView == null) {
            return;
        }
        inputView.setText("");
        inputView.insertMention(content,replyId);
    }

    public void showWhisper(String userId, String name) {
        if (inputView == null) {
            return;
        }
        inputView.setText("");
        // Stores the target id for the next whisper send; the name only goes into the hint.
        // Routing to onSendWhisper still needs setWhisperMode(true).
        whisperTarget = userId;
        inputView.setHint(LocaleUtils.getFormattedString(R.string.Room_Whisper_Hint, name));
    }

    public interface OnSendListener {
        /**
         * 发送文本消息
         *
         * @param content 消息内容
         */
        void onSend(String content);

        /**
         * 发送悄悄话消息
         *
         * @param content 消息内容
         * @param userId  发送的目标用户
         */
        void onSendWhisper(String content, String userId);

        void onSendReply(String content, String replyId);
    }

    /**
     * Returns the first id the set's iterator yields, or an empty string when there is none. With
     * several ids, which one comes first depends on the Set implementation.
     */
    private String getFirstReplyId() {
        Set<String> replyIds = inputView.getReplyId();
        if (replyIds.isEmpty()) {
            return "";
        } else {
            Iterator<String> iterator = replyIds.iterator();
            return iterator.next();
        }
    }
}
