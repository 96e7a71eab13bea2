package com.zenrivio.advisory;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a sandbox of its own, so that every test starts the program afresh: the
 * app's static singletons (the framework, the stores, the managers) hold the context of the
 * application that Robolectric created for that test. The stub server stays outside the sandboxes,
 * one for the whole run. So does org.apache.http: a sandbox takes a class from android-all before
 * the class path, and android-all's legacy SSLSocketFactory does not fit httpclient 4.5, which the
 * class path (pom order) gives first.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(method.getDeclaringClass().getName() + "#" + method.getName())
                .doNotAcquirePackage("stubserver")
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
