/*
 * Exposes a paging card scroller to JS as MFECardScrollView. The native view is an
 * MFEPageScrollView that holds one HummerLayout, and cards added from JS go into that layout.
 * initParams has to run before any scrolling, because it supplies the card count and the widths
 * that the scroll view pages by. The other JS methods add cards, register the index callback and
 * jump to an index.
 */
package com.valrelin.hummer.view;

import android.content.Context;
import android.view.View;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerLayout;

@Component("MFECardScrollView")
public class CardScrollComponent extends HMBase<MFEPageScrollView> {

    private HummerLayout container;
    private MFEPageScrollView scrollView;

    /**
     * Delegates to a, so both return the same scroll view, and container is created along with it.
     */
    protected View b(Context context) {
        return a(context);
    }

    public CardScrollComponent(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    /**
     * Sets container and scrollView, which the JS methods below use without null checks, so view
     * creation must come first.
     */
    protected MFEPageScrollView a(Context context) {
        container = new HummerLayout(getContext());
        scrollView = new MFEPageScrollView(context);
        scrollView.addView(container);
        return scrollView;
    }

    @JsMethod("initParams")
    public void initParams(int childCount, int cardWidth, int parentWidth) {
        scrollView.setSubChildCnt(childCount);
        scrollView.setCardWidth(com.didi.function.base.e.c.a(getContext(), cardWidth));
        //具体计算方式为：diffW = 卡片宽度 - 另一个页面在画面展示的宽度
        int diffW = cardWidth - (parentWidth - cardWidth);
        // Example: with cardWidth 300 and parentWidth 350 the neighbour shows 50, so diffW is 300
        // − 50 = 250. Both widths pass through c.a before they reach the scroll view.
        scrollView.setDiffW(com.didi.function.base.e.c.a(getContext(), diffW));
    }

    @JsMethod("addViews")
    public void addViews(HMBase child) {
        if (child == null) {
            return;
        }
        // Protects the child's JS value, then adds the child to the inner container rather than to
        // the scroll view, which only ever holds that container.
        child.getJSValue().protect();
        container.addView(child);
    }

    @JsMethod("scrollViewDidScrollToJS")
    public void scrollViewDidScrollToJS(JSCallback callback) {
        if (callback == null) {
            return;
        }
        scrollView.setJSCallback(callback);
    }

    @JsMethod("scrollViewToIndex")
    public void scrollViewToIndex(int index) {
        scrollView.scrollToIndex(index);
    }
}
