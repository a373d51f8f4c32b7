/*
 * Subscription API: bind or autoBind a host to get a wrapper, chain subscribe calls for message
 * classes, then attach a handler. release undoes a host's subscriptions, either all of them or
 * those for one message class.
 */
package com.didi.sdk.messagecenter.interfaces;

import com.didi.sdk.messagecenter.lifecircle.ILifeCircleListener;
import com.didi.sdk.messagecenter.lifecircle.ILifeHost;
import com.didi.sdk.messagecenter.model.PushMessage;

public interface ISubscribe {

    ISubscribeWrapper bind(Object objectHost);

    ISubscribeWrapper autoBind(ILifeHost lifeHost);

    void release(Object objectHost);

    void release(Object objectHost, Class<? extends PushMessage> msg);

    ILifeCircleListener getLifeCircleListener();

    /*===============中间类，用作接口转接=============*/
    interface ISubscribeWrapper {

        ISubscribeWrapper subscribe(Class<? extends PushMessage> targetMsg);

        /**
         * Ends the chain, since it returns void rather than the wrapper.
         */
        void handler(IHandler handler);
    }
}
