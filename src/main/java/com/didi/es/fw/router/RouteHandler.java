package com.didi.es.fw.router;

import java.util.HashMap;

/**
 * Handles a route that the router dispatches with its parameters.
 */
public interface RouteHandler {

    void route(HashMap<String, Object> param);
}
