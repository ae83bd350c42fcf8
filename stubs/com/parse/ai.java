// Stand-in for the Parse SDK's ParseACL: public read and write flags, and the default ACL for new objects.
package com.parse;

public class ai {
    private static ai defaultAcl;
    private static boolean defaultWithCurrentUser;
    private boolean publicRead;
    private boolean publicWrite;

    public void b(boolean allowed) {
        publicRead = allowed;
    }

    public void c(boolean allowed) {
        publicWrite = allowed;
    }

    public static void a(ai acl, boolean withAccessForCurrentUser) {
        defaultAcl = acl;
        defaultWithCurrentUser = withAccessForCurrentUser;
    }
}
