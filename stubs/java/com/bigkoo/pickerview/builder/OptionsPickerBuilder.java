// Stand-in for com.bigkoo.pickerview.builder.OptionsPickerBuilder of Android-PickerView (not served
// by any registry): collects the settings of an OptionsPickerView, whose picks go to the
// repository's app.picker listeners.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.view.OptionsPickerView;

import app.picker.listener.MultiOptionsSelectListener;
import app.picker.listener.OptionsSelectListener;

/**
 * Unlike the library's builder, which takes its own OnOptionsSelectListener, this stub takes
 * app.picker listeners and keeps its settings in public fields.
 */
public class OptionsPickerBuilder {
    public final Context context;
    public OptionsSelectListener listener;
    public MultiOptionsSelectListener multiListener;
    public String title = "";
    public boolean[] cyclic = new boolean[4];

    public OptionsPickerBuilder(Context context, OptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder(Context context, MultiOptionsSelectListener listener) {
        this.context = context;
        this.multiListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic = new boolean[] {cyclic1, cyclic2, cyclic3, false};
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
