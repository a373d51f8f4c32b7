/*
 * The contract a host page uses to drive an assistant presenter: it sets up with InitParams,
 * forwards lifecycle events, activates the presenter loudly or silently, attaches a view and
 * passes route endpoints. InitParams carries the container, host callback, action executor and an
 * enabled flag. Builder collects the same four values and always builds through the four-argument
 * constructor.
 */
package com.didi.map.sdk.assistant.orange;

import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.map.sdk.assistant.nav.ActionExecutor;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public interface OrangePresenter {
    class InitParams {
        /**
         * This constructor leaves enabled at its default of true.
         */
        public InitParams(ViewGroup container, HostCallback callback,
                          ActionExecutor executor) {
            this.container = container;
            this.callback = callback;
            this.executor = executor;
        }

        public InitParams(ViewGroup container, HostCallback callback,
                          ActionExecutor executor, boolean enabled) {
            this.container = container;
            this.callback = callback;
            this.executor = executor;
            this.enabled = enabled;
        }

        public ViewGroup getContainer() {
            return container;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public HostCallback getCallback() {
            return callback;
        }

        public ActionExecutor getExecutor() {
            return executor;
        }

        @Override
        public String toString() {
            return "InitParams{" +
                    "voiceAssistantContainer=" + container +
                    ", hostCallBack=" + callback +
                    ", executor=" + executor +
                    '}';
        }

        private ViewGroup container;
        private HostCallback callback;
        private ActionExecutor executor;
        /**
         * Defaults to true, so presenters are enabled unless a caller passes false.
         */
        private boolean enabled = true;
    }

    void init(InitParams params);

    void refresh();

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();


    void onActivate();

    void onActivateSilently();


    void attachView(IAssistantOrangeView view);

    boolean isReady();

    void setStartPoi(RpcPoiBaseInfo start);

    void setEndPoi(RpcPoiBaseInfo end);

    int getStatus();

    boolean restoreFromBundle(Bundle args);

    class Builder {
        public static Builder create() {
            return new Builder();
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setCallback(HostCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setExecutor(ActionExecutor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each call creates a new InitParams, so later setter calls do not change params that were
         * already built.
         */
        public InitParams build() {
            return new InitParams(container, callback, executor, enabled);
        }

        protected ViewGroup container;
        protected HostCallback callback;
        protected ActionExecutor executor;
        /**
         * Matches the InitParams default, so an unset flag still builds enabled params.
         */
        protected boolean enabled = true;
    }
}
