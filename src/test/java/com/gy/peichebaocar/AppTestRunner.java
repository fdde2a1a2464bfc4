package com.gy.peichebaocar;

import backend.BackendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Starts the back-end stand-in before Robolectric creates the app (whose start loads the area
 * tree), and shares that one server with the tests' sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            // Starts the shared server before Robolectric creates the app, since the app's start
            // already sends requests.
            BackendServer.shared();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Loads the backend classes outside the sandbox, so the tests and the runner share one
        // server instance instead of two copies with separate statics.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend").build();
    }
}
