/*
 * Base class for form rows. initWithInfo binds a row to its FormView and AbstractRowInfo and takes
 * its id, key and link, and most other methods read rowInfo, so it must run first. The value lives
 * in the value field: setValue stores it, queues a save of it as last data when the row info asks
 * for that, and sends a FormChangeListener event through the form when the row is linked.
 * fillFromMap, restoreState and setChildRows feed into setValue, while appendSummary, appendJson,
 * writeToJson and saveState read back through getValue, which subclasses may override.
 * isValueValid combines the subclass's isEmpty with the required check and the row info's
 * validators, and reports failures through showAlert.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.render.IRenderFunction;
import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.link.ILink;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateMgr;
import com.lorsavio.lib.form.validator.Validator;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import app.form.field.ContentSettable;
import listener.FormChangeListener;
import formlink.LinkFactory;
import form.FormRow;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public abstract class Row implements FormRow {

    /**
     * Lets the row info supply its own click handling; SelectRow uses it in place of its default
     * click listener.
     */
    public interface OnFormItemClickListner extends Serializable{
        //执行组件的点击事件处理
        public void onClick(Context context,FormRow row,FormView formView);
    }

    public interface OnFormActivityResultListner extends Serializable{
        //执行组件的onActivityResult点击事件
        public void onActivityResult(Context context, int aRequestCode, int aResultCode, Intent aData, FormRow row, FormView formView);
    }

    /**
     * Shared by all rows and not synchronized. The id it hands out is replaced by the row info id
     * once initWithInfo runs.
     */
    public static int idCounter;
    
    public String key;
    public int id;
    public Object value;
    public FormView formView;
    public AbstractRowInfo rowInfo;
    public ILink link;
    
    /**
     * Takes the next counter value, so a row has an id even before initWithInfo replaces it.
     */
    public Row() {
        id = idCounter ++;
    }
    public int getId() {
        return id;
    }

    public boolean isEditable() {
        return false;
    }

    /**
     * Adds one column, one placeholder and the value as text, each piece ending in a comma. A null
     * value is added as the string "null" because of the string concatenation.
     */
    public void appendSummary(StringBuilder insertKey, StringBuilder insertVal, List args) {
        insertKey.append(key).append(",");
        insertVal.append("?,");

        args.add("" + getValue());
    }

    public String getKey() {
        return key;
    }

    public AbstractRowInfo getRowInfo() {
        return rowInfo;
    }

    public List getChildRows() {
        return null;
    }

    public boolean isReadOnly2() {
        return rowInfo.isSyncToDb();
    }
    
    public Object getValue() {
        return value;
    }
    
    /**
     * Adds "key=?," for an update SET list and the value as text, with the same null-to-"null"
     * rule as appendSummary.
     */
    public void  appendJson(StringBuilder updateKey, List args) {
        updateKey.append(key).append("=?,");
        args.add("" + getValue());
    }
    
    @Override
    public boolean isRequired() {
        return rowInfo.isShowLastData();
    }
    
    @Override
    public abstract boolean isEmpty();
    
    /**
     * A value is saved only when it is non-null and the row info asks to show last data. The save
     * runs on the form's executor, so it finishes after this method returns. The store key is the
     * form's config code followed by the row key, so "F1" and "name" give "F1name".
     */
    public  void setInitialValue(final Object avalue) {
    	if (rowInfo.isShowLastData()) {
    		if (avalue != null) {
				formView.getExecutorService().execute(new Runnable() {
					@Override
					public void run() {
						// This local key hides the field of the same name, and it is built when
						// the task runs rather than when it is queued.
						String key = formView.getForm().getConfigCode()
								+ getKey();
						DbEditor.INSTANCE.putPromptly(key, avalue);
					}
				});
			}
    	}

    }
    
    @Override
    public void setValue(Object avalue) {
    	this.value = avalue;
    	setInitialValue(avalue);
        // The event carries this row's id, the row info key and the new value. It goes out after
        // value is stored, so listeners that read the row see the new value.
        if (rowInfo.isLink()) {
            FormChangeListener event = new FormChangeListener() ;
            event.setRowId(id);
            event.setKey(rowInfo.getKey());
            event.setValue(avalue);
            formView.dispatchRowEvent(event);
        }

    }

    @Override
    public Map getExtras() {
        return null;
    }

    /**
     * Picks the content gravity from the row info's align type. Right-aligned content also makes
     * the label wrap its text with zero weight; left also greys the label; left2 only aligns; any
     * other type centres the content horizontally. The right case casts the label's layout params,
     * so the label must sit in a LinearLayout.
     */
    public void applyContentAlign(TextView lblTextView, TextView contentTextView) {
        int contentAlignType = rowInfo.getContentAlignType();
        if (contentAlignType == AbstractRowInfo.ALIGNTYPE_RIGHT) {
            contentTextView.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)  lblTextView.getLayoutParams();
            params.width=LinearLayout.LayoutParams.WRAP_CONTENT;
            params.weight=0;
            lblTextView.setLayoutParams(params);
        } else if (contentAlignType == AbstractRowInfo.ALIGNTYPE_LEFT) {
            lblTextView.setTextColor(0xFF919191);
            contentTextView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        } else if (contentAlignType == AbstractRowInfo.ALIGNTYPE_LEFT2) {
            contentTextView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        }  else {
            contentTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        }
        // The length limits what is typed; zero or a negative length leaves the input unlimited.
        int len = rowInfo.getMaxLength();
        if (len>0 && contentTextView instanceof android.widget.EditText){
            InputFilter[] filters = {new InputFilter.LengthFilter(len)};
            contentTextView.setFilters(filters);
        }
        // Zero means the view keeps its current colour, so a colour value of zero cannot be
        // applied through the row info.
        int textColor = rowInfo.getContentTextColor();
        if (textColor!=0){
            contentTextView.setTextColor(textColor);
        }
    }
    
    /**
     * Reads the value under the row info's receive key rather than the row key; a missing or null
     * entry leaves the row untouched. A configured render turns the string into the stored value
     * and is given the current view and a null second argument.
     */
    public  void  fillFromMap(Map<String, String> params) {
        String key = rowInfo.fetchReceiveKey();
        String v = params.get(key);
        if (v != null) {
            IRenderFunction render = rowInfo.getRender();
            Object value = v;
            if (render != null) {
                value = render.render(getView(), null, v);
            }

            setValue(value);
        }
    }
    
    /**
     * The row info's submit key wins when it is non-empty, otherwise the row key is used. With an
     * empty submit key and key "age", getValue() goes under "age" as is.
     */
    public  void writeToJson(JSONObject aparent,JSONObject json){
        String submitKey = rowInfo.getSubmitKey();
        if (TextUtils.isEmpty(submitKey)) {
            submitKey = key;
        }
        json.put(submitKey, getValue());
    }
    
    /**
     * Fills the given object in the same way as writeToJson.
     */
    public void  readFromJson(JSONObject json) {
        String submitKey = rowInfo.getSubmitKey();
        if (TextUtils.isEmpty(submitKey)) {
            submitKey = key;
        }
        json.put(submitKey, getValue());
    }

    /**
     * Goes through setValue, so a restore also saves last data again and sends link events again.
     */
    public void restoreState(CommonSavedState stateBundle) {
        setValue(stateBundle.getString(key));
    }
    
    public boolean isModified() {
       return rowInfo.isCanSubmit();
    }
    
    public RowType getRowType() {
        return rowInfo.getRowType();
    }
    
    public void saveState(CommonSavedState stateBundle) {
       stateBundle.putValue(key, getValue());
    }
    
    /**
     * Order matters here. A required row that is empty fails with the row info's empty message or
     * the default one. An empty row that is not required passes without running validators. Only a
     * non-empty row reaches validate.
     */
    public boolean isValueValid() {
        boolean isEmpty = isEmpty();
        if (rowInfo.isRequired() && isEmpty) {
            String emptyMsg = rowInfo.getEmptyMsg();
            if (TextUtils.isEmpty(emptyMsg)) {
                emptyMsg = "组件值不能为空！";
            }
            showAlert(emptyMsg);
            return false;
        }
        if (isEmpty) {
            return true;
        }
        return validate();
    }
    
    /**
     * Validators run in list order, and the first failure stops the loop and shows that
     * validator's name. A type for which ValidateMgr gives no validator is skipped, and a null or
     * empty list passes.
     */
    public final boolean validate() {
         List<ValidateInfo> infos =  rowInfo.getValidateInfoList();
         if (infos != null && !infos.isEmpty()) {
             for (ValidateInfo info : infos) {
                 Validator validator = ValidateMgr.createValidator(info.getType());
                 if (validator != null) {
                     if (!validator.validate(info,this, formView)) {
                         //验证失败
                         showAlert(validator.getName());
                         return false;
                     }
                 }
             }
         }
         return true;
    }
    
    /**
     * Text views take the content directly and ContentSettable views take it through setContent;
     * any other view, or no view yet, is left unchanged.
     */
    public void setContent(String content){
        View view = getView();
        if (view != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setText(content);
            } else if (view instanceof ContentSettable) {
                ((ContentSettable)view).setContent(content);
            }

        }
    }
    
    /**
     * Only the first child is used, and it must be a Map, which is handed to fillFromMap; a null
     * or empty list does nothing.
     */
    @Override
    public void setChildRows(List rows) {
        if (rows != null && !rows.isEmpty()) {
            Map params = (Map) rows.get(0);
            fillFromMap(params);
        }
        
    }

    
    /**
     * With no link, the event is dropped.
     */
    public void setChangeListener(FormChangeListener event) {
        if (link != null) {
            link.handleLinkMessage(this,event);
        }
        
    }
    
    /**
     * The row info id overwrites the counter id set in the constructor. When the row info gives no
     * link object, LinkFactory builds one from the link type.
     */
    public void initWithInfo(FormView form,AbstractRowInfo rowInfo) {
        this.formView = form;
        this.rowInfo = rowInfo;
        this.id = rowInfo.getId();
        this.key = rowInfo.getKey();
        this.link = rowInfo.getLinkImp();
        if (this.link == null) {
            this.link = LinkFactory.create(rowInfo.getLinkType());
        }
    }
    
    /**
     * Does nothing by default; subclasses override it to take back a picked result.
     */
    public void  onActivityResult(int aRequestCode, int aResultCode, Intent aData) {}

    /**
     * 弹出提示框
     */
    public final void showAlert(final String msg) {
        // Posting to the main looper lets callers on any thread show the dialog. With no view yet,
        // no alert is shown, and the view is fetched again when the posted task runs.
        if (getView() != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                public void run() {
                    AbstractBasicActivity.showAlertDialog(getView().getContext(), "提示", msg, false);
                }
            });
        }
    }

}
