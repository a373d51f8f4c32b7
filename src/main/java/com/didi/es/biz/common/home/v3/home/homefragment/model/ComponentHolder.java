package com.didi.es.biz.common.home.v3.home.homefragment.model;

import com.didi.component.base.BaseComponent;

public class ComponentHolder {
    public ComponentStatus status;
    public int code;
    public String message;
    public ComponentLoadListener listener;

    /**
     * Keeps the given status object itself, not a copy, and leaves message null.
     */
    public ComponentHolder(ComponentStatus status, int code) {
        this.status = status;
        this.code = code;
    }

    /**
     * status is stored by reference, so later changes to it show through this holder.
     */
    public ComponentHolder(ComponentStatus status, int code, String message) {
        this.status = status;
        this.code = code;
        this.message = message;
    }

    /**
     * Asks for a component of the item code; the listener gets it once it is inflated.
     */
    public ComponentHolder(ComponentLoadListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    /**
     * As above, with a tag the created component is matched by later.
     */
    public ComponentHolder(ComponentLoadListener listener, int code, String message) {
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    /**
     * Callback that receives the inflated component. ComponentHolder itself never calls it.
     */
    public interface ComponentLoadListener {
        void inflateComponentFinish(BaseComponent componentPresenter);
    }
}
