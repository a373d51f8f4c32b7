// Stands in for the platform foundation SDK's HTTP result: headers, status, data or an error.
package com.didi.ph.foundation.service.callback;

import java.util.Map;

public class HttpResponse<T> {

    public Map<String, String> header;
    public int status;
    public T data;
    public Error error;

    public static class Error {
        public final int code;
        public final String msg;

        public Error(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
