// Stand-in for the sign-in SDK's error, as callbacks receive it.
package com.facebook;

public class FacebookException extends RuntimeException {
}
