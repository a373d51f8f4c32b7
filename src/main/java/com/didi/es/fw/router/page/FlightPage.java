package com.didi.es.fw.router.page;

/**
 * The router's page handler of the flight mini program (机票, esapp://miniapp/flight).
 */
public class FlightPage extends MiniAppPage {

    public FlightPage() {
        super("flight");
    }
}
