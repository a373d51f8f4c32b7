/*
 * Reads the Subscriber annotation on a class to find which topics it listens to and which push
 * type delivers it. Topics come from both the topic and alternativeTopic enum arrays, each turned
 * into the decimal string of its value and merged into one set. Results go into static maps shared
 * by every instance, so each annotated class is inspected once.
 */
package com.didi.sdk.messagecenter.interpreter;

import com.didi.sdk.messagecenter.annotations.Subscriber;
import com.didi.sdk.messagecenter.pb.MsgType;
import com.didi.sdk.messagecenter.pb.PushMessageType;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AnnotationsInterpreter implements IInterpreter{

    /**
     * Only classes that carry the annotation are stored, so an unannotated class is inspected
     * again on every call.
     */
    private final static Map<Class, Set<String>> sCachedTopics = new LinkedHashMap<>();
    private final static Map<Class, String> sCachedPushTypes = new LinkedHashMap<>();

    @Override
    public Set<String> explainTopic(Class<?> clazz) {
        if(sCachedTopics.containsKey(clazz)){
            return sCachedTopics.get(clazz);
        }else {
            if(clazz.isAnnotationPresent(Subscriber.class)){
                Subscriber subscriber = clazz.getAnnotation(Subscriber.class);
                if(subscriber != null){
                    Set<String> topicSet = new HashSet<>();
                    PushMessageType[] tencentChannels = subscriber.topic();
                    MsgType[] alternativeChannels = subscriber.alternativeTopic();

                    // A value of 3 becomes "3"; if a topic and an alternative topic share a value,
                    // they collapse into one entry because the set drops duplicates.
                    if(tencentChannels != null && tencentChannels.length > 0){
                        for(int i=0, len = tencentChannels.length; i<len; i++){
                            topicSet.add(tencentChannels[i].getValue() + "");
                        }
                    }

                    if(alternativeChannels != null && alternativeChannels.length > 0){
                        for(int i=0, len = alternativeChannels.length; i<len; i++){
                            topicSet.add(alternativeChannels[i].getValue() + "");
                        }
                    }

                    // The cached set is the same object handed to callers, so a caller that
                    // changes it also changes what later calls receive.
                    sCachedTopics.put(clazz, topicSet);

                    return topicSet;
                }
            }

            // A class without the annotation gets null here, not an empty set.
            return null;
        }
    }

    @Override
    public String explainType(Class<?> clazz) {
        if(sCachedPushTypes.containsKey(clazz)){
            return sCachedPushTypes.get(clazz);
        }else {
            if(clazz.isAnnotationPresent(Subscriber.class)){
                Subscriber subscriber = clazz.getAnnotation(Subscriber.class);
                if(subscriber != null){
                    // The type attribute's name is the string that DeserializerFactory compares
                    // against to choose a deserializer.
                    String type =subscriber.type().getName();
                    sCachedPushTypes.put(clazz, type);
                    return type;
                }
            }
            // An unannotated class gets an empty string here, unlike the null from explainTopic.
            return "";
        }
    }
}
