/*
 * Stores, reads and removes single values in one private SharedPreferences file, choosing the
 * typed setter or getter from the runtime class of the value or of the default. Writes go through
 * EditorCompat, which calls Editor.apply() through reflection when the method exists and falls
 * back to commit() otherwise.
 */
package com.pelralia.operator.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class PrefsUtil {

    public static void putValue(Context context, String key, Object object) {
        SharedPreferences p = context.getSharedPreferences("zdd_operator_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types are saved as their toString() text, so a Double put here must be read
            // back with a String default; a null value throws NullPointerException at this call.
            editor.putString(key, object.toString());
        }

        EditorCompat.apply(editor);
    }

    public static Object getValue(Context context, String key, Object defaultObject) {
        SharedPreferences p = context.getSharedPreferences("zdd_operator_data", Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return p.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            // Reading a key with a default of a different type than the stored value makes
            // SharedPreferences throw ClassCastException.
            return p.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return p.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return p.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return p.getLong(key, (Long) defaultObject);
        } else {
            // A null default, or one of any other type, returns null without reading the file.
            return null;
        }
    }

    public static void removeValue(Context context, String key) {
        SharedPreferences p = context.getSharedPreferences("zdd_operator_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.remove(key);
        EditorCompat.apply(editor);
    }

    // Uses Editor.apply() when available, otherwise falls back to commit()
    private static class EditorCompat {
        /**
         * Looked up once, when EditorCompat is first used, and then shared by every write.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                // A missing apply method, or a failing invoke, ends in the synchronous commit()
                // below.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (Exception unused) {  // fall back to commit()
            }
            editor.commit();
        }
    }
}
