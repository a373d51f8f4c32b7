// Stand-in for the router SDK's route result, handed to a page handler with its request; this app's
// handlers only receive it.
package com.didi.drouter.router;

public class Result {
    private final Request request;

    Result(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
