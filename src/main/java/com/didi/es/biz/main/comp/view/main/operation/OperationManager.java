/*
 * Keeps one process-wide list of carousels held through weak references, so registering a carousel
 * never keeps it alive. onPause stops auto-flipping on each carousel still alive and drops entries
 * whose carousel has been collected. Both methods lock the single instance.
 */
package com.didi.es.biz.main.comp.view.main.operation;

import com.didi.es.biz.main.comp.a.main.operation.viewflow.ViewFlow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页的运营轮播: 显示出来的轮播登记在这里, 首页退到后台时一起停下自动翻页
 */
public final class OperationManager {

    private static final OperationManager INSTANCE = new OperationManager();

    private final List<WeakReference<ViewFlow>> flows = new ArrayList<>();

    private OperationManager() {
    }

    public static OperationManager getInstance() {
        return INSTANCE;
    }

    /** 开始自动翻页的轮播登记一次 */
    public synchronized void register(ViewFlow flow) {
        for (WeakReference<ViewFlow> ref : flows) {
            // This is an identity check, so registering the same carousel twice keeps a single
            // entry.
            if (ref.get() == flow) {
                return;
            }
        }
        flows.add(new WeakReference<>(flow));
    }

    public synchronized void onPause() {
        Iterator<WeakReference<ViewFlow>> it = flows.iterator();
        while (it.hasNext()) {
            ViewFlow flow = it.next().get();
            if (flow == null) {
                it.remove();
            } else {
                flow.stopAutoFlow();
            }
        }
    }
}
