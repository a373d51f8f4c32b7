package com.didi.es.fw.router.page;

/**
 * The router's page handler of the contact mini program (联系人, esapp://miniapp/contact).
 */
public class ContactPage extends MiniAppPage {

    public ContactPage() {
        super("contact");
    }
}
