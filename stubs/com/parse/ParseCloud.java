// Stand-in for the Parse SDK's ParseCloud: calls a cloud function of the in-process Backend.
package com.parse;

import java.util.Map;

public class ParseCloud {
    public static Object callFunction(String name, Map<String, ?> params) throws ParseException {
        return Backend.call(name, params);
    }
}
