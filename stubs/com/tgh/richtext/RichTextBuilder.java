package com.tgh.richtext;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for com.tgh.richtext's RichTextBuilder (the maker's own library, not published):
 * builds spans on a text. Each styling call applies to every occurrence of its target in the
 * text (none when the target is null, empty or absent); {@link #into} shows the result.
 */
public class RichTextBuilder {
    private final SpannableString text;
    private boolean clickable;

    private RichTextBuilder(String text) {
        this.text = new SpannableString(text == null ? "" : text);
    }

    public static RichTextBuilder from(String text) {
        return new RichTextBuilder(text);
    }

    public static RichTextBuilder of(String text) {
        return from(text);
    }

    public static RichTextBuilder fromText(String text) {
        return from(text);
    }

    /**
     * Colours the target.
     */
    public RichTextBuilder color(int color, String target) {
        for (int start : occurrences(target)) {
            text.setSpan(new ForegroundColorSpan(color), start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public RichTextBuilder colorize(int color, String target) {
        return color(color, target);
    }

    public RichTextBuilder setColor(int color, String target) {
        return color(color, target);
    }

    /**
     * Makes the target bold.
     */
    public RichTextBuilder bold(String target) {
        for (int start : occurrences(target)) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Scales the target's text size by proportion.
     */
    public RichTextBuilder relativeSize(float proportion, String target) {
        for (int start : occurrences(target)) {
            text.setSpan(new RelativeSizeSpan(proportion), start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Makes the target a link in the colour, underlined or not, that runs the listener.
     */
    public RichTextBuilder addClickableText(final int color, final boolean underline,
                                            final View.OnClickListener listener, String target) {
        for (int start : occurrences(target)) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(color);
                    paint.setUnderlineText(underline);
                }
            }, start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickable = true;
        }
        return this;
    }

    /**
     * Sets the styled text on the view, with link handling when a clickable part was added.
     */
    public void into(TextView view) {
        view.setText(text);
        if (clickable) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private int[] occurrences(String target) {
        if (target == null || target.isEmpty()) {
            return new int[0];
        }
        String source = text.toString();
        int count = 0;
        for (int i = source.indexOf(target); i >= 0; i = source.indexOf(target, i + target.length())) {
            count++;
        }
        int[] starts = new int[count];
        int n = 0;
        for (int i = source.indexOf(target); i >= 0; i = source.indexOf(target, i + target.length())) {
            starts[n++] = i;
        }
        return starts;
    }
}
