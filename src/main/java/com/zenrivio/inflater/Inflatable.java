package com.zenrivio.inflater;

/**
 * Marker interface for objects created by the {@link Inflater}.
 * <p>
 * Implementations are instantiated by reflection and must provide a public
 * constructor of the following form: <code><pre>
 * public InflateComponent( Context context, AttributeSet attrs ) {
 * }
 * </pre></code> If the object is a container for other items, it should also
 * implement the {@link InflateGroup} interface.
 * </p>
*/
public interface Inflatable {
}
