// Stand-in for the page component framework's loader: loads the app's registry class, whose static
// initialiser registers its pages and components.
package com.didi.component.base;

import android.content.Context;

public class ComponentLoader {
    public static void init(Context context, String registryClassName) {
        try {
            Class.forName(registryClassName, true, ComponentLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no component registry " + registryClassName, e);
        }
    }
}
