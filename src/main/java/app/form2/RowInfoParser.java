/*
 * Turns one JSON field description into a typed form row object, chosen by its "viewType" string.
 * createRowInfo first reads the fields most row types share, then maps viewType onto a RowType
 * constant. One branch per type creates the matching row-info class, copies the shared fields and
 * reads that type's own settings. The static inputTypeMap is the only shared state: it is filled
 * once when the class loads and read by the TextEdit branch. SectionParser calls createRowInfo for
 * each item and drops null results.
 */
package app.form2;

import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.CheckBoxRowInfo;
import com.lorsavio.lib.form.rowinfo.CheckViewRowInfo;
import com.lorsavio.lib.form.rowinfo.CitySelectRowInfo;
import com.lorsavio.lib.form.rowinfo.DatePickerRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TableRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;
import com.lorsavio.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static members and is abstract, so it is used without creating instances.
 */
public abstract class RowInfoParser {

    /**
     * Raw map from an "inputType" name in the JSON to an Android InputType constant. The values
     * are boxed Integers, which is why the TextEdit branch casts the lookup result. A name that is
     * not in the map, including a missing inputType, gives null and leaves the row's input type
     * untouched.
     */
    public static HashMap inputTypeMap = new HashMap();

    static {

        //文本框
        inputTypeMap.put("PHONE", InputType.TYPE_CLASS_PHONE);
        inputTypeMap.put("NUMBER", InputType.TYPE_CLASS_PHONE);
        inputTypeMap.put("NORMAL", InputType.TYPE_CLASS_TEXT);

    }

