package com.jalbenex.objectremover.app;

import mediastore.MediaStoreStandIn;

import org.koin.core.context.GlobalContext;

import server.ImageServer;

import java.io.IOException;

/** What the start command and the tests set up around the app: the media store and the image server stand-ins. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Registers the media store and points the app at an image server on this machine (started once per JVM). */
    public static void startServices() throws IOException {
        MediaStoreStandIn.register();
        if (System.getProperty(ImageServer.URL_PROPERTY) == null) {
            int port = ImageServer.start(0);
            System.setProperty(ImageServer.URL_PROPERTY, "http://127.0.0.1:" + port + "/");
        }
    }

    /** App.onCreate starts Koin for each test's application; the next test needs it stopped. */
    public static void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }
}
