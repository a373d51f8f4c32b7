package com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer;

import com.didi.es.rpc.base.L2UGsonAdapter;
import com.didi.es.rpc.base.model.RpcBaseResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Reads a server reply into the model type: the JSON keys are the model's field names in
 * lower_case_with_underscores (errcode, errmsg, order_list ...). A result model also keeps the
 * reply text (getJson) and reads its code and message under its own key names. An empty or
 * unreadable reply is an IOException, which the RPC library reports as a failure.
 */
public class ModelDeserializer<T> extends GsonDeserializer<T> {
    private static final Gson GSON = new L2UGsonAdapter().getGson();

    public ModelDeserializer(Type type) {
        super(type);
    }

    @Override
    public T deserialize(InputStream in) throws IOException {
        return parse(read(in), getType());
    }

    /** The model of the type read from the JSON text; see the class comment. */
    @SuppressWarnings("unchecked")
    public static <T> T parse(String json, Type type) throws IOException {
        if (json == null || json.trim().isEmpty()) {
            throw new IOException("empty reply");
        }
        Object result;
        try {
            result = GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new IOException("unreadable reply: " + e.getMessage(), e);
        }
        if (result == null) {
            throw new IOException("empty reply");
        }
        if (result instanceof RpcBaseResult) {
            RpcBaseResult model = (RpcBaseResult) result;
            model.setJson(json);
            model.parseJson(json);
        }
        return (T) result;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
