// Stand-in for a session store (com.session.store): called on sign-out. The app keeps its signed-in
// state in its own preferences (PrefsUtil) and sends no session cookie or token, so there is
// nothing here to clear.
package com.session.store;

public class SessionStore {

    public static void clear() {
    }
}
