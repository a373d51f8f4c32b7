// Stand-in for the page component framework's base component: init builds the presenter and the
// view with the hooks subclasses override (each under the names they use), binds them (then the
// bind hook runs), gives a view the creator of its children, and adds the presenter (a group
// view, IGroupView, gets its creator once the presenter is added). Child components are built by
// their registered names, kept by name, and their presenters become the presenter's children.
package com.didi.component.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.core.Component;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentCreatorAware;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.ComponentGroup;
import com.didi.component.core.ComponentGroupView;
import com.didi.component.core.ComponentManager;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.ComponentView;
import com.didi.component.core.IGroupComponent;
import com.didi.component.core.IGroupView;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseComponent<V extends ComponentView, P extends IPresenter>
        implements IComponent, ComponentGroup, ComponentManager, IGroupComponent {
    private ComponentContext componentContext;
    private V view;
    private P presenter;
    private final Map<String, com.didi.component.core.IComponent> children = new LinkedHashMap<>();
    private final Creator creator = new Creator();

    public void init(ComponentContext context, ViewGroup container) {
        init(context, container, context.extras);
    }

    @SuppressWarnings("unchecked")
    public void init(ComponentContext context, ViewGroup container, Bundle arguments) {
        context.prepare();
        componentContext = context;
        presenter = (P) onCreatePresenter(context);
        view = (V) onCreateView(context, container);
        if (view != null && presenter != null) {
            bind(view, presenter);
            onBindViewAndPresenter(context, (ComponentView) view, presenter);
        }
        if (view instanceof ComponentGroupView) {
            ((ComponentGroupView) view).setComponentCreator(creator);
        }
        if (view instanceof Component) {
            ((Component) view).setComponentCreator(creator);
        }
        if (view instanceof ComponentCreatorAware) {
            ((ComponentCreatorAware) view).setComponentCreator(creator);
        }
        if (presenter != null) {
            presenter.performAdd(arguments);
        }
        // A group view's children come once the group is added: the group hears first what its
        // children hear too (the form stores the tab picked before its sections read it).
        if (view instanceof IGroupView) {
            ((IGroupView) view).setComponentCreator(creator);
        }
    }

    /** Removes the component: its children's presenters and its own hear onRemove. */
    public void remove() {
        for (com.didi.component.core.IComponent child : children.values()) {
            if (child instanceof BaseComponent) {
                ((BaseComponent<?, ?>) child).remove();
            }
        }
        children.clear();
        if (presenter != null) {
            presenter.performRemove();
        }
    }

    @SuppressWarnings("unchecked")
    private static void bind(ComponentView view, IPresenter presenter) {
        view.setPresenter(presenter);
        presenter.setIView(view);
    }

    @SuppressWarnings("unchecked")
    protected void onBindViewAndPresenter(ComponentContext context, ComponentView view, IPresenter presenter) {
        bindViewAndPresenter(context, (V) view, (P) presenter);
        if (view instanceof IView) {
            attachPresenter(context, (IView) view, presenter);
        }
    }

    /** The same step under the name that some components use. */
    protected void attachPresenter(ComponentContext context, IView view, IPresenter presenter) {
    }

    /** After the view and the presenter have each got the other: what a component adds to that. */
    protected void bindViewAndPresenter(ComponentContext context, V view, P presenter) {
    }

    protected IPresenter onCreatePresenter(ComponentContext context) {
        return onCreatePresenter((ComponentParams) context);
    }

    protected IPresenter onCreatePresenter(ComponentParams params) {
        return initPresenter((ComponentContext) params);
    }

    protected IPresenter initPresenter(ComponentContext context) {
        return createPresenter(context);
    }

    protected IPresenter createPresenter(ComponentContext context) {
        return null;
    }

    protected ComponentView onCreateView(ComponentContext context, ViewGroup container) {
        return onCreateView((ComponentParams) context, container);
    }

    protected ComponentView onCreateView(ComponentParams params, ViewGroup container) {
        return initView((ComponentContext) params, container);
    }

    protected ComponentView initView(ComponentContext context, ViewGroup container) {
        return createView(context, container);
    }

    protected ComponentView createView(ComponentContext context, ViewGroup container) {
        return null;
    }

    @Override
    public V getView() {
        return view;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public ComponentContext getComponentContext() {
        return componentContext;
    }

    /** Whether a page may keep this component for a later page. */
    public boolean isReusable() {
        return true;
    }

    // ---- children ----

    /** A child component of the registered name, built for this component's page and kept under the name. */
    public com.didi.component.core.IComponent createComponent(String name, ViewGroup container, Bundle arguments) {
        com.didi.component.core.IComponent child = ComponentFactory.getInstance().newComponent(name);
        if (child instanceof BaseComponent) {
            ((BaseComponent<?, ?>) child).init(componentContext, container,
                    arguments != null ? arguments : componentContext.extras);
        }
        if (child == null) {
            return null;
        }
        if (container != null && child.getView() != null) {
            View v = child.getView().getView();
            if (v != null && v.getParent() == null) {
                container.addView(v);
            }
        }
        if (presenter != null && child.getPresenter() != null) {
            presenter.addChild(child.getPresenter());
        }
        children.put(name, child);
        return child;
    }

    @Override
    public com.didi.component.core.IComponent createComponent(String name, ViewGroup container) {
        return createComponent(name, container, null);
    }

    @Override
    public com.didi.component.core.IComponent findComponent(String name) {
        return children.get(name);
    }

    @Override
    public com.didi.component.core.IComponent getComponent(String name) {
        return children.get(name);
    }

    @Override
    public com.didi.component.core.IComponent getChildComponent(String name) {
        return children.get(name);
    }

    /** What a group view builds its children with. */
    private final class Creator implements IGroupView.ComponentCreator, Component.ComponentCreator,
            ComponentCreatorAware.ComponentCreator {
        @Override
        public com.didi.component.core.IComponent createComponent(String name, ViewGroup container, Bundle arguments) {
            return BaseComponent.this.createComponent(name, container, arguments);
        }

        @Override
        public com.didi.component.core.IComponent createComponent(String name, Bundle arguments) {
            return BaseComponent.this.createComponent(name, null, arguments);
        }
    }
}
