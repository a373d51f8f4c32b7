package com.didi.sdk.logging.file.catchlog;

import android.app.Application;

import com.didichuxing.swarm.toolkit.d;
import com.didichuxing.swarm.toolkit.w;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Looks up services through the OSGi bundle context of CatchlogActivator. Every method swallows
 * all exceptions and returns null or "" instead, so callers must treat those as unavailable.
 */
public class SwarmHelper {

    private static final String BundleName = "com.didichuxing.afanty.catchlog";

    /**
     * Returns null when the bundle, its context or the Application service cannot be obtained.
     */
    public static Application getApplication() {
        Application app = null;
        try {

            BundleContext context = CatchlogActivator.getInstance()
                    .getBundle().getBundleContext();
            ServiceReference serviceReference = context.getServiceReference(Application.class);
            app = (Application) context.getService(serviceReference);
        } catch (Exception e) {
        }
        return app;
    }

    public static String getAppPackageName() {
        String name = "";
        Application app = getApplication();
        if (app != null) {
            name = app.getPackageName();
        }
        return name;
    }

    /**
     * Returns "" on any failure, and callers use that emptiness to abort.
     */
    public static String getUserPhoneNumber() {
        String phoneNumber = "";

        try {
            BundleContext context = CatchlogActivator.getInstance()
                    .getBundle().getBundleContext();
            ServiceReference serviceReference = context.getServiceReference(w.class);
            w store = (w) context.getService(serviceReference);

            phoneNumber = store.a().getString("phone");
        } catch (Exception e) {
        }

        return phoneNumber;
    }

    /**
     * Reads the "toggles.catchlog" string from the JSON config opened for BundleName. Returns ""
     * when the stream, the JSON or the key is missing. The stream is closed in finally either way.
     */
    public static String getCatchToggleName() {
        InputStream is = null;

        String toggleName = "";

        try {
            BundleContext context = CatchlogActivator.getInstance()
                    .getBundle().getBundleContext();
            ServiceReference serviceReference = context.getServiceReference(d.class);
            d factory = (d) context.getService(serviceReference);
            JsonParser parser = new JsonParser();

            is = factory.a(BundleName);
            JsonObject jsonObject = parser.parse(new InputStreamReader(is)).getAsJsonObject();
            JsonObject togglesJsonObject = jsonObject.get("toggles").getAsJsonObject();
            toggleName = togglesJsonObject.get("catchlog").getAsString();
        } catch (Exception e) {

        } finally {

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {

                }
            }

        }
        return toggleName;
    }

    /**
     * Same as getCatchToggleName, but reads "toggles.wifiupload". Each call reopens and reparses
     * the config.
     */
    public static String getWifiUploadToggleName() {
        InputStream is = null;

        String toggleName = "";

        try {
            BundleContext context = CatchlogActivator.getInstance()
                    .getBundle().getBundleContext();
            ServiceReference serviceReference = context.getServiceReference(d.class);
            d factory = (d) context.getService(serviceReference);
            JsonParser parser = new JsonParser();

            is = factory.a(BundleName);
            JsonObject jsonObject = parser.parse(new InputStreamReader(is)).getAsJsonObject();
            JsonObject togglesJsonObject = jsonObject.get("toggles").getAsJsonObject();
            toggleName = togglesJsonObject.get("wifiupload").getAsString();
        } catch (Exception e) {

        } finally {

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {

                }
            }

        }
        return toggleName;
    }
}
