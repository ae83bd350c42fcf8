// Stand-in for the Parse SDK's ParseACL: the in-process backend keeps no ACLs (every row is open to every
// device, as the public read and write asked for here), so the settings are taken and nothing is kept.
package com.parse;

public class ai {
    public void b(boolean allowed) {
    }

    public void c(boolean allowed) {
    }

    public static void a(ai acl, boolean withAccessForCurrentUser) {
    }
}
