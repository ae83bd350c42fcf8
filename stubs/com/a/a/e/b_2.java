// Stand-in for the photo host client's upload metadata: the title and whether the photo is public.
package com.a.a.e;

public final class b_2 {

    private String title;
    private boolean isPublic;

    public void a(String title) {
        this.title = title;
    }

    public void a(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public String title() {
        return title;
    }

    public boolean isPublic() {
        return isPublic;
    }
}
