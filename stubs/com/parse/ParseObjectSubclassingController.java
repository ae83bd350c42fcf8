// Stand-in for the Parse SDK's subclass registry: the backend class name of an object class.
package com.parse;

final class ParseObjectSubclassingController {
    String getClassName(Class<? extends ParseObject> type) {
        if (type == ParseUser.class) {
            return "_User";
        }
        return type == ParseInstallation.class ? "_Installation" : type.getSimpleName();
    }
}
