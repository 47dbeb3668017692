// Stand-in for the vivo ad SDK, which no registry serves: only what this app calls.
package com.vivo.mobilead.manager;

import android.app.Application;

/**
 * The SDK's init: it records the application for which ads may load. A new application (as
 * each Robolectric test has) starts uninitialized.
 */
public class VivoAdManager {

    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private Application application;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String mediaId) {
        this.application = application;
    }

    public boolean isInitialized(Application application) {
        return application != null && application == this.application;
    }
}
