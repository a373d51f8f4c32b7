package com.didi.es.psngr.esbase.push.inapp.listener;

/**
 * The listener under the name the high-risk scene uses; see
 * {@link com.didi.es.psngr.esbase.push.core.listener.PublicInClientListener}.
 */
public abstract class PublicInClientListener extends com.didi.es.psngr.esbase.push.core.listener.PublicInClientListener {
}
