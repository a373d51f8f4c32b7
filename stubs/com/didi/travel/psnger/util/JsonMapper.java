// Stand-in for the passenger travel SDK's JSON list mapper: parses each element into a new object
// of the template's class.
package com.didi.travel.psnger.util;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class JsonMapper<T extends BaseObject> {

    /** Elements that are not objects are skipped; the template itself is not filled. */
    @SuppressWarnings("unchecked")
    public List<T> parseList(JSONArray array, T template) {
        List<T> list = new ArrayList<>();
        if (array == null || template == null) {
            return list;
        }
        try {
            Constructor<?> constructor = template.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            for (int i = 0; i < array.length(); i++) {
                JSONObject element = array.optJSONObject(i);
                if (element == null) {
                    continue;
                }
                T item = (T) constructor.newInstance();
                item.parse(element.toString());
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(template.getClass() + " has no usable no-argument constructor", e);
        }
        return list;
    }

    /** The same as parseList. */
    public List<T> parseArray(JSONArray array, T template) {
        return parseList(array, template);
    }

    /** The field's text, or null where it is missing or JSON null. */
    public static String optStringField(JSONObject json, String name) {
        if (json == null || json.isNull(name)) {
            return null;
        }
        return json.optString(name);
    }
}
