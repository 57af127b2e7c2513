/*
 * Instances only carry a Context for the resource lookup, while the name-to-id cache is static and
 * shared by all of them.
 */
package com.calvoria.ij.util;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字取视图 id：应用资源里有同名 id 就用它，否则生成一个，同一名字总是得到同一个 id
 */
public final class ResourceIdHelper {

    private static final Map<String, Integer> ids = new HashMap<>();
    private final Context context;

    private ResourceIdHelper(Context context) {
        this.context = context;
    }

    public static ResourceIdHelper getInstance(Context context) {
        return new ResourceIdHelper(context);
    }

    public int getId(String name) {
        // Lookup and insert share one lock, so two threads cannot generate different ids for the
        // same name.
        synchronized (ids) {
            Integer id = ids.get(name);
            if (id == null) {
                id = context.getResources().getIdentifier(name, "id", context.getPackageName());
                // getIdentifier returns 0 when the app declares no id resource with this name.
                if (id == 0) {
                    id = View.generateViewId();
                }
                ids.put(name, id);
            }
            return id;
        }
    }
}
