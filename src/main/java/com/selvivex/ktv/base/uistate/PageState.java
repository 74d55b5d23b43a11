package com.selvivex.ktv.base.uistate;

/**
 * Load states of a page; the comments on each constant give their meaning.
 */
public enum PageState {
    /**
     * 空闲状态
     */
    Idle,
    /**
     * 加载中
     */
    Loading,
    /**
     * 加载完成
     */
    Loaded,
    /**
     * 数据为空
     */
    Empty,
    /**
     * 加载错误
     */
    Error,
}
