/*
 * Builds the app's shared static services (localization support, system settings, configuration
 * and a SuperStoreAPI client) and exposes them through static getters. init must run before any
 * getter, because every field stays null until the private constructor assigns it. The constructor
 * also sets a client version header on the API, plus a debug header when the configuration
 * supplies a debug msisdn. destroy releases the API only if it was created.
 */
package com.zalvono.vfstore;

import com.zalvono.vfstore.abstraction.Configuration;
import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.abstraction.SystemSettings;
import com.zalvono.vfstore.data.SuperStoreAPI;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;
import com.zalvono.vfstore.interfaces.custom.IImageLoader;

import javax.microedition.midlet.MIDlet;

public class AppBase {
    private static SystemSettings settings;
    private static Configuration config;
    private static SuperStoreAPI ssApi;
    private static boolean initialized = false;

    public static void init(MIDlet midlet) {
        // The instance is thrown away, because its constructor only fills the static fields. Each
        // call replaces them with new objects.
        new AppBase(midlet);
    }

    public static void destroy() {
        // Guarded so that calling destroy before init does nothing.
        if (ssApi != null)
            ssApi.destroy();
    }

    private AppBase(MIDlet midlet) {
        Localization.initLocalizationSupport();
        settings = new SystemSettings(midlet);
        config = new Configuration(midlet);

        // Settings must be built first, because the API is created for the platform they report.
        ssApi = new SuperStoreAPI(settings.getPlatform());
        ssApi.setHeader("X-SS-Client", settings.getClientVersion());
        if (getConfig().getDebugMsisdn() != null)
            ssApi.setHeader("x-np-debug-msisdn", getConfig().getDebugMsisdn());
    }

    // ////////////////////////////////////////////////////
    // APIs
    // ////////////////////////////////////////////////////
    public static INetworkContentLoader getContentLoader() {
        return ssApi;
    }

    public static IImageLoader getImageLoader() {
        return ssApi.getImgLoader();
    }

    // ////////////////////////////////////////////////////
    // Getter APIs
    // ////////////////////////////////////////////////////
    public static Configuration getConfig() {
        return config;
    }

    public static SystemSettings getSettings() {
        return settings;
    }

    public static SuperStoreAPI getSSApi() {
        return ssApi;
    }

}
