package com.zenrivio.resources;

/**
 * 빈 marker 클래스.
 */
public final class EmptyMarker {}
