package com.lorsavio.lib.comment.view;

/**
 * Image source codes passed as imgType; any other value selects show-image URLs.
 */
public abstract class ItemContext{
    public static final int IMG_LOCAL = 1;
    public static final int IMG_BMAO = 3;
}
