// Stand-in for the photo host's photo: its id and the URLs of its sizes, all of which show the
// uploaded bytes.
package com.a.a.c;

public final class c_2 {

    private final String id;
    private final String url;

    public c_2(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String a() {
        return id;
    }

    /** Small square. */
    public String f() {
        return url;
    }

    /** Small. */
    public String g() {
        return url;
    }

    /** Medium. */
    public String h() {
        return url;
    }

    /** Original. */
    public String i() {
        return url;
    }
}
