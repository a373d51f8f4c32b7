// Stand-in for the Hummer engine's HTTP response: status and body.
package com.didi.hummer.adapter.http;

public class HttpResponse<T> {
    public int status;
    public T data;
}
