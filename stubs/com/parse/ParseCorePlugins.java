// Stand-in for the Parse SDK's registry of its parts, set up by Parse.initialize.
package com.parse;

import android.content.Context;

final class ParseCorePlugins {
    private static final ParseCorePlugins INSTANCE = new ParseCorePlugins();
    private final ParseObjectSubclassingController names = new ParseObjectSubclassingController();
    Context context;
    ParseQueryController queries;
    OfflineStore local;
    ParseObjectStore<ParseUser> currentUser;
    ParseObjectStore<ParseInstallation> currentInstallation;

    static ParseCorePlugins getInstance() {
        return INSTANCE;
    }

    ParseObjectSubclassingController getSubclassingController() {
        return names;
    }
}
