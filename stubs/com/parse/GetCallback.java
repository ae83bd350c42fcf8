// Stand-in for the Parse SDK's GetCallback: told (object, null) or (null, error) when a get-first ends.
package com.parse;

public class GetCallback<T extends ParseObject> {
    public void done(T object, ParseException e) {
    }
}
