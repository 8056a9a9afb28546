// Stand-in for me.kareluo.ui.OptionMenu of kareluo's PopupMenuView (not served by any registry): one
// entry of a popup menu.
package me.kareluo.ui;

public class OptionMenu {
    private final CharSequence title;

    public OptionMenu(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
