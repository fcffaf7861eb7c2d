/*
 * Holds one image URL, set only through the constructor; the no-argument constructor leaves it
 * null.
 */
package com.jalmezo.callerflash.phonescreen;

public class ImageSetterGetter {
    String ImageUrl;

     public ImageSetterGetter() {}

    public ImageSetterGetter(String imageUrl) {
        this.ImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return ImageUrl;
    }
}
