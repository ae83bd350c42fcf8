// Stand-in for the Parse SDK's SaveCallback: told null or the error when a save ends.
package com.parse;

public class SaveCallback {
    public void done(ParseException e) {
    }
}
