/*
 * Lets Glide load GlideUrl models through an HTTPS RPC client. The loader builds one client at
 * construction, configured with a socket factory from a default TLS context. It gives that client
 * to a new HttpStreamFetcher for each load. The fetcher copies the URL and headers into a request,
 * executes it in loadData, wraps the response body with its content length and hands the stream to
 * Glide. Glide later calls cleanup, which closes that stream and then the response entity.
 */
package com.didi.queue.util;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 基于HTTP请求实现的Glide图片加载器
 * <p>
 * 该类实现了Glide的模型加载接口，使用HTTP客户端从网络获取图片数据流
 * </p>
 */
public class HttpStreamLoader implements ModelLoader<GlideUrl, InputStream> {
    // HTTP RPC客户端，用于发起HTTP请求
    private HttpRpcClient rpcClient;

    /**
     * 构造函数，初始化HTTP RPC客户端
     *
     * @param context 应用程序上下文
     */
    public HttpStreamLoader(Context context) {
        // The client is built once per loader and shared by every fetcher this loader creates.
        initRpcClient(context);
    }

    /**
     * 初始化HTTP RPC客户端
     * <p>
     * 基于上下文创建HTTPS协议的RPC客户端，并配置SSL套接字工厂
     * </p>
     *
     * @param context 应用程序上下文
     */
    private void initRpcClient(Context context) {
        // 根据HTTPS协议获取RPC客户端实例
        rpcClient = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("https");
        // 配置SSL套接字工厂
        rpcClient = rpcClient.newBuilder().setSSLSocketFactory(createSocketFactory()).build();
    }

    /**
     * 创建SSL套接字工厂
     * <p>
     * 这个方法创建了一个使用系统默认证书校验的套接字工厂，用于 HTTPS 连接
     * </p>
     *
     * @return SSL套接字工厂，如果创建失败则返回null
     */
    private SSLSocketFactory createSocketFactory() {
        // Stays null when either exception below is caught, and initRpcClient passes that value to
        // the client builder as is.
        SSLSocketFactory ssf = null;
        try {
            // 创建TLS协议的SSLContext实例
            SSLContext sc = SSLContext.getInstance("TLS");
            // 传入null时使用系统默认的TrustManager校验证书
            sc.init(null, null, new SecureRandom());
            // 获取SSLSocketFactory实例
            ssf = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            // 捕获并打印算法不存在的异常
            e.printStackTrace();
        } catch (KeyManagementException e) {
            // 捕获并打印密钥管理异常
            e.printStackTrace();
        }
        return ssf;
    }

    /**
     * 加载HTTP图像数据为InputStream对象
     * <p>
     * 该方法实现了Glide图像加载的核心逻辑，通过HTTP请求获取图像数据并包装为InputStream形式返回给Glide
     * </p>
     *
     * @param model   用户提供的模型对象，包含图像的URL及其他请求信息
     * @param width   目标图像的期望宽度
     * @param height  目标图像的期望高度
     * @param options 加载选项
     * @return 包含模型与数据获取器的ModelLoader.LoadData对象
     */
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // 返回包含GlideUrl模型和HTTP流获取器的ModelLoader.LoadData对象
        return new ModelLoader.LoadData<>(model, new HttpStreamFetcher(rpcClient, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Accepting every GlideUrl means this loader serves any URL it is registered for, with no
        // check of scheme or host.
        return true;
    }

    /**
     * HTTP流获取器
     * <p>
     * 该类实现了Glide的数据获取接口，负责使用HTTP客户端下载图片数据
     * </p>
     */
    static class HttpStreamFetcher implements DataFetcher<InputStream> {
        // 输入流，用于读取网络图片数据
        private InputStream inputStream;
        // HTTP实体，包含响应数据和元信息
        private HttpEntity entity;
        /**
         * These two are fixed for one load; inputStream and entity, by contrast, are set in
         * loadData and read back in cleanup.
         */
        private final HttpRpcClient rpcClient;
        private final GlideUrl model;


        /**
         * 构造函数
         *
         * @param rpcClient HTTP RPC客户端
         * @param model     Glide模型对象，包含URL和请求头信息
         */
        HttpStreamFetcher(HttpRpcClient rpcClient, GlideUrl model) {
            this.rpcClient = rpcClient;
            this.model = model;
        }

        /**
         * 发起HTTP请求并获取响应流
         *
         * @param priority 加载优先级
         * @param callback 加载完成后的回调
         */
        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
            // Every exception from here through wrapping the stream ends in onLoadFailed, so
            // onDataReady runs only after the whole sequence succeeds.
            try {
                // 构建HTTP请求
                HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
                builder.setUrl(model.toStringUrl());
                Map<String, String> headers = model.getHeaders();
                // Each header pair on the model becomes one request header.
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
                HttpRpcRequest request = builder.build();

                // 创建RPC实例并执行请求
                HttpRpcResponse response = rpcClient.newRpc(request).execute();
                // Stored before the status check so that cleanup can still close the entity when a
                // failing status throws below.
                entity = response.getEntity();
                // A non-success status becomes an IOException so that the single catch below
                // reports it like any other failure.
                if (!response.isSuccessful()) {
                    throw new IOException("Request failed with code: " + response.getStatus());
                }

                // 处理响应数据
                long contentLength = entity.getContentLength();
                // A failure reading the length or the body also lands in the catch block, which
                // leaves inputStream null for cleanup.
                InputStream rawStream = entity.getContent();
                // The result of ContentLengthInputStream.obtain, not rawStream, is what the callback gets and what the cleanup
                // method later closes.
                inputStream = ContentLengthInputStream.obtain(rawStream, contentLength);
            } catch (Exception e) {
                // 在网络错误或解析错误时通知加载失败，避免应用崩溃
                callback.onLoadFailed(e);
                // Returning here keeps onDataReady from also firing, so Glide gets exactly one
                // callback per load.
                return;
            }
            // 返回数据
            callback.onDataReady(inputStream);
        }

        /**
         * 清理资源
         * <p>
         * 关闭输入流和HTTP实体，释放网络连接资源
         * </p>
         */
        @Override
        public void cleanup() {
            // Either field may still be null when loadData failed before setting it; the stream
            // wrapper is closed before the entity it reads from.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
            if (entity != null) {
                try {
                    entity.close();
                } catch (Exception e) {
                    // 忽略关闭异常
                }
            }
        }

        /**
         * 取消数据加载
         * <p>
         * 当前实现为空
         * </p>
         */
        @Override
        public void cancel() {
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            // REMOTE marks the bytes as fetched over the network, and Glide's automatic disk cache
            // strategy uses that to decide what to cache.
            return DataSource.REMOTE;
        }
    }
}
