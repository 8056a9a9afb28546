/*
 * An immutable event: the icon address is set once in the constructor and only read afterwards.
 */
package com.lorsavio.lib.common.event;

/**
 * 当前用户的头像已更换，icon为新头像的地址
 */
public class IMUserIconChangeEvent {
    private final String icon;

    public IMUserIconChangeEvent(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}
