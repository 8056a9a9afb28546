/*
 * Click handler that opens FormInputSelectView's input dialog with the owner's title, alert and
 * current text, and hands the result to the stored listener.
 */
package com.lorsavio.lib.component.view;

import android.view.View;

// Opens the input dialog for the owning view unless it is read-only
class SelectClickListener implements View.OnClickListener {
    final com.lorsavio.lib.component.view.FormInputSelectView owner;
    final com.lorsavio.lib.component.view.FormInputSelectView.OnTextInputListener listener;

    public SelectClickListener(com.lorsavio.lib.component.view.FormInputSelectView owner, com.lorsavio.lib.component.view.FormInputSelectView.OnTextInputListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // readOnly is checked at click time, so changing it later takes effect without replacing
        // this listener.
        if (!this.owner.readOnly) {
            FormInputSelectView.showInputDialog(this.owner.getContext(), this.owner.inputTitle, this.owner.inputAlert, this.owner.getContent(), this.listener);
        }
    }
}
