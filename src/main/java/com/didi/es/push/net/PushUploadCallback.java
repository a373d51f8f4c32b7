package com.didi.es.push.net;

import com.didi.es.psngr.esbase.push.out.http.RequestCallback;

/**
 * The upload callback under the name the push receivers use; see {@link RequestCallback}.
 */
public abstract class PushUploadCallback extends RequestCallback {
}
