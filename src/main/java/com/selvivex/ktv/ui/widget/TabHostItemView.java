/*
 * Holds per-tab data on a FrameLayout (an index, a description, icon text, a Class object and a
 * TextView), each handed out by a plain getter and none by a setter.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TabHostItemView extends FrameLayout {
    private int index;
    private String desc;
    private String iconText;
    private Class<?> clazz;

    private TextView textView;


    public TabHostItemView(Context context) {
        super(context);
    }

    public int getIndex() {
        return index;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconText() {
        return iconText;
    }

    public TextView getTextView() {
        return textView;
    }
}
