// Stand-in for the Parse SDK's ParseUser: a _User row; the current user is kept on the device.
package com.parse;

import java.util.List;

public class ParseUser extends ParseObject {
    public ParseUser() {
        super("_User");
    }

    public static ParseUser getCurrentUser() {
        return ParseCorePlugins.getInstance().currentUser.getAsync().getResult();
    }

    public static ParseQuery<ParseUser> getQuery() {
        return ParseQuery.getQuery("_User");
    }

    /** Whether this is the user signed in on this device. */
    public boolean isAuthenticated() {
        ParseUser current = getCurrentUser();
        return current != null && objectId != null && objectId.equals(current.objectId);
    }

    /**
     * Signs this device in: saves the _User with this contact (a new one if the backend has none)
     * with the given fields and makes it the current user.
     */
    public static ParseUser signIn(String name, String contact, String cCode, String cCodee,
                                   long facebookId, String gcmToken) {
        ParseQuery<ParseUser> query = getQuery().whereEqualTo("contact", contact);
        List<ParseUser> known = Backend.find(query.state);
        ParseUser user = known.isEmpty() ? new ParseUser() : known.get(0);
        user.put("name", name);
        user.put("contact", contact);
        user.put("c_code", cCode);
        user.put("c_codee", cCodee);
        user.put("facebookId", facebookId);
        user.put("GCMToken", gcmToken);
        Backend.save(user);
        ParseCorePlugins.getInstance().currentUser.setAsync(user);
        return user;
    }
}
