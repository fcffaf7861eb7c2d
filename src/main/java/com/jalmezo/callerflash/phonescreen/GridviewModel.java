/*
 * Holds one drawable resource ID for a built-in GIF theme, read back through getGifs().
 */
package com.jalmezo.callerflash.phonescreen;

public class GridviewModel {
    int gifs;

    public GridviewModel(int gifs) {
        this.gifs = gifs;
    }

    public int getGifs() {
        return gifs;
    }

    public void setGifs(int gifs) {
        this.gifs = gifs;
    }
}
