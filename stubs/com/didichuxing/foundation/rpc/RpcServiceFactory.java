// Stand-in for the foundation RPC library's service factory: makes an RpcService interface's proxy,
// whose every call sends the HTTP request that the method's annotations describe and hands the
// answer, read by the named deserializer, to the method's callback.
package com.didichuxing.foundation.rpc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.io.Deserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RpcServiceFactory {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "rpc-service");
            t.setDaemon(true);
            return t;
        }
    });
    private static HttpRpcClient sharedClient;

    private final Context context;

    public RpcServiceFactory(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    /** The client of the URL scheme (http or https), which runs the app's interceptors. */
    @SuppressWarnings("unchecked")
    public <T extends RpcClient<? extends RpcRequest, ? extends RpcResponse>> T getRpcClient(String scheme) {
        for (String s : new HttpRpcClientFactory().getSchemes()) {
            if (s.equalsIgnoreCase(scheme)) {
                return (T) appClient(context);
            }
        }
        throw new IllegalArgumentException("no RPC client for scheme " + scheme);
    }

    @SuppressWarnings("unchecked")
    public <T extends RpcService> T newRpcService(final Class<T> service, final String baseUrl) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return service.getName() + "@" + baseUrl;
                    }
                }
                return call(service, baseUrl, method, args == null ? new Object[0] : args);
            }
        });
    }

    /** The client with the app's interceptors: its @ServiceProvider(RpcInterceptor.class) classes. */
    private static synchronized HttpRpcClient appClient(Context context) {
        if (sharedClient == null) {
            HttpRpcClient.Builder builder = new HttpRpcClientFactory().newRpcClient(context).newBuilder();
            for (RpcInterceptor interceptor : appInterceptors()) {
                builder.addInterceptor(interceptor);
            }
            sharedClient = builder.build();
        }
        return sharedClient;
    }

    /** The app's interceptors: its @ServiceProvider(RpcInterceptor.class) classes. */
    private static List<RpcInterceptor> appInterceptors() {
        List<RpcInterceptor> result = new ArrayList<>();
        for (RpcInterceptor interceptor : ServiceLoader.load(RpcInterceptor.class)) {
            result.add(interceptor);
        }
        return result;
    }

    private Object call(Class<?> service, String baseUrl, Method method, Object[] args) throws Exception {
        Annotation[][] paramAnnotations = method.getParameterAnnotations();
        Map<String, Object> query = new LinkedHashMap<>();
        Map<String, Object> body = new LinkedHashMap<>();
        Object callback = null;
        Type callbackType = null;
        boolean onMain = false;
        for (int i = 0; i < args.length; i++) {
            boolean annotated = false;
            for (Annotation a : paramAnnotations[i]) {
                if (a instanceof QueryParameter) {
                    put(query, ((QueryParameter) a).value(), args[i]);
                    annotated = true;
                } else if (a instanceof BodyParameter) {
                    put(body, ((BodyParameter) a).value(), args[i]);
                    annotated = true;
                } else if (a instanceof TargetThread) {
                    onMain = ((TargetThread) a).value() == ThreadType.MAIN;
                }
            }
            if (!annotated && args[i] instanceof RpcService.Callback) {
                callback = args[i];
                callbackType = method.getGenericParameterTypes()[i];
            }
        }

        Post post = method.getAnnotation(Post.class);
        HttpMethod httpMethod = post != null || method.getAnnotation(Get.class) == null && !body.isEmpty()
                ? HttpMethod.POST : HttpMethod.GET;
        StringBuilder url = new StringBuilder(baseUrl == null ? "" : baseUrl);
        appendPath(url, service.getAnnotation(Path.class));
        appendPath(url, method.getAnnotation(Path.class));
        appendQuery(url, query);

        HttpRpcRequest.Builder request = new HttpRpcRequest.Builder().setUrl(url.toString());
        if (post != null) {
            for (String header : post.headers()) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    request.addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                }
            }
        }
        if (httpMethod == HttpMethod.POST) {
            request.setMethod(HttpMethod.POST, body(service, method, post, body));
        }

        HttpRpcClient client = client(service, method);
        HttpRpcRequest built = request.build();
        HttpRpc rpc = client.newRpc(built);
        Retry retry = annotation(service, method, Retry.class);
        int retries = retry == null ? 0 : Math.max(0, retry.value());
        Deserializer<?> deserializer = deserializer(service, method, resultType(callbackType));
        EXECUTOR.execute(new Call(rpc, client, built, retries, deserializer, (RpcService.Callback<?>) callback, onMain));
        return method.getReturnType() == void.class ? null : rpc;
    }

    /** One call, run on a worker thread: send, read the answer, hand it on. */
    private static final class Call implements Runnable {
        private final HttpRpc rpc;
        private final HttpRpcClient client;
        private final HttpRpcRequest request;
        private final int retries;
        private final Deserializer<?> deserializer;
        private final RpcService.Callback<?> callback;
        private final boolean onMain;

        Call(HttpRpc rpc, HttpRpcClient client, HttpRpcRequest request, int retries, Deserializer<?> deserializer,
                RpcService.Callback<?> callback, boolean onMain) {
            this.rpc = rpc;
            this.client = client;
            this.request = request;
            this.retries = retries;
            this.deserializer = deserializer;
            this.callback = callback;
            this.onMain = onMain;
        }

        @Override
        public void run() {
            Object result = null;
            IOException failure = null;
            for (int attempt = 0; ; attempt++) {
                try {
                    HttpRpc current = attempt == 0 ? rpc : client.newRpc(request);
                    HttpRpcResponse response = current.execute();
                    HttpEntity entity = response.getEntity();
                    try {
                        if (!response.isSuccessful()) {
                            throw new HttpStatusException(response.getStatus(), response.getReason());
                        }
                        result = deserializer.deserialize(entity.getContent());
                    } finally {
                        entity.close();
                    }
                    failure = null;
                    break;
                } catch (HttpStatusException e) {
                    failure = e;
                    break;
                } catch (IOException e) {
                    failure = e;
                    if (attempt >= retries) {
                        break;
                    }
                } catch (RuntimeException e) {
                    failure = new IOException(e);
                    break;
                }
            }
            deliver(result, failure);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private void deliver(final Object result, final IOException failure) {
            if (callback == null) {
                return;
            }
            Runnable delivery = new Runnable() {
                @Override
                public void run() {
                    if (failure != null) {
                        callback.onFailure(failure);
                    } else {
                        ((RpcService.Callback) callback).onSuccess(result);
                    }
                }
            };
            if (onMain) {
                MAIN.post(delivery);
            } else {
                delivery.run();
            }
        }
    }

    /** An answer with an HTTP error status. */
    private static final class HttpStatusException extends IOException {
        HttpStatusException(int status, String reason) {
            super("HTTP " + status + " " + reason);
        }
    }

    private HttpRpcClient client(Class<?> service, Method method) throws ReflectiveOperationException {
        HttpRpcClient.Builder builder = appClient(context).newBuilder();
        Timeout timeout = annotation(service, method, Timeout.class);
        if (timeout != null) {
            builder.setConnectTimeout(timeout.connectTimeout()).setReadTimeout(timeout.readTimeout())
                    .setWriteTimeout(timeout.writeTimeout());
        }
        Interception interception = annotation(service, method, Interception.class);
        if (interception != null) {
            for (Class<? extends RpcInterceptor> c : interception.value()) {
                builder.addInterceptor(c.getDeclaredConstructor().newInstance());
            }
        }
        return builder.build();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static HttpBody body(Class<?> service, Method method, Post post, Map<String, Object> params) throws Exception {
        Serialization serialization = annotation(service, method, Serialization.class);
        Class<? extends AbstractSerializer> type = serialization == null ? FormSerializer.class : serialization.value();
        AbstractSerializer serializer = type.getDeclaredConstructor().newInstance();
        MimeType mimeType;
        if (serializer instanceof MultipartSerializer) {
            mimeType = ((MultipartSerializer) serializer).getContentType();
        } else if (post != null && !post.contentType().isEmpty()) {
            mimeType = MimeType.parse(post.contentType());
        } else if (serializer instanceof FormSerializer) {
            mimeType = MimeType.APPLICATION_FORM_URLENCODED;
        } else {
            mimeType = MimeType.APPLICATION_JSON;
        }
        InputStream in = serializer.serialize(params);
        return HttpBody.newInstance(mimeType, in == null ? new byte[0] : readAll(in));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Deserializer<?> deserializer(Class<?> service, Method method, Type resultType) throws Exception {
        Deserialization deserialization = annotation(service, method, Deserialization.class);
        if (deserialization == null) {
            return new com.didichuxing.foundation.io.StringDeserializer();
        }
        Class<? extends Deserializer> type = deserialization.value();
        try {
            return type.getDeclaredConstructor(Type.class).newInstance(resultType);
        } catch (NoSuchMethodException e) {
            return type.getDeclaredConstructor().newInstance();
        }
    }

    private static <A extends Annotation> A annotation(Class<?> service, Method method, Class<A> type) {
        A a = method.getAnnotation(type);
        return a != null ? a : service.getAnnotation(type);
    }

    private static void put(Map<String, Object> params, String name, Object value) {
        if (name.isEmpty() && value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                params.put(String.valueOf(e.getKey()), e.getValue());
            }
        } else if (!name.isEmpty()) {
            params.put(name, value);
        } else if (value != null && !(value instanceof CharSequence)) {
            // A request object: its fields, as Gson names them (an unnamed text has none).
            put(params, name, new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(value), Map.class));
        }
    }

    private static void appendPath(StringBuilder url, Path path) {
        if (path == null || path.value().isEmpty()) {
            return;
        }
        boolean slashEnd = url.length() > 0 && url.charAt(url.length() - 1) == '/';
        boolean slashStart = path.value().startsWith("/");
        if (slashEnd && slashStart) {
            url.append(path.value(), 1, path.value().length());
        } else if (!slashEnd && !slashStart && url.length() > 0) {
            url.append('/').append(path.value());
        } else {
            url.append(path.value());
        }
    }

    private static void appendQuery(StringBuilder url, Map<String, Object> query) throws IOException {
        boolean first = url.indexOf("?") < 0;
        for (Map.Entry<String, Object> e : query.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            url.append(first ? '?' : '&');
            first = false;
            url.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
    }

    /** The T of RpcService.Callback<T> as the callback parameter's type gives it. */
    static Type resultType(Type callbackType) {
        Type t = findCallbackArgument(callbackType, new LinkedHashMap<TypeVariable<?>, Type>());
        return t == null || t instanceof TypeVariable ? Object.class : t;
    }

    private static Type findCallbackArgument(Type type, Map<TypeVariable<?>, Type> bindings) {
        Class<?> raw;
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            raw = (Class<?>) p.getRawType();
            TypeVariable<?>[] vars = raw.getTypeParameters();
            Type[] actual = p.getActualTypeArguments();
            Map<TypeVariable<?>, Type> next = new LinkedHashMap<>();
            for (int i = 0; i < vars.length; i++) {
                Type a = actual[i];
                next.put(vars[i], a instanceof TypeVariable && bindings.containsKey(a) ? bindings.get(a) : a);
            }
            bindings = next;
            if (raw == RpcService.Callback.class) {
                return bindings.get(vars[0]);
            }
        } else if (type instanceof Class) {
            raw = (Class<?>) type;
            if (raw == RpcService.Callback.class) {
                return Object.class;
            }
            bindings = new LinkedHashMap<>();
        } else {
            return null;
        }
        List<Type> supers = new ArrayList<>();
        if (raw.getGenericSuperclass() != null) {
            supers.add(raw.getGenericSuperclass());
        }
        for (Type i : raw.getGenericInterfaces()) {
            supers.add(i);
        }
        for (Type s : supers) {
            Type found = findCallbackArgument(s, bindings);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