    /**
     * Returns a configured row, or null in three cases: viewType is empty or missing, it names no
     * RowType constant, or it is TableView or HiddenFormRow. Missing boolean fields read as false
     * through getBooleanValue and missing string fields read as null. So a bare
     * {"viewType":"CheckView"} still yields a row, with a null key and label.
     */
    public static AbstractRowInfo createRowInfo(JSONObject jsonObject) {
        String viewTypeName = jsonObject.getString("viewType");
        String key = jsonObject.getString("key");
        String label = jsonObject.getString("label");
        String width = jsonObject.getString("width");
        String hint = jsonObject.getString("hint");
        boolean required = jsonObject.getBooleanValue("required");
        String emptyMsg = jsonObject.getString("emptyMsg");
        String validate = jsonObject.getString("validate");
        boolean showSegment = jsonObject.getBooleanValue("showSegment");
        boolean readOnly = jsonObject.getBooleanValue("unInteractionEnabled");
        // This runs only after the shared fields are read, but it must stay before valueOf,
        // because valueOf throws on a null name.
        if(TextUtils.isEmpty(viewTypeName)) return null;

        RowType rowType = null;
        // valueOf throws IllegalArgumentException for a name that matches no constant exactly,
        // since the match is case-sensitive (e.g. "textview"). The catch logs it and leaves
        // rowType null, so the method returns null instead of failing the whole form.
        try {
            rowType = RowType.valueOf(viewTypeName);
        } catch (Exception e) {
            Log.e("RowType", "没有找到指定的" + viewTypeName + "的组件");
        }
        if(rowType == null) return  null;

        AbstractRowInfo rowInfo = null;

        // Each branch repeats the shared setters. Hint is applied only here and in the TextEdit
        // and TextArea branches, and width is used only in TextEdit and TextArea.
        if (rowType.equals(RowType.TextView)) {
            rowInfo = new TextViewRowInfo();
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setHint(hint);
            rowInfo.setRequired(required);
            rowInfo.setEmptyMsg(emptyMsg);
            rowInfo.setShowSegment(showSegment);
            rowInfo.setReadOnly(readOnly);
            return rowInfo;
        } else if (rowType.equals(RowType.TextEdit)) {
            TextEditRowInfo textEditRowInfo = new TextEditRowInfo();
            rowInfo = textEditRowInfo;
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setHint(hint);
            rowInfo.setRequired(required);
            rowInfo.setEmptyMsg(emptyMsg);
            rowInfo.setShowSegment(showSegment);
            rowInfo.setReadOnly(readOnly);
            // Lookup example: "PHONE" gives TYPE_CLASS_PHONE and "NORMAL" gives TYPE_CLASS_TEXT;
            // any value not in the map skips setInputType.
            String inputTypeName = jsonObject.getString("inputType");
            Integer inputType = (Integer) inputTypeMap.get(inputTypeName);
            if(inputType != null) {
                textEditRowInfo.setInputType(inputType);
            }
            // Every text edit row gets a maximum-length rule built from the width string. For
            // example, label "Name" with width "20" gives an EditLength check with operation "<=",
            // value "20" and a message saying Name's length must not exceed 20. The width is
            // passed on as text, unparsed.
            ValidateInfo validateInfo = new ValidateInfo();
            validateInfo.setType(ValidateType.EditLength);
            validateInfo.setMessage(label + "长度不能大于"+width);
            validateInfo.setOperation("<=");
            validateInfo.setValue(width);
            rowInfo.addValidateInfo(validateInfo);
            return rowInfo;

        } else if (RowType.TextArea.equals(rowType)) {
            // Optional descriptive text for the remark row; null when absent.
            String describe = jsonObject.getString("describe");
            RemarkViewRowInfo remarkViewRowInfo = new RemarkViewRowInfo();
            rowInfo = remarkViewRowInfo;
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setHint(hint);
            remarkViewRowInfo.setDescribe(describe);
            rowInfo.setRequired(required);
            rowInfo.setEmptyMsg(emptyMsg);
            rowInfo.setShowSegment(showSegment);
            rowInfo.setReadOnly(readOnly);

            // Same length rule as the TextEdit branch, so a text area is limited by the same width
            // field.
            ValidateInfo validateInfo = new ValidateInfo();
            validateInfo.setType(ValidateType.EditLength);
            validateInfo.setMessage(label + "长度不能大于"+width);
            validateInfo.setOperation("<=");
            validateInfo.setValue(width);
            rowInfo.addValidateInfo(validateInfo);
            return rowInfo;
        } else if (RowType.DatePicker.equals(rowType)) {
            DatePickerRowInfo datePickerRowInfo = new DatePickerRowInfo();
            rowInfo = datePickerRowInfo;
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setRequired(required);
            rowInfo.setEmptyMsg(emptyMsg);
            rowInfo.setShowSegment(showSegment);
            rowInfo.setReadOnly(readOnly);
            // The date picker's type string is passed through unchecked.
            String type = jsonObject.getString("type");
            datePickerRowInfo.setType(type);

            // minValue and maxValue arrive as strings and are used as years. For example, "2010"
            // sets the start year to 2010. A result of 0 is treated as unset, so the row keeps its
            // own default, which means year 0 itself cannot be configured this way.
            String minValueStr = jsonObject.getString("minValue");
            int minValue = NumberUtils.toIntOrZero(minValueStr);
            if(minValue != 0) {
                datePickerRowInfo.setStartYear(minValue);
            }
            String maxValueStr = jsonObject.getString("maxValue");
            int maxValue = NumberUtils.toIntOrZero(maxValueStr);
            if(maxValue != 0) {
                datePickerRowInfo.setEndYear(maxValue);
            }
            return rowInfo;

        } else if (RowType.SelectView.equals(rowType)) {
            SelectViewRowInfo selectViewRowInfo = new SelectViewRowInfo();
            rowInfo = selectViewRowInfo;
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setRequired(required);
            rowInfo.setEmptyMsg(emptyMsg);
            rowInfo.setShowSegment(showSegment);
            rowInfo.setReadOnly(readOnly);
            String tableName = jsonObject.getString("tableName");
            selectViewRowInfo.setTableName(tableName);
            // The JSON names differ from the row's setters: submitKey becomes idKey and showKey
            // becomes nameKey.
            String idKey = jsonObject.getString("submitKey");
            selectViewRowInfo.setIdKey(idKey);
            String nameKey = jsonObject.getString("showKey");
            selectViewRowInfo.setNameKey(nameKey);
            String hintText = jsonObject.getString("searchHint");
            selectViewRowInfo.setSearchHint(hintText);
            String condition = jsonObject.getString("condition");
            selectViewRowInfo.setCondition(condition);

            // A missing isShowFirstData reads as false.
            selectViewRowInfo.setShowFirstData(jsonObject.getBooleanValue("isShowFirstData"));
            String orderBy=jsonObject.getString("orderBy");
            selectViewRowInfo.setOrderBy(orderBy);
            return rowInfo;
        }  else if (RowType.ExpandSelectView.equals(rowType)) {
            ExpandSelectViewRowInfo expandSelectViewRowInfo = new ExpandSelectViewRowInfo();
            rowInfo = expandSelectViewRowInfo;
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setRequired(required);
            rowInfo.setEmptyMsg(emptyMsg);
            rowInfo.setShowSegment(showSegment);
            rowInfo.setReadOnly(readOnly);
            // getIntValue yields 0 when dictType is absent.
            expandSelectViewRowInfo.setDictType(jsonObject.getIntValue("dictType"));
            expandSelectViewRowInfo.setDictCode(jsonObject.getString("dictCode"));

            // dataSource is a JSON array encoded inside a string, not a nested array. Each
            // element's "value" is collected in order, so "[{\"value\":\"A\"},{\"value\":\"B\"}]"
            // gives ["A","B"]. An element without "value" adds null, and an empty or missing
            // dataSource leaves an empty list rather than null.
            String dataSource = jsonObject.getString("dataSource");
            List<String> dataList = new ArrayList<>();
            if(!TextUtils.isEmpty(dataSource)) {
                JSONArray dataSourceArray = JSON.parseArray(dataSource);
                for(int i = 0; i < dataSourceArray.size(); i++) {
                    JSONObject dataSourceItem = dataSourceArray.getJSONObject(i);
                    String value = dataSourceItem.getString("value");
                    dataList.add(value);
                }
            }
            expandSelectViewRowInfo.setDataList(dataList);
            return rowInfo;
        } else if (RowType.LocateView.equals(rowType)) {
            LocateViewRowInfo locateViewRowInfo = new LocateViewRowInfo();
            rowInfo = locateViewRowInfo;
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setRequired(required);
            rowInfo.setEmptyMsg(emptyMsg);
            rowInfo.setShowSegment(showSegment);
            rowInfo.setReadOnly(readOnly);

            // Each of these setters receives a key name taken from the JSON, or null when absent.
            // The three flags below default to false.
            locateViewRowInfo.setLatKey(jsonObject.getString("latKey"));
            locateViewRowInfo.setLngKey(jsonObject.getString("lngKey"));
            locateViewRowInfo.setAddrKey(jsonObject.getString("addrKey"));
            locateViewRowInfo.setProvinceKey(jsonObject.getString("provinceKey"));
            locateViewRowInfo.setCountyKey(jsonObject.getString("countyKey"));
            locateViewRowInfo.setDistrictKey(jsonObject.getString("districtKey"));
            locateViewRowInfo.setCityCodeKey(jsonObject.getString("cityCodeKey"));
            locateViewRowInfo.setNeedDetailAddr(jsonObject.getBooleanValue("isNeedDetailAddr"));
            locateViewRowInfo.setAutoLocate(jsonObject.getBooleanValue("isAutoLocate"));
            locateViewRowInfo.setShowMap(jsonObject.getBooleanValue("isShowMap"));
            return rowInfo;
        } else if (RowType.PhotoTaker.equals(rowType)) {
            PhotoTakeRowInfo photoTakeRowInfo = new PhotoTakeRowInfo();
            rowInfo = photoTakeRowInfo;
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setRequired(required);
            rowInfo.setEmptyMsg(emptyMsg);
            rowInfo.setShowSegment(showSegment);
            rowInfo.setReadOnly(readOnly);

            boolean canSelect = jsonObject.getBooleanValue("canSelect");
            photoTakeRowInfo.setCanSelect(canSelect);

            // canModify is read as a boxed Boolean, so when it is absent the row keeps its own
            // default. canSelect, by contrast, becomes false when absent.
            Boolean canModify=jsonObject.getBoolean("canModify");
            if (canModify!=null){
                photoTakeRowInfo.setCanModify(canModify);
            }

            // An absent maxPicCount becomes 0.
            int maxPicCount = jsonObject.getIntValue("maxPicCount");
            photoTakeRowInfo.setMaxPicCount(maxPicCount);

            // needTimeInfo is first set to false and ends true for any non-empty waterPrint; a
            // null or empty value keeps it false.
            String waterPrint = jsonObject.getString("waterPrint");
            photoTakeRowInfo.setNeedTimeInfo(false);
            if (!TextUtils.isEmpty(waterPrint)){
                if (waterPrint.equals("TYPE1")) {
                    photoTakeRowInfo.setNeedTimeInfo(true);
                }
                photoTakeRowInfo.setNeedTimeInfo(true);
            }
            return rowInfo;
        } else if (RowType.TreeSelectView.equals(rowType)) {

            TreeSelectViewRowInfo treeSelectViewRowInfo = new TreeSelectViewRowInfo();
            rowInfo = treeSelectViewRowInfo;
            rowInfo.setLabel(label);
            rowInfo.setKey(key);
            rowInfo.setRequired(required);
            rowInfo.setEmptyMsg(emptyMsg);
            rowInfo.setShowSegment(showSegment);
            rowInfo.setReadOnly(readOnly);

            // Reads the same keys as the SelectView branch, with the same renaming of submitKey
            // and showKey.
            String tableName = jsonObject.getString("tableName");
            treeSelectViewRowInfo.setTableName(tableName);
            String idKey = jsonObject.getString("submitKey");
            treeSelectViewRowInfo.setIdKey(idKey);
            String nameKey = jsonObject.getString("showKey");
            treeSelectViewRowInfo.setNameKey(nameKey);
            String hintText = jsonObject.getString("searchHint");
            treeSelectViewRowInfo.setSearchHint(hintText);
            String condition = jsonObject.getString("condition");
            treeSelectViewRowInfo.setCondition(condition);

            treeSelectViewRowInfo.setShowFirstData(jsonObject.getBooleanValue("isShowFirstData"));
            String orderBy=jsonObject.getString("orderBy");
            treeSelectViewRowInfo.setOrderBy(orderBy);
            return rowInfo;

        } else if (RowType.DistrictSelectView.equals(rowType)) {
            CitySelectRowInfo citySelectRowInfo = new CitySelectRowInfo();
            rowInfo = citySelectRowInfo;
            rowInfo.setLabel(label);
            rowInfo.setKey(key);
            rowInfo.setRequired(required);
            rowInfo.setEmptyMsg(emptyMsg);
            rowInfo.setShowSegment(showSegment);
            rowInfo.setReadOnly(readOnly);

            // District rows take three separate key names, for province, city and county.
            citySelectRowInfo.setProKey(jsonObject.getString("proKey"));
            citySelectRowInfo.setCityKey(jsonObject.getString("cityKey"));
            citySelectRowInfo.setCountyKey(jsonObject.getString("countyKey"));
            return rowInfo;
        } else if (RowType.CheckboxView.equals(rowType)) {
            CheckBoxRowInfo checkBoxRowInfo = new CheckBoxRowInfo();
            rowInfo = checkBoxRowInfo;
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setRequired(required);
            rowInfo.setEmptyMsg(emptyMsg);
            rowInfo.setShowSegment(showSegment);
            rowInfo.setReadOnly(readOnly);
            checkBoxRowInfo.setNameKey("value");
            String tableName = jsonObject.getString("tableName");

            checkBoxRowInfo.setTableName(tableName);
            // Unlike the select branches, this reads JSON keys literally named idKey and nameKey.
            // The separator is passed through as given.
            String idKey = jsonObject.getString("idKey");
            checkBoxRowInfo.setIdKey(idKey);
            String nameKey = jsonObject.getString("nameKey");
            checkBoxRowInfo.setNameKey(nameKey);
            String separator = jsonObject.getString("separator");
            checkBoxRowInfo.setSeparator(separator);
            return rowInfo;
        } else if(RowType.CheckView.equals(rowType)) {
            // Check rows carry only the shared fields.
            CheckViewRowInfo checkViewRowInfo = new CheckViewRowInfo();
            rowInfo = checkViewRowInfo;
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setRequired(required);
            rowInfo.setEmptyMsg(emptyMsg);
            rowInfo.setShowSegment(showSegment);
            rowInfo.setReadOnly(readOnly);
            return rowInfo;
        } else if(RowType.TableView.equals(rowType)) {
            TableRowInfo tableRowInfo = new TableRowInfo();
            rowInfo = tableRowInfo;
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setRequired(required);
            rowInfo.setEmptyMsg(emptyMsg);
            rowInfo.setShowSegment(showSegment);
            rowInfo.setReadOnly(readOnly);
        } else if(RowType.HiddenFormRow.equals(rowType)) {
            HiddenFormRowInfo hiddenFormRowInfo = new HiddenFormRowInfo();
            rowInfo = hiddenFormRowInfo;
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setRequired(required);
            rowInfo.setEmptyMsg(emptyMsg);
            rowInfo.setShowSegment(showSegment);
            rowInfo.setReadOnly(readOnly);

            hiddenFormRowInfo.setValue(jsonObject.getString("value"));
            // This key is spelled with a capital H ("HiddenType"), unlike the other keys read
            // here.
            hiddenFormRowInfo.setHiddenType(jsonObject.getString("HiddenType"));
            hiddenFormRowInfo.setSharedKey(jsonObject.getString("sharedKey"));
        }

        // 表格行和隐藏行不作为结果返回
        return null;
    }
}
