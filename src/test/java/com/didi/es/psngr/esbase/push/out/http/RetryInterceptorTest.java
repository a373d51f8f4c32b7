package com.didi.es.psngr.esbase.push.out.http;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.AppServer;

/** The push client's retry of an answer that is no success. */
public class RetryInterceptorTest {

    private static String base;

    @BeforeClass
    public static void startServer() {
        base = AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** A server error is asked again over the same call, and the last answer comes back. */
    @Test
    public void aFailedAnswerIsAskedAgain() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        AppServer.route("/retry/fails", request -> {
            asked.incrementAndGet();
            throw new IllegalStateException("down");
        });
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(1)).build();

        try (Response response = client.newCall(new Request.Builder().url(base + "/push.example/retry/fails").build()).execute()) {
            assertEquals(500, response.code());
        }
        assertEquals(2, asked.get());
    }
}
