package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's kit base class (Twitter SDK, served by no registry): the type
 * Fabric.with takes.
 */
public abstract class Kit {
}
