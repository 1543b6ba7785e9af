// Stand-in for uCrop's AspectRatio (com.yalantis:ucrop; the served 2.2.0 needs the old support library).
package com.yalantis.ucrop.model;

/** A crop ratio offered to the user; 0:0 keeps the picture's own proportions. */
public class AspectRatio {
    public final String title;
    public final float x;
    public final float y;

    /**
     * Not Parcelable, and it has public fields in place of uCrop's getters.
     */
    public AspectRatio(String title, float x, float y) {
        this.title = title;
        this.x = x;
        this.y = y;
    }
}
