/*
 * Hosts a Hummer page inside an Android Fragment. onAttach keeps the context, onCreate initialises
 * the SDK and reads the page, and onCreateView builds the root layout and, if the page has a URL,
 * creates the runtime and loads it. Resume, pause, destroy and back events are forwarded to the
 * runtime when one exists. Subclasses can change how the page is found, how the layout and runtime
 * are set up, and react through the three empty hooks.
 */
package com.didi.hummer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.component.input.InputEventHelper;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.devtools.DevToolsHelper;
import com.didi.hummer.render.style.HummerLayout;

public class HummerFragment extends Fragment {

    protected Context context;
    protected NavPage page;

    protected HummerLayout layout;
    protected HummerRuntime runtime;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the context saved in onAttach, which the fragment lifecycle runs before onCreate.
        HummerSDK.init(context);
        resolvePage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createLayout();
        // With no page or an empty URL, runtime stays null, so the lifecycle forwards and
        // handleBackPress all become no-ops and an empty layout is still returned.
        if (page != null &&  !TextUtils.isEmpty(page.url)) {
            setupRuntime();
            loadUrl();
        } else {
            onRuntimeError(new RuntimeException("page url is empty"));
            Toast.makeText(context, "page url is empty", Toast.LENGTH_SHORT).show();
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (runtime != null) {
            runtime.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (runtime != null) {
            runtime.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (runtime != null) {
            runtime.onDestroy();
        }
    }

    /**
     * 处理返回事件
     *
     * @return true:引擎已处理;否则返回false，业务方自行处理
     */
    public boolean handleBackPress() {
        // Returns false when no runtime was created, leaving the back press to the host.
        return runtime != null && runtime.onBack();
    }

    // 解析页面数据，默认从arguments解析，子类可重写
    protected void resolvePage() {
        page = readPageArgument();
    }

    protected NavPage readPageArgument() {
        if (getArguments() == null) return null;
        // Gives null when the argument is missing, which onCreateView then reports as an empty
        // page URL.
        return (NavPage) getArguments().getSerializable("PAGE_MODEL");
    }

    // 创建布局，子类可重写
    protected void createLayout() {
        layout = new HummerLayout(context);
        layout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                InputEventHelper.handleTouchDown(context);
            }
            // Returning false lets the touch keep reaching child views; the listener only observes
            // ACTION_DOWN.
            return false;
        });
    }

    // 初始化Runtime
    protected void setupRuntime() {
        runtime = new HummerRuntime(layout, getNamespace(), getDevTools());
        // Runs before the nav page and listener are set, so a subclass can configure the context
        // before any load begins.
        onRuntimeReady(runtime.getHummerContext());
        runtime.setNavPage(page);
        runtime.setRuntimeListener(new HummerRuntime.RuntimeListener() {
            @Override
            public void onLoadSuccess(HummerContext context, JSValue error) {
                HummerFragment.this.onRuntimeEvent(context, error);
            }

            @Override
            public void onLoadFailed(Exception e) {
                HummerFragment.this.onRuntimeError(e);
            }
        });
    }

    protected void loadUrl() {
        // Checked in order: HTTP URLs first, then absolute paths such as "/sdcard/a.js" load as
        // files, and anything else, such as "index.js", loads as an asset.
        if (page.isHttpUrl()) {
            runtime.loadHttpUrl(page.url);
        } else if (page.url.startsWith("/")) {
            runtime.loadFile(page.url);
        } else {
            runtime.loadAsset(page.url);
        }
    }

    protected void onRuntimeReady(HummerContext hummerContext) {}

    protected void onRuntimeEvent(HummerContext hummerContext, JSValue error) {}

    protected void onRuntimeError(Exception e) {}

    protected String getNamespace() {
        // Namespace passed to the runtime when a subclass does not override this.
        return "_HUMMER_SDK_NAMESPACE_DEFAULT_";
    }

    protected DevToolsHelper getDevTools() {
        // Null means the runtime is created without dev tools unless a subclass supplies them.
        return null;
    }
}
