package com.didi.es.psngr.esbase.push.dispatcher.listener;

/**
 * The listener under the name the web pages use; see
 * {@link com.didi.es.psngr.esbase.push.core.listener.PublicPrivateCarsListener}.
 */
public abstract class PublicPrivateCarsListener extends com.didi.es.psngr.esbase.push.core.listener.PublicPrivateCarsListener {
}
