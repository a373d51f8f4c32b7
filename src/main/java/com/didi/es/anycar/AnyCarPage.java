package com.didi.es.anycar;

import com.didi.es.fw.router.page.MiniAppPage;

/**
 * The router's page handler of the anycar mini program (esapp://miniapp/anycar).
 */
public class AnyCarPage extends MiniAppPage {

    public AnyCarPage() {
        super("anycar");
    }
}
