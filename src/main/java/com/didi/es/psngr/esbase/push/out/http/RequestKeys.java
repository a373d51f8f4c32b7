package com.didi.es.psngr.esbase.push.out.http;

public class RequestKeys {
    public static final String SIGN_KEY = ""; // sign parameter
    public static final String TIMESTAMP_KEY = "timestamp"; // request time
}
