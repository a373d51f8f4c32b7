/*
 * Collects message classes for one target and, once a handler is given, turns each class into
 * Subscription entries in the shared store, one per non-empty topic string. The topic and type
 * come from an interpreter chosen by the first class in the set. The store is written only in
 * handler, so subscribe calls made after it have no effect unless handler runs again.
 */
package com.didi.sdk.messagecenter;

import android.text.TextUtils;

import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.interfaces.IStore;
import com.didi.sdk.messagecenter.interfaces.ISubscribe;
import com.didi.sdk.messagecenter.interpreter.IInterpreter;
import com.didi.sdk.messagecenter.interpreter.InterpreterFactory;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;
import com.didi.sdk.push.manager.DPushType;

import java.util.HashSet;
import java.util.Set;

class SubscribeWrapper implements ISubscribe.ISubscribeWrapper {
    /**
     * A set, so subscribing the same class twice registers it only once.
     */
    private Set<Class<? extends PushMessage>> messages = new HashSet<Class<? extends PushMessage>>();
    private Object mTarget;
    private IStore mStore;

    public SubscribeWrapper(Object target, IStore store) {
        mTarget = target;
        mStore = store;
    }

    @Override
    public ISubscribe.ISubscribeWrapper subscribe(Class<? extends PushMessage> message) {
        messages.add(message);
        return this;
    }

    @Override
    public void handler(IHandler handler) {
        wrapper(handler);
    }

    private void wrapper(IHandler handler) {
        // With no classes or a null handler, nothing is stored.
        if (messages.isEmpty()) {
            return;
        }
        if (handler == null) {
            return;
        }
        IInterpreter interpreter = null;
        for (Class<? extends PushMessage> message : messages) {
            // The interpreter is fetched once, for whichever class the HashSet yields first, and
            // reused for every other class.
            if (interpreter == null) {
                interpreter = InterpreterFactory.getInterpreter(message);
            }
            Set<String> topic = interpreter.explainTopic(message);
            String type = interpreter.explainType(message);
            // Classes whose type fails isValid are skipped without any log.
            if (isValid(topic, type)) {
                for (String item : topic) {
                    if (!TextUtils.isEmpty(item)) {
                        // Each topic gets its own Subscription carrying target, topic, type,
                        // handler and class; for example, a class with two non-empty topics yields
                        // two store entries.
                        Subscription subscription = new Subscription(mTarget, item, type, handler, message);
                        mStore.add(mTarget, subscription);
                    }
                }
            }
        }
    }

    /**
     * 类型非空时订阅有效
     */
    private boolean isValid(Set<String> topic, String type) {
        // type.equals runs before any emptiness check, so type must not be null.
        if (type.equals(DPushType.TENCENT_PUSH) && !topic.isEmpty()) {
            return true;
        }
        if (TextUtils.isEmpty(type)) {
            return false;
        } else {
            return true;
        }
    }

}
