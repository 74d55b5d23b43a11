package com.selvivex.ktv.utils;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.DescBean;
import com.selvivex.sing.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

/**
 * String checks, joining, number formatting and the HTML form of notice descriptions; also
 * checks on file paths and files.
 */
public class StringUtils {

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Joins the string forms of the items; null or empty gives "".
     */
    public static String join(Collection<?> items, String separator) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Iterator<?> iterator = items.iterator();
        builder.append(iterator.next());
        while (iterator.hasNext()) {
            builder.append(separator).append(iterator.next());
        }
        return builder.toString();
    }

    public static String md5Hex(String str) {
        return Md5Util.md5Hex(str);
    }

    /**
     * The trimmed string as an int, or the default when it is blank or not a number.
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        if (isBlank(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The count with grouping separators of the current locale, e.g. 12,345.
     */
    public static String formatCount(int count) {
        return NumberFormat.getIntegerInstance(Locale.getDefault()).format(count);
    }

    /**
     * Formats with the DecimalFormat pattern; a null pattern groups thousands ("#,###").
     */
    public static String formatNumber(long number, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern == null ? "#,##0" : pattern);
        return format.format(number);
    }

    /**
     * The full text with each mark replaced by its replacement, HTML-escaped and wrapped in a
     * font tag of the highlight colour. Meant to be passed through Html.fromHtml.
     */
    public static String buildDescFontText(DescBean desc) {
        if (desc == null || desc.getFullstr() == null) {
            return "";
        }
        String text = TextUtils.htmlEncode(desc.getFullstr());
        if (desc.getReplace() == null) {
            return text;
        }
        int color = ContextCompat.getColor(LiveApplication.getInstance(), R.color.selvivex_base_yellow);
        String colorHex = String.format(Locale.US, "#%06X", 0xFFFFFF & color);
        for (DescBean.ReplaceBean replace : desc.getReplace()) {
            if (replace == null || TextUtils.isEmpty(replace.getMark_str())) {
                continue;
            }
            String mark = TextUtils.htmlEncode(replace.getMark_str());
            String value = replace.getReplace_str() == null ? "" : TextUtils.htmlEncode(replace.getReplace_str());
            text = text.replace(mark, "<font color='" + colorHex + "'>" + value + "</font>");
        }
        return text;
    }

    public static Spanned buildDescHtml(DescBean desc) {
        return Html.fromHtml(buildDescFontText(desc));
    }

    /**
     * True for a non-empty path other than the "-1" that marks "no file" in the preferences.
     */
    public static boolean isValid(String path) {
        return !TextUtils.isEmpty(path) && !"-1".equals(path) && new File(path).exists();
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
