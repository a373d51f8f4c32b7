/*
 * Turns raw push bytes into a BaseMessage subclass by parsing them with Wire into the protobuf
 * Message type given as the subclass's generic superclass argument. getMessageClass finds that
 * type by reflection and caches it per subclass. deserialize then creates the subclass
 * reflectively and stores both the parsed message and the raw bytes in it. Null bytes, an unknown
 * message type or any parse or creation failure all yield null.
 */
package com.didi.sdk.messagecenter.deserializer;

import com.didi.sdk.messagecenter.model.BaseMessage;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class TencentDeserializer<T extends BaseMessage> implements Deserializer<T>{

    /**
     * Maps each subclass to its Wire message class; only successful lookups are stored, so a
     * failed lookup repeats the reflection on every call.
     */
    private Map<Class, Class> mCachedMessageClass = new LinkedHashMap<>();

    @Override
    public T deserialize(byte[] raw, Class<T> clazz) {
        if(raw == null){
            return null;
        }

        Class messageClass = this.getMessageClass(clazz);
        if(messageClass == null){
            return null;
        }

        try {
            Message message = null;
            // When the type argument is Message itself there is no concrete type to parse into, so
            // msg stays null and only raw is kept.
            if(messageClass == Message.class) {
                message = null;
            }else {
                Wire wire = new Wire();
                message = wire.parseFrom(raw, messageClass);
            }

            // Needs an accessible no-arg constructor; otherwise one of the reflective exceptions
            // below is caught and null is returned.
            T baseMessage = clazz.newInstance();
            baseMessage.msg = message;
            baseMessage.raw = raw;
            return baseMessage;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Class getMessageClass(Class<? extends BaseMessage> clazz){
        if(mCachedMessageClass.containsKey(clazz)){
            return mCachedMessageClass.get(clazz);
        }else {
            // For a class declared as extending BaseMessage<Foo>, where Foo is a Wire Message, Foo
            // is returned; a raw superclass or a non-Message argument gives null.
            Type type = clazz.getGenericSuperclass();
            if(type instanceof ParameterizedType){
                Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                if(types != null && types.length > 0){
                    if(Message.class.isAssignableFrom((Class<?>) types[0])){
                        mCachedMessageClass.put(clazz, (Class<?>) types[0]);
                        return (Class<?>) types[0];
                    }
                }
            }
            return null;
        }
    }
}
