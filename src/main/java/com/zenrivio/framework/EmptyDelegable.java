package com.zenrivio.framework;

/**
 * Default implementation of FrameworkComponent interface.<BR>
 * It provides empty implementation.<BR>
 *
 */
public abstract class EmptyDelegable implements FrameworkComponent {
    /**
     * Final, so subclasses cannot hook initialization; unlike StatefulBase, no initialized state
     * is kept.
     */
    @Override
    public final void onInitialize() { }

    /**
     * {@inheritDoc}
     * <p>EmptyDelegable doesn't handle Low Memory Event; therefore, the empty implementation is given.
     */
    @Override
    public void onLowMemory() {
    }
}
