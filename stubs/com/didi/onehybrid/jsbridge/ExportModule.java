// Stand-in for com.didi.onehybrid.jsbridge.ExportModule, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.onehybrid.jsbridge;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A module class as the page sees it: its public methods marked @JsInterface, under each of
 * their names.
 */
public class ExportModule {

    private final String mName;
    private final Class<?> mModuleClass;
    private final Map<String, Method> mMethods = new LinkedHashMap<>();

    public ExportModule(String name, Class<?> moduleClass) {
        mName = name;
        mModuleClass = moduleClass;
        for (Method method : moduleClass.getMethods()) {
            JsInterface jsInterface = method.getAnnotation(JsInterface.class);
            if (jsInterface == null) {
                continue;
            }
            for (String jsName : jsInterface.value()) {
                if (!mMethods.containsKey(jsName)) {
                    mMethods.put(jsName, method);
                }
            }
        }
    }

    public String getName() {
        return mName;
    }

    public Class<?> getModuleClass() {
        return mModuleClass;
    }

    /**
     * The method exposed under the name, or null.
     */
    public Method getTargetMethod(String jsName) {
        return mMethods.get(jsName);
    }

    public Set<String> getMethodNames() {
        return Collections.unmodifiableSet(mMethods.keySet());
    }
}
