// Stand-in for the Hummer engine's page runtime: it makes the page's context in its root view and loads a script from a web address, the app's assets or a file into it; no script engine runs the script, and no script handles the back key.
package com.didi.hummer;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.devtools.DevToolsHelper;
import com.didi.hummer.render.style.HummerLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HummerRuntime {

    private final HummerContext context;
    private final DevToolsHelper devTools;
    private NavPage page;
    private RuntimeListener listener;

    public HummerRuntime(HummerLayout container, String namespace, DevToolsHelper devTools) {
        this.context = new HummerContext(container, namespace);
        this.devTools = devTools;
    }

    public HummerContext getHummerContext() {
        return context;
    }

    /** The page the script is loaded for. */
    public void setNavPage(NavPage page) {
        this.page = page;
    }

    public void setRuntimeListener(RuntimeListener listener) {
        this.listener = listener;
    }

    /** Loads the script at a web address on a background thread. */
    public void loadHttpUrl(final String url) {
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
    public void loadAsset(String assetPath) {
        try (InputStream in = context.getContext().getAssets().open(assetPath)) {
            context.evaluateJavaScript(read(in));
        } catch (IOException e) {
            fail(e);
        }
    }

    /** Loads the script in a file. */
    public void loadFile(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            context.evaluateJavaScript(read(in));
        } catch (IOException e) {
            fail(e);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Whether the page's script took the back key. */
    public boolean onBack() {
        return false;
    }

    private void fail(Exception e) {
        if (listener != null) {
            listener.onLoadFailed(e);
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

    /** Told of the page's script events and load failures. */
    public interface RuntimeListener {
        void onLoadSuccess(HummerContext context, JSValue data);

        void onLoadFailed(Exception e);
    }
}
