// Stand-in for the Dimina mini-program engine's route: the mini program, its entry page and the query of the address that opened it.
package com.didi.dimina.container.secondparty.route;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class RouteConfig implements Serializable {

    public String appId;
    public String entryPath;
    public final LinkedHashMap<String, String> query = new LinkedHashMap<>();
}
