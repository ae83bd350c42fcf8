// Stand-in for the photo host client's OAuth token.
package com.a.a.a;

public record c_2(String token, String secret) {
}
