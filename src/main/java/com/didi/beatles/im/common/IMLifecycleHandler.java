package com.didi.beatles.im.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the IM pages' fragment work (showing and dismissing dialogs) only while their page is in
 * front, so no fragment transaction is committed after the page saved its state.
 */
public final class IMLifecycleHandler {

    private IMLifecycleHandler() {
    }

    /**
     * Bound to one page: a task posted while the page is resumed runs at once; one posted before
     * waits for the next resume, in posting order; once the page is destroyed tasks are dropped.
     */
    public static class Controller implements LifecycleEventObserver {
        private final Lifecycle lifecycle;
        private final List<Runnable> pending = new ArrayList<>();

        public Controller(LifecycleOwner owner) {
            lifecycle = owner.getLifecycle();
            lifecycle.addObserver(this);
        }

        public void post(Runnable task) {
            Lifecycle.State state = lifecycle.getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                task.run();
            } else if (state != Lifecycle.State.DESTROYED) {
                pending.add(task);
            }
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                List<Runnable> tasks = new ArrayList<>(pending);
                pending.clear();
                for (Runnable task : tasks) {
                    task.run();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                pending.clear();
                lifecycle.removeObserver(this);
            }
        }
    }
}
