// Stand-in for the Parse SDK's entry point: initialisation joins the query controller, the local datastore and
// the current user and installation stores. The server URL is only recorded: the backend is in-process.
package com.parse;

import android.content.Context;

public class ah {
    public static void a(a_2 configuration) {
        ay sdk = ay.a();
        Context context = configuration.context;
        sdk.context = context;
        ct backend = new Backend.Queries();
        ck<ParseUser> userFile = new DeviceStore<>(context, "_User");
        ck<ParseInstallation> installationFile = new DeviceStore<>(context, "_Installation");
        if (configuration.localDatastore) {
            sdk.local = new ae(context);
            sdk.queries = new ab(sdk.local, backend);
            sdk.currentUser = new aa<>(ParseUser.class, "_currentUser", userFile);
            sdk.currentInstallation = new aa<>(ParseInstallation.class, "_currentInstallation", installationFile);
        } else {
            sdk.local = null;
            sdk.queries = backend;
            sdk.currentUser = userFile;
            sdk.currentInstallation = installationFile;
        }
        af.c("com.parse.ah", "initialized " + configuration.applicationId + " for " + configuration.server);
    }

    /** The configuration. */
    public static class a_2 {
        final Context context;
        final String applicationId;
        final String server;
        final boolean localDatastore;

        a_2(a_3 builder) {
            context = builder.context;
            applicationId = builder.applicationId;
            server = builder.server;
            localDatastore = builder.localDatastore;
        }

        /** The configuration's builder. */
        public static class a_3 {
            private final Context context;
            private String applicationId;
            private String server;
            private boolean localDatastore;

            public a_3(Context context) {
                this.context = context.getApplicationContext();
            }

            public a_3 a(String applicationId) {
                this.applicationId = applicationId;
                return this;
            }

            public a_3 b(String server) {
                this.server = server;
                return this;
            }

            /** Switches the local datastore on. */
            public a_3 a() {
                localDatastore = true;
                return this;
            }

            public a_2 b() {
                return new a_2(this);
            }
        }
    }
}
