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
import com.didi.component.core.PresenterGroup;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A page of the order flow, opened by {@link OrderFlowActivity} under the id of its {@code @Page}:
 * its presenter group (the page's own, or one of the type the page names, made with the context),
 * its content view (built by the page under one of the names below) and the components that it adds
 * by their registered names, whose presenters become children of the page's, so that the page's
 * lifecycle, activity results and back key reach them.
 */
public abstract class OrderFlowFragment<P extends PresenterGroup> extends Fragment implements ComponentView<P> {

    protected P presenter;
    private final Map<String, IComponent> components = new LinkedHashMap<>();

    // ---- presenter ----

    @Override
    public void setPresenter(P presenter) {
        setPresenterGroup(presenter);
    }

    @SuppressWarnings("unchecked")
    public void setPresenterGroup(PresenterGroup presenterGroup) {
        this.presenter = (P) presenterGroup;
    }

    /** The page's presenter group; null lets the page make one of the type it names. */
    public PresenterGroup getPresenterGroup() {
        return presenter;
    }

    /** A presenter of the page's type argument, made with the context (and the arguments, if it takes them). */
    private PresenterGroup newPresenter() {
        Type type = getClass().getGenericSuperclass();
        while (type instanceof Class && type != OrderFlowFragment.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(argument instanceof Class)) {
            return null;
        }
        Class<?> presenterClass = (Class<?>) argument;
        try {
            return (PresenterGroup) presenterClass.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            try {
                return (PresenterGroup) presenterClass.getConstructor(Context.class, Bundle.class)
                        .newInstance(getContext(), getArguments());
            } catch (ReflectiveOperationException e2) {
                return null;
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PresenterGroup group = getPresenterGroup();
        if (group == null) {
            group = newPresenter();
        }
        if (group != null) {
            setPresenterGroup(group);
            group.setIView(this);
            group.setHostFragment(this);
            group.performAdd(getArguments());
            group.performCreate(savedInstanceState);
        }
        onInit();
    }

    /** Runs once the presenter is there, before the content view is made. */
    protected void onInit() {
    }

    // ---- content view: the pages build it under one of these names ----

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewImpl(inflater, container, savedInstanceState);
    }

    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    // ---- components ----

    /**
     * A component of the registered name, built for this page, its view added to the container (with
     * the layout parameters, if given) and its presenter made a child of the page's; null when no
     * component is registered under the name.
     */
    public IComponent addComponent(String name, ViewGroup container, ViewGroup.LayoutParams params) {
        IComponent component = ComponentFactory.getInstance().newComponent(name);
        if (component == null) {
            return null;
        }
        if (component instanceof BaseComponent) {
            ComponentContext context = new ComponentContext();
            context.context = getContext();
            context.activity = getActivity();
            context.fragment = this;
            context.extras = getArguments();
            ((BaseComponent<?, ?>) component).init(context, container);
        }
        View view = component.getView() == null ? null : component.getView().getView();
        if (container != null && view != null && view.getParent() == null) {
            if (params != null) {
                container.addView(view, params);
            } else {
                container.addView(view);
            }
        }
        if (presenter != null && component.getPresenter() != null) {
            presenter.addChild(component.getPresenter());
        }
        components.put(name, component);
        return component;
    }

    public IComponent initComponent(String name, ViewGroup container, ViewGroup.LayoutParams params) {
        return addComponent(name, container, params);
    }

    /** The component the page added under the name, or null. */
    public IComponent getComponent(String name) {
        return components.get(name);
    }

    // ---- lifecycle ----

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.performStart();
        }
        onPageStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.performResume();
        }
    }

    @Override
    public void onPause() {
        onPagePause();
        if (presenter != null) {
            presenter.performPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        onPageStop();
        if (presenter != null) {
            presenter.performStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        onPageDestroy();
        for (IComponent component : components.values()) {
            if (component instanceof BaseComponent) {
                ((BaseComponent<?, ?>) component).remove();
            }
        }
        components.clear();
        if (presenter != null) {
            presenter.performDestroy();
            presenter.performRemove();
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

    /** A key the activity hands on; the back key goes to the presenters. True when it is handled. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && presenter != null && presenter.performBackPressed();
    }
}
