package cn.feng.skin.manager.listener;

/**
 * Stand-in for Android-Skin-Loader's ISkinUpdate (not served by any registry): told when the
 * skin changes.
 */
public interface ISkinUpdate {
    void onThemeUpdate();
}
