// Stand-in for the Hummer engine's page runtime: it makes the page's context in its root view and loads a script from a web address, the app's assets or a file into it; no script engine runs the script, and no script handles the back key.
package com.didi.hummer;

import android.content.Context;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class d {

    private final HummerContext context;
    private final com.didi.hummer.devtools.b_2 devTools;
    private NavPage page;
    private a_2 listener;

    public d(HummerLayout container, String namespace, com.didi.hummer.devtools.b_2 devTools) {
        this.context = new HummerContext(container, namespace);
        this.devTools = devTools;
    }

    public HummerContext a() {
        return context;
    }

    /** The page the script is loaded for. */
    public void a(NavPage page) {
        this.page = page;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads the script at a web address on a background thread. */
    public void b(final String url) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final String script = read(in);
                context.getContainer().post(() -> context.evaluateJavaScript(script));
            } catch (IOException e) {
                context.getContainer().post(() -> fail(e));
            }
        }, "hummer-load").start();
    }

    /** Loads the script at a path of the app's assets. */
    public void c(String assetPath) {
        Context app = context.getContext();
        try (InputStream in = app.getAssets().open(assetPath)) {
            context.evaluateJavaScript(read(in));
        } catch (IOException e) {
            fail(e);
        }
    }

    /** Loads the script in a file. */
    public void d(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            context.evaluateJavaScript(read(in));
        } catch (IOException e) {
            fail(e);
        }
    }

    /** Page resumed. */
    public void c() {
    }

    /** Page paused. */
    public void d() {
    }

    /** Page destroyed. */
    public void f() {
    }

    /** Whether the page's script took the back key. */
    public boolean g() {
        return false;
    }

    private void fail(Exception e) {
        if (listener != null) {
            listener.a(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Told of the page's script events and render errors. */
    public interface a_2 {
        void a(HummerContext context, JSValue data);

        void a(Exception error);
    }
}
