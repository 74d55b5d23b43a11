package cn.feng.skin.manager.listener;

/**
 * Stand-in for Android-Skin-Loader's IDynamicNewView (not served by any registry): marks a
 * screen that may add skinnable views at run time; the project calls none of its members.
 */
public interface IDynamicNewView {
}
