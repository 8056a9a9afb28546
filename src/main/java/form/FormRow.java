/*
 * Declares what every form row offers: its value and validity flags, view creation, JSON reading
 * and writing, filling from a string map, saving and restoring state, child rows, handling
 * activity results and a change listener. RowFactory returns its rows under this type.
 */
package form;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.tool.bean.CommonSavedState;

import java.util.List;
import java.util.Map;

import listener.FormChangeListener;

public interface FormRow{
    int getId();

    Object getValue();

    void setValue(Object value);

    boolean isValueValid();

    boolean isRequired();

    boolean isEmpty();

    boolean isEditable();

    boolean isModified();

    View getView();

    View createView(Context context);

    void readFromJson(JSONObject jsonObject);

    void writeToJson(JSONObject jsBase, JSONObject json);

    String getKey();

    RowType getRowType();

    void fillFromMap(Map<String, String> param);

    void setInitialValue(Object value);

    void setContent(String content);

    AbstractRowInfo getRowInfo();

    /**
     * restoreState and saveState work on the same CommonSavedState type, so a row can write its
     * state into one and later read it back.
     */
    void restoreState(CommonSavedState state);

    void saveState(CommonSavedState state);

    List getChildRows();

    void setChildRows(List rowList);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setChangeListener(FormChangeListener listener);

    Map getExtras();

    void appendJson(StringBuilder paramBuilder1, List<Row> rows);

    void appendSummary(StringBuilder paramBuilder1, StringBuilder paramBuilder2, List<Row> rows);

    boolean isReadOnly2();
}
