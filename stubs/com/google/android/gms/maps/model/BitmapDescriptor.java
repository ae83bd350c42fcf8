// Stand-in for Play services' BitmapDescriptor: a marker image, a bitmap or a drawable resource.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The bitmap, null for a resource image. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable resource id, 0 for a bitmap image. */
    public int getResourceId() {
        return resourceId;
    }
}
