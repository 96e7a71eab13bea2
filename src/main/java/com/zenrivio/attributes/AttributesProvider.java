package com.zenrivio.attributes;

/**
 * Attributes 제공 인터페이스. 
 */
public interface AttributesProvider {
    /**
     * Callers use the result without a null check, so implementations return an object.
     */
    public Attributes getAttributes(String name);
}
