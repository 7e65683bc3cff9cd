// Stand-in for an analytics SDK (com.d.b, name kept as the app writes it): scenario setup, debug
// switch, screen resume/pause and page start/end. Nothing is reported anywhere.
package com.d.b;

import android.content.Context;

public class b_2 {

    public enum a_2 {
        E_UM_NORMAL
    }

    /** Scenario type. */
    public static void a(Context context, a_2 type) {
    }

    /** Debug mode. */
    public static void a(boolean debug) {
    }

    /** A screen pauses. */
    public static void a(Context context) {
    }

    /** A screen resumes. */
    public static void b(Context context) {
    }

    /** A page starts. */
    public static void a(String page) {
    }

    /** A page ends. */
    public static void b(String page) {
    }
}
