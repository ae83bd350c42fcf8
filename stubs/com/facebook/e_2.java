// Stand-in for the sign-in SDK's callback manager: it keeps the callback registered for sign-ins
// through it. The stand-in's sign-in needs no other screen, so it reports at once and no activity
// result belongs to it.
package com.facebook;

import android.content.Intent;

import com.facebook.login.g;

public interface e_2 {

    /** Hands on an activity result; answers whether it was a sign-in result (never, here). */
    boolean a(int requestCode, int resultCode, Intent data);

    void setCallback(h<g> callback);

    h<g> getCallback();

    final class a_2 {

        private a_2() {
        }

        /** Creates a callback manager. */
        public static e_2 a() {
            return new e_2() {
                private h<g> callback;

                @Override
                public boolean a(int requestCode, int resultCode, Intent data) {
                    return false;
                }

                @Override
                public void setCallback(h<g> callback) {
                    this.callback = callback;
                }

                @Override
                public h<g> getCallback() {
                    return callback;
                }
            };
        }
    }
}
