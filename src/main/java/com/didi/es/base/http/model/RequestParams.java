package com.didi.es.base.http.model;

/**
 * The request parameters under the name its callers use; see
 * {@link com.didi.es.psngr.esbase.http.model.RequestParams}.
 */
public class RequestParams extends com.didi.es.psngr.esbase.http.model.RequestParams {
}
