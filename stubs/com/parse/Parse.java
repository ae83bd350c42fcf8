// Stand-in for the Parse SDK's entry point: initialisation joins the query controller, the local datastore and
// the current user and installation stores. The server URL is only recorded: the backend is in-process.
package com.parse;

import android.content.Context;

public class Parse {
    public static void initialize(Configuration configuration) {
        ParseCorePlugins sdk = ParseCorePlugins.getInstance();
        Context context = configuration.context;
        sdk.context = context;
        ParseQueryController backend = new Backend.Queries();
        ParseObjectStore<ParseUser> userFile = new DeviceStore<>(context, "_User");
        ParseObjectStore<ParseInstallation> installationFile = new DeviceStore<>(context, "_Installation");
        if (configuration.localDatastore) {
            sdk.local = new OfflineStore(context);
            sdk.queries = new OfflineQueryController(sdk.local, backend);
            sdk.currentUser = new OfflineObjectStore<>(ParseUser.class, "_currentUser", userFile);
            sdk.currentInstallation = new OfflineObjectStore<>(ParseInstallation.class, "_currentInstallation", installationFile);
        } else {
            sdk.local = null;
            sdk.queries = backend;
            sdk.currentUser = userFile;
            sdk.currentInstallation = installationFile;
        }
        PLog.i("com.parse.Parse", "initialized " + configuration.applicationId + " for " + configuration.server);
    }

    /** The configuration. */
    public static class Configuration {
        final Context context;
        final String applicationId;
        final String server;
        final boolean localDatastore;

        Configuration(Builder builder) {
            context = builder.context;
            applicationId = builder.applicationId;
            server = builder.server;
            localDatastore = builder.localDatastore;
        }

        /** The configuration's builder. */
        public static class Builder {
            private final Context context;
            private String applicationId;
            private String server;
            private boolean localDatastore;

            public Builder(Context context) {
                this.context = context.getApplicationContext();
            }

            public Builder applicationId(String applicationId) {
                this.applicationId = applicationId;
                return this;
            }

            public Builder server(String server) {
                this.server = server;
                return this;
            }

            /** Switches the local datastore on. */
            public Builder enableLocalDataStore() {
                localDatastore = true;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
