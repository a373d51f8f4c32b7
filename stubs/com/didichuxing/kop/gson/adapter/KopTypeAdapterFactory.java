// Stand-in for the KOP gateway SDK's Gson type adapter factory. The gateway's own type rules are
// not to be had, so it adds none: Gson's own adapters read and write every type.
package com.didichuxing.kop.gson.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class KopTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        return null;
    }
}
