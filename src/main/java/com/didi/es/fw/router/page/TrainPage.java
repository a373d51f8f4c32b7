package com.didi.es.fw.router.page;

/**
 * The router's page handler of the train mini program (火车票, esapp://miniapp/train).
 */
public class TrainPage extends MiniAppPage {

    public TrainPage() {
        super("train");
    }
}
