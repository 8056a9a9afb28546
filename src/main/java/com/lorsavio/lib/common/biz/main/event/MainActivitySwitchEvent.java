/*
 * An immutable event object: the index is fixed in the constructor and can only be read back
 * through getIndex.
 */
package com.lorsavio.lib.common.biz.main.event;

/**
 * 切换主界面的页签，index为页签序号
 */
public class MainActivitySwitchEvent {
    private final int index;

    public MainActivitySwitchEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
