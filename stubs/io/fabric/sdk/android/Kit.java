package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (not served by any registry): the base type of what
 * {@link Fabric#with} starts.
 */
public abstract class Kit {
}
