/*
 * Looks up Android resource ids by name at runtime. The typed helpers call Resources.getIdentifier
 * with a type name and the app package, returning 0 when nothing matches. getResourceId instead
 * loads the package's R class by reflection, picks the nested class named by the type and reads a
 * static field, so it can return int arrays such as styleable entries as well as plain ints.
 */
package com.peldario.sdk.core.tools;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public class RUtils {

    public static int getResourcesLayout(Context context, String name) {
        Resources resources = context.getResources();
        // E.g. name "main" resolves layout/main in the context's package; the returned 0 means not
        // found.
        int id = resources.getIdentifier(name, "layout", context.getPackageName());
        return id;
    }

    public static int getResourcesString(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        return id;
    }
    public static int getResourcesDrawable(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "drawable", context.getPackageName());
        return id;
    }
    public static int getResourcesColor(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "color", context.getPackageName());
        return id;
    }
    public static int getResourcesDimen(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", context.getPackageName());
        return id;
    }
    public static int getResourcesId(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "id", context.getPackageName());
        return id;
    }
    private static Object getResourceId(Context context, String resourceName, String resourceType) {
        // The R class is looked up under the context's package name; if it isn't found there, the
        // catch returns null.
        String rPath = context.getPackageName() + ".R";
        Object resObj = null;
        int i = 0;
        int j = 0;

        try {
            Class<?> classRaw = Class.forName(rPath);
            Class<?> classArray[] = classRaw.getClasses();
            for (i = 0; i < classArray.length; i++) {
                // Matching uses the simple name, e.g. "styleable" selects R.styleable; the outer
                // break stops after the first matching nested class whether or not the field was
                // found.
                if (classArray[i].getSimpleName().equals(resourceType)) {
                    Field fieldArray[] = classArray[i].getFields();
                    for (j = 0; j < fieldArray.length; j++) {
                        Field fd = fieldArray[j];
                        String fdName = fd.getName();
                        if (fdName.equals(resourceName)) {
                            System.out.println(fdName);
                            // Static field, so no instance is needed; the value comes back boxed
                            // as Integer or as int[].
                            resObj = fd.get(null);
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resObj = null;
        }

        return resObj;
    }

    public static int getStyleable(Context context, String name) {
        Object id = getResourceId(context, name, "styleable");
        // Not found maps to 0.
        return id == null ? 0 : (int) id;
    }
    public static int[] getStyleableArray(Context context, String name) {
        // Null when the name isn't found.
        return (int[]) getResourceId(context, name, "styleable");
    }

}
