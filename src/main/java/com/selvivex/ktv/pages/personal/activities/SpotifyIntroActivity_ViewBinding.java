/*
 * Binds SpotifyIntroActivity's connect text view and its click handler, and undoes both on unbind.
 * The tv_connect view is found once and cast to TextView for the field. It is also kept as
 * connectView, so the debounced listener that calls connectSpotify can be removed later.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class SpotifyIntroActivity_ViewBinding implements Unbinder {

    private SpotifyIntroActivity target;
    private View connectView;

    public SpotifyIntroActivity_ViewBinding(final SpotifyIntroActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.tv_connect, "field 'tvConnect' and method 'connectSpotify'");
        target.tvConnect = Utils.castView(view, R.id.tv_connect, "field 'tvConnect'", TextView.class);
        this.connectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.connectSpotify();
            }
        });
    }

    @Override
    public void unbind() {
        SpotifyIntroActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared."
            );
        } else {
            this.target = null;
            target.tvConnect = null;
            this.connectView.setOnClickListener(null);
            this.connectView = null;
        }
    }
}
