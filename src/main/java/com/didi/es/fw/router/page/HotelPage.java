package com.didi.es.fw.router.page;

/**
 * The router's page handler of the hotel mini program (酒店, esapp://miniapp/hotel).
 */
public class HotelPage extends MiniAppPage {

    public HotelPage() {
        super("hotel");
    }
}
