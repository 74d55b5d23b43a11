package com.selvivex.ktv.core;

/**
 * Shared supertype of the repositories; each one clears its own local cache.
 */
public abstract class BaseRepository {

    public abstract void clearCache();
}
