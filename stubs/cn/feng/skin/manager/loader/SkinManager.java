package cn.feng.skin.manager.loader;

import android.content.Context;

import cn.feng.skin.manager.listener.ISkinUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-Skin-Loader's SkinManager (not served by any registry): only the default
 * skin (the app's own resources) exists; {@link #load()} keeps it and tells the attached
 * listeners to apply it.
 */
public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    private final List<ISkinUpdate> listeners = new ArrayList<>();
    private Context context;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Loads the saved skin, which is always the default one, and notifies the listeners.
     */
    public void load() {
        List<ISkinUpdate> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (ISkinUpdate listener : current) {
            listener.onThemeUpdate();
        }
    }

    public synchronized void attach(ISkinUpdate listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void detach(ISkinUpdate listener) {
        listeners.remove(listener);
    }
}
