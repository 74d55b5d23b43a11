package com.selvivex.ktv.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatEditText extends AppCompatEditText implements TextWatcher {
    /**
     * Maps each full token, marker included, to its id. A second mention with the same name
     * overwrites the id, and entries stay here after the token is edited away.
     */
    private HashMap<String, String> mentionMap = new HashMap<>();
    /**
     * Start of the token to remove after the current edit; -1 means no removal is pending. spanEnd
     * is where the kept tail starts in the edited text.
     */
    private int spanStart = -1;
    private int spanEnd;
    private Pattern mentionPattern;
    private ArrayList<int[]> spanRanges = new ArrayList<>();

    public ChatEditText(Context context) {
        super(context);
        // onFinishInflate normally runs after XML inflation; this constructor calls it so that
        // mentionPattern exists.
        onFinishInflate();
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        String pattern = "@[^\u0019]+\u0019";
        mentionPattern = Pattern.compile(pattern);
    }

    public void insertMention(String id, String name) {
        name = "@" + name + '\u0019';
        mentionMap.put(name, id);
        append(name);
        updateSpans();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addTextChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only single-character deletions are handled; other edits just get rescanned.
        if (after == 0 && count == 1) {
            if (s.charAt(start) == '\u0019') {
                String text = s.toString();
                String textBeforeDelete = text.substring(0, start);
                adjustDeleteRegion(textBeforeDelete);
            } else {
                int[] spanRange = findSpanAt(start);
                if (spanRange != null) {
                    spanStart = spanRange[0];
                    // One character of the token is already gone, so its end moves back by one:
                    // deleting "o" from span [3,8) gives spanEnd 7.
                    spanEnd = spanRange[1] - 1;
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void afterTextChanged(Editable s) {
        if (spanStart != -1) {
            String text = s.toString();
            String textBeforeDelete = text.substring(0, spanStart);
            String textAfterDelete = spanEnd >= text.length() ? "" : text.substring(spanEnd, text.length());
            // Reset before setText, because setText re-enters this watcher; the nested call then
            // only rescans.
            spanStart = -1;
            setText(textBeforeDelete + textAfterDelete);
            setSelection(length());
        }
        updateSpans();
    }

    public Set<String> getReplyId() {
        Set<String> ids = new HashSet<>();
        String text = getText().toString();
        for (Map.Entry<String, String> entry : mentionMap.entrySet()) {
            if (text.contains(entry.getKey())) {
                ids.add(entry.getValue());
            }
        }
        return ids;
    }

    public String getReplyContentExcludeNames() {
        String text = getText().toString();
        // Removes every token by the pattern's regex source, which leaves only the typed text.
        return text.replaceAll(mentionPattern.toString(), "");
    }

    /**
     * Returns the first range containing the cursor, with the start inclusive and the end exclusive.
     */
    private int[] findSpanAt(int cursor) {
        for (int[] range : spanRanges) {
            if (cursor >= range[0] && cursor < range[1]) {
                return range;
            }
        }
        return null;
    }

    private void updateSpans() {
        spanRanges.clear();
        String text = getText().toString();
        Matcher matcher = mentionPattern.matcher(text);
        while (matcher.find()) {
            int[] span = new int[]{matcher.start(), matcher.end()};
            spanRanges.add(span);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void adjustDeleteRegion(CharSequence unprocessed) {
        // With no "@" in the prefix, spanStart stays -1 and the plain delete stands. Otherwise
        // spanEnd equals the prefix length, which is the index of the deleted marker.
        int lastPrefix = unprocessed.toString().lastIndexOf("@");
        if(lastPrefix != -1) {
            spanStart = lastPrefix;
            spanEnd = spanStart + unprocessed.toString().substring(spanStart).length();
        }
    }
}
