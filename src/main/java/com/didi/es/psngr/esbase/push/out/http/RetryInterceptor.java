/*
 * Repeats a request while its response is not successful (not 2xx), up to maxRetries extra times,
 * sleeping 3 seconds before each repeat. Attempt counts are kept per URL string in a static map
 * shared by all instances, and the entry is removed when the loop ends. intercept is synchronized,
 * so requests through one instance are handled one at a time, including during the sleeps.
 */
package com.didi.es.psngr.esbase.push.out.http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retry Interceptor
 *
 */
public class RetryInterceptor implements Interceptor {
    private static final Map<String, Integer> retryCounts = new ConcurrentHashMap<>();

    //最大重试次数
    public int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public synchronized Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        Integer count = 0;
        String requestKey = "";
        if(request != null && request.url()!=null) {
            requestKey = request.url().toString();
            count = retryCounts.get(requestKey);
            if(count == null) {
                count = 0;
            }
        }

        // Example with maxRetries 3 and a server that always fails: count goes 1, 2, 3, giving
        // four attempts in total and about 9 seconds of sleep before the last failing response is
        // returned.
        while (!response.isSuccessful() && count < maxRetries) {
            count++;
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            retryCounts.put(requestKey, count);
            // The previous response is closed before the next proceed so its body and connection
            // are released.
            response.close();
            response = chain.proceed(request);
        }

        retryCounts.remove(requestKey);
        return response;
    }

}
