// Stand-in for the Parse SDK's ParseACL: the in-process backend keeps no ACLs (every row is open to every
// device, as the public read and write asked for here), so the settings are taken and nothing is kept.
package com.parse;

public class ParseACL {
    public void setPublicReadAccess(boolean allowed) {
    }

    public void setPublicWriteAccess(boolean allowed) {
    }

    public static void setDefaultACL(ParseACL acl, boolean withAccessForCurrentUser) {
    }
}
