// Stand-in for the Parse SDK's registry of its parts, set up by ah.a.
package com.parse;

import android.content.Context;

final class ay {
    private static final ay INSTANCE = new ay();
    private final cl names = new cl();
    Context context;
    ct queries;
    ae local;
    ck<ParseUser> currentUser;
    ck<ParseInstallation> currentInstallation;

    static ay a() {
        return INSTANCE;
    }

    cl o() {
        return names;
    }
}
