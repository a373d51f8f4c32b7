/*
 * Picks a deserializer by push type name: the Tencent push type gets a TencentDeserializer, and
 * every other name gets a GsonDeserializer.
 */
package com.didi.sdk.messagecenter.deserializer;

import com.didi.sdk.push.manager.DPushType;

public class DeserializerFactory {
    public static Deserializer getDeserializer(String pushType){
        if(pushType.equals(DPushType.TENCENT_PUSH.getName())){
            return new TencentDeserializer();

        }else {
            return new GsonDeserializer();
        }
    }
}
