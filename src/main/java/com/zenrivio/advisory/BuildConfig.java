package com.zenrivio.advisory;

public final class BuildConfig {
}
