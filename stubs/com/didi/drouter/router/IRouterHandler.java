// Stand-in for the router SDK's page handler: a route registered to a class rather than an activity.
package com.didi.drouter.router;

public interface IRouterHandler {

    void handle(Request request, Result result);
}
