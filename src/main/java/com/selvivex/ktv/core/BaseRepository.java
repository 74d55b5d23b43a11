package com.selvivex.ktv.core;

/**
 * Empty base type with no members; repositories extend it only for a shared supertype.
 */
public abstract class BaseRepository {

}
