package com.lorsavio.lib.component.pickimg;

/**
 * One photo album: its folder path, the number of images in it and the path of its first image.
 */
public class AlbumInfo {
    private String path;
    private int imageCount;
    private String firstImagePath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }
}
