package com.peltatro.mobileapp;

import org.junit.After;
import org.junit.Before;

import backend.BackendStub;

/** Base for test classes that run against a fresh seeded stand-in per test (TestSupport.startBackend). */
public abstract class WithBackend {
    protected BackendStub server;

    @Before
    public final void startServer() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public final void stopServer() {
        server.stop();
    }
}
