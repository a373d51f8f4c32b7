package com.didi.es.orderflow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.ComponentView;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.PresenterGroup;
import com.didi.es.fw.navigation.Page;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the order flow (opened by {@link OrderFlowActivity} under its {@link Page} id): it
 * builds its page presenter (getPresenterGroup; by default the presenter type its view names,
 * made with the context and the arguments), its content view, and the components it names by
 * their registered names; the presenter and the components' presenters follow the page's
 * lifecycle. A page that another page of the flow covers keeps its view and components, which stay
 * started: they hear that the page left, and that it returned once the page over it goes back;
 * they hear its first show too.
 */
public class OrderFlowFragment<P extends IPresenter> extends Fragment {

    private P presenter;
    private final List<BaseComponent> components = new ArrayList<>();
    /** The page's view, kept while another page covers the page. */
    private View pageView;
    /** Whether the page was shown, and whether another page of the flow covers it. */
    private boolean shown;
    private boolean covered;
    /** Whether the presenters heard the page resume and not its pause since. */
    private boolean resumed;
    /** The flow's back stack while the page shows: a deeper one at its pause or stop is a page over it. */
    private int depth;

    /** The page's presenter: by default the type argument of this page or of its view interface. */
    protected PresenterGroup getPresenterGroup() {
        Class<?> type = presenterType(getClass());
        if (type == null) {
            return null;
        }
        try {
            return (PresenterGroup) type.getConstructor(Context.class, Bundle.class).newInstance(getContext(), getArguments());
        } catch (NoSuchMethodException e) {
            try {
                return (PresenterGroup) type.getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException e2) {
                throw new IllegalStateException("presenter of " + getClass().getName(), e2);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("presenter of " + getClass().getName(), e);
        }
    }

    private static Class<?> presenterType(Class<?> page) {
        for (Class<?> c = page; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> types = new ArrayList<>();
            types.add(c.getGenericSuperclass());
            for (Type t : c.getGenericInterfaces()) {
                types.add(t);
            }
            for (Type t : types) {
                if (t instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class && PresenterGroup.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
                if (t instanceof Class && ((Class<?>) t).isInterface()) {
                    Class<?> found = presenterType((Class<?>) t);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public void setPresenterGroup(PresenterGroup presenterGroup) {
        presenter = (P) presenterGroup;
        if (presenterGroup != null) {
            presenterGroup.setHostFragment(this);
            if (this instanceof ComponentView) {
                presenterGroup.setIView((ComponentView) this);
            }
        }
    }

    public void setPresenter(P presenter) {
        setPresenterGroup((PresenterGroup) presenter);
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenterGroup(getPresenterGroup());
        onInit();
    }

    /** Runs once the presenter is there, before the content view is made. */
    protected void onInit() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (pageView != null) {
            // Back from the page that covered this one: the page shows again as it was.
            if (pageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) pageView.getParent()).removeView(pageView);
            }
            return pageView;
        }
        View view = createView(inflater, container, savedInstanceState);
        pageView = view;
        if (presenter != null) {
            // The page's presenter is added once its view and components stand; then it and its
            // components' presenters are created with the page's arguments.
            presenter.performAdd(getArguments());
            presenter.performCreate(getArguments());
        }
        return view;
    }

    /** The page's content view; createContentView, onCreateViewImpl and onCreateContentView are the same hook. */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return createContentView(inflater, container, bundle);
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return onCreateViewImpl(inflater, container, bundle);
    }

    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * A component of the registered name, built for this page; its view goes into the container
     * (when one is given) and its presenter follows the page's. Null when no such name is registered.
     */
    public IComponent initComponent(String name, ViewGroup container, ViewGroup.LayoutParams params) {
        IComponent component = ComponentFactory.getInstance().newComponent(name);
        if (!(component instanceof BaseComponent)) {
            return component;
        }
        ComponentContext context = new ComponentContext();
        context.context = getContext();
        context.activity = getActivity();
        context.fragment = this;
        if (getActivity() instanceof OrderFlowActivity) {
            context.mapView = ((OrderFlowActivity) getActivity()).getMapView();
            context.mapFlowView = ((OrderFlowActivity) getActivity()).getMapFlowView();
        }
        context.extras = getArguments();
        Page page = getClass().getAnnotation(Page.class);
        context.pageId = page != null ? page.id() : 0;
        BaseComponent<?, ?> base = (BaseComponent<?, ?>) component;
        base.init(context, container);
        components.add(base);
        if (presenter != null && base.getPresenter() != null) {
            presenter.addChild(base.getPresenter());
        }
        if (container != null && base.getView() != null && base.getView().getView() != null) {
            View view = base.getView().getView();
            if (view.getParent() == null) {
                if (params != null) {
                    container.addView(view, params);
                } else {
                    container.addView(view);
                }
            }
        }
        return component;
    }

    public IComponent addComponent(String name, ViewGroup container, ViewGroup.LayoutParams params) {
        return initComponent(name, container, params);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            if (covered) {
                presenter.performReturn(null);
            } else {
                presenter.performStart();
                if (!shown) {
                    presenter.performShow();
                }
            }
        }
        shown = true;
        if (!covered) {
            onPageStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null && !resumed) {
            presenter.performResume();
        }
        resumed = true;
        covered = false;
        depth = getParentFragmentManager().getBackStackEntryCount();
    }

    /** A page of the flow opened over this one: the page leaves (before the new page starts), it is not paused. */
    @Override
    public void onPause() {
        covered = getParentFragmentManager().getBackStackEntryCount() > depth;
        if (covered) {
            if (presenter != null) {
                presenter.performLeave();
            }
        } else {
            resumed = false;
            onPagePause();
            if (presenter != null) {
                presenter.performPause();
            }
        }
        super.onPause();
    }

    /**
     * A page of the flow opened over this one while it was not resumed (its activity under another
     * one, as while an address page shows): the page leaves here.
     */
    @Override
    public void onStop() {
        if (!covered) {
            covered = getParentFragmentManager().getBackStackEntryCount() > depth;
            if (covered) {
                if (presenter != null) {
                    presenter.performLeave();
                }
            } else {
                onPageStop();
                if (presenter != null) {
                    presenter.performStop();
                }
            }
        }
        super.onStop();
    }

    /** The page goes: its presenters hear that it left. */
    @Override
    public void onDestroyView() {
        if (presenter != null && !covered) {
            presenter.performLeave();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The components' presenters stay the page presenter's children, so that they hear the
        // page's destruction too.
        for (BaseComponent component : components) {
            component.remove();
        }
        components.clear();
        pageView = null;
        if (presenter != null) {
            presenter.performRemove();
        }
        onPageDestroy();
        if (presenter != null) {
            presenter.performDestroy();
        }
        super.onDestroy();
    }

    protected void onPageStart() {
    }

    protected void onPagePause() {
    }

    protected void onPageStop() {
    }

    protected void onPageDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.performActivityResult(requestCode, resultCode, data);
        }
    }

    /** A key the host activity hands on; the back key goes to the presenters. True when the page took it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && presenter != null && presenter.performBackPressed();
    }
}
