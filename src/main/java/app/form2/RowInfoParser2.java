/*
 * Turns one JSON row description into a typed form row object for the form library. parseRowInfo
 * reads the shared fields (viewType, key, label, width, hint, required, emptyMsg) once and
 * resolves viewType to a RowType constant. It then takes the matching branch, which builds a row
 * object, copies the shared fields it uses and reads any extra fields that row kind needs. It
 * returns null for a missing or unknown viewType and for RowType values without a branch, so
 * callers must be ready to skip a row.
 */
package app.form2;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.CheckBoxRowInfo;
import com.lorsavio.lib.form.rowinfo.CitySelectRowInfo;
import com.lorsavio.lib.form.rowinfo.DatePickerRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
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
 * Holds only static members, and being abstract it cannot be instantiated directly.
 */
public abstract class RowInfoParser2 {
    // maps the configured input type name to the edit row's input type value
    public static final HashMap inputTypes = new HashMap();
    static {
        // PHONE and NUMBER map to the same value. A name that is not in the table yields null in
        // parseRowInfo, which leaves the edit row's input type unchanged.
        inputTypes.put("PHONE", 3);
        inputTypes.put("NUMBER", 3);
        inputTypes.put("NORMAL", 1);
    }
    /**
     * Reads every shared field up front, even ones a branch ignores; with fastjson, absent keys
     * come back as null, so a missing label or hint simply stays null on the row. required is read
     * as a Boolean so that an absent flag can be told apart from false.
     */
    public static AbstractRowInfo parseRowInfo(JSONObject rowObject){
        String rowTypeStr = rowObject.getString("viewType");
        String key = rowObject.getString("key");
        String label = rowObject.getString("label");
        String width = rowObject.getString("width");
        String hint = rowObject.getString("hint");
        Boolean requred = rowObject.getBoolean("required");
        String emptyMsg = rowObject.getString("emptyMsg");

        // A null or empty viewType means the object describes no row, so nothing is built.
        if(TextUtils.isEmpty(rowTypeStr)){
            return null;
        }

        RowType rowType = null;
        // valueOf needs an exact, case-sensitive match with a RowType constant name. An unknown
        // name throws, is logged under the RowType tag and leaves rowType null.
        try {
            rowType = RowType.valueOf(rowTypeStr);
        }catch(Exception e){
            Log.e("RowType", "没有找到指定的" + rowTypeStr + "的组件");
        }
        if(rowType == null){
            return null;
        }
        if(rowType.equals(RowType.TextView)){
            TextViewRowInfo rowInfo = new TextViewRowInfo();
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setHint(hint);
            // Only this branch checks for a null required flag, so an absent key leaves the row's
            // default in place.
            if(requred!=null) {
                rowInfo.setRequired(requred);
            }
            rowInfo.setEmptyMsg(emptyMsg);
            return rowInfo;
        }
        else if(rowType.equals(RowType.TextEdit)){
            String inputTypeStr = rowObject.getString("inputType");
            // For example, inputType "NUMBER" gives 3, "NORMAL" gives 1, and an absent or unlisted
            // name gives null.
            Integer inputType = (Integer) inputTypes.get(inputTypeStr);
            TextEditRowInfo rowInfo = new TextEditRowInfo();
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setHint(hint);
            rowInfo.setRequired(requred);
            rowInfo.setEmptyMsg(emptyMsg);
            if(inputType!=null){
                rowInfo.setInputType(inputType);
            }
            // Every edit row gets a maximum-length rule that compares the length with width using
            // "<=". The message is the label followed by a fixed text and the width, so label
            // "Name" with width "20" sets a limit of 20. An absent width puts null into the value
            // and the text "null" into the message.
            ValidateInfo validateInfo = new ValidateInfo();
            validateInfo.setType(ValidateType.EditLength);
            validateInfo.setMessage(label+"长度不能大于"+width);
            validateInfo.setOperation("<=");
            validateInfo.setValue(width);
            rowInfo.addValidateInfo(validateInfo);
            return rowInfo;

        }
        else if(RowType.TextArea.equals(rowType)){
            RemarkViewRowInfo rowInfo = new RemarkViewRowInfo();
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setHint(hint);
            // The same maximum-length rule as for the edit row, built from width and label.
            ValidateInfo validateInfo = new ValidateInfo();
            validateInfo.setType(ValidateType.EditLength);
            validateInfo.setMessage(label+"长度不能大于"+width);
            validateInfo.setOperation("<=");
            validateInfo.setValue(width);
            rowInfo.addValidateInfo(validateInfo);
            rowInfo.setRequired(requred);
            rowInfo.setEmptyMsg(emptyMsg);
            return rowInfo;
        }
        else if(RowType.DatePicker.equals(rowType)){
            DatePickerRowInfo rowInfo = new DatePickerRowInfo();
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setRequired(requred);
            rowInfo.setEmptyMsg(emptyMsg);
            // type is passed through unchanged, and the date picker row decides what it means.
            String pickType = rowObject.getString("type");
            rowInfo.setType(pickType);
            // Zero doubles as "not given": an absent startYear and one that converts to 0 both
            // leave the row's own start year, so year 0 cannot be configured.
            int iStartYear = NumberUtils.toIntOrZero(rowObject.getString("startYear"));
            if(iStartYear!=0){
                rowInfo.setStartYear(iStartYear);
            }

            // The same zero-means-absent rule applies to the end year.
            int iEndYear = NumberUtils.toIntOrZero(rowObject.getString("endYear"));
            if(iEndYear!=0){
                rowInfo.setEndYear(iEndYear);
            }
            return rowInfo;
        }
        else if(RowType.SelectView.equals(rowType)){
            // SelectView rows are also built as ExpandSelectViewRowInfo, and only type SET fills
            // the option list.
            ExpandSelectViewRowInfo rowInfo = new ExpandSelectViewRowInfo();
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setRequired(requred);
            rowInfo.setEmptyMsg(emptyMsg);
            String type = rowObject.getString("type");
            String model = rowObject.getString("model");
            if("TABLE".equals(type)){

            }else if("NETWORK".equals(type)){

            }else if("SET".equals(type)){
                // dataSource is a JSON array string of objects, and each object's value field
                // becomes one option, in order: [{"value":"A"},{"value":"B"}] gives ["A","B"]. A
                // missing or empty dataSource still sets an empty list.
                String strSrcData = rowObject.getString("dataSource");
                List<String> dataList = new ArrayList<>();
                if(!TextUtils.isEmpty(strSrcData)){
                    JSONArray arr = JSON.parseArray(strSrcData);
                    for(int i=0;i<arr.size();i++){
                        dataList.add(arr.getJSONObject(i).getString("value"));
                    }
                }
                rowInfo.setDataList(dataList);
            }
            return rowInfo;
        }
        else if(RowType.ExpandSelectView.equals(rowType)){
            ExpandSelectViewRowInfo rowInfo = new ExpandSelectViewRowInfo();
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setRequired(requred);
            rowInfo.setEmptyMsg(emptyMsg);
            String type = rowObject.getString("type");
            String model = rowObject.getString("model");
            String codeField = rowObject.getString("idKey");
            String showField = rowObject.getString("nameKey");

            if("TABLE".equals(type)){

            }else if("NETWORK".equals(type)){

            }else if("SET".equals(type)){
                // Unlike SelectView, options here come from model and use each object's name
                // field. parseArray gives null for missing text, and the null check in the loop
                // condition turns that into an empty list.
                List<String> list = new ArrayList<>();
                JSONArray jsonArray = JSON.parseArray(model);
                for(int i=0;jsonArray!=null&&i<jsonArray.size();i++){
                    JSONObject option = jsonArray.getJSONObject(i);
                    list.add(option.getString("name"));
                }
                rowInfo.setDataList(list);
            }
            return rowInfo;
        }
        else if(RowType.LocateView.equals(rowType)){
            LocateViewRowInfo locateViewRowInfo = new LocateViewRowInfo();
            locateViewRowInfo.setKey(key);
            locateViewRowInfo.setLabel(label);
            locateViewRowInfo.setRequired(requred);
            locateViewRowInfo.setEmptyMsg(emptyMsg);
            // The location row keeps three separate field names, so longitude, latitude and
            // address are each stored under their own key.
            String lngKey = rowObject.getString("fieldLng");
            String latKey = rowObject.getString("fieldLat");
            String addressKey = rowObject.getString("fieldLocAddress");

            locateViewRowInfo.setLngKey(lngKey);
            locateViewRowInfo.setLatKey(latKey);
            locateViewRowInfo.setAddrKey(addressKey);
            return locateViewRowInfo;
        }
        else if(RowType.PhotoTaker.equals(rowType)){
            PhotoTakeRowInfo rowInfo = new PhotoTakeRowInfo();
            rowInfo.setKey(key);
            rowInfo.setLabel(label);
            rowInfo.setRequired(requred);
            rowInfo.setEmptyMsg(emptyMsg);

            // The three flags are read as Boolean so that an absent key can be mapped to false
            // below. getIntValue gives 0 when maxPicCount is absent.
            Boolean isCanSelect = rowObject.getBoolean("canSelect");
            Boolean isCanModify = rowObject.getBoolean("canModife");
            Boolean isAutoTake = rowObject.getBoolean("isAutoTakeImg");

            int maxPicCount = rowObject.getIntValue("maxPicCount");
            rowInfo.setMaxPicCount(maxPicCount);
            rowInfo.setCanModify(isCanModify==null?false:isCanModify.booleanValue());
            rowInfo.setAutoTakeImg(isAutoTake==null?false:isAutoTake.booleanValue());
            rowInfo.setCanSelect(isCanSelect==null?false:isCanSelect.booleanValue());

            // needTimeInfo starts false and ends true for any non-empty waterPrint value, whatever
            // that value is.
            String watermark = rowObject.getString("waterPrint");
            rowInfo.setNeedTimeInfo(false);
            if(!TextUtils.isEmpty(watermark)){
                if(watermark.equals("TYPE1")){
                    rowInfo.setNeedTimeInfo(true);
                }
                rowInfo.setNeedTimeInfo(true);
            }
            return rowInfo;
        }
        else if(RowType.TreeSelectView.equals(rowType)){
            TreeSelectViewRowInfo treeSelectViewRowInfo = new TreeSelectViewRowInfo();
            treeSelectViewRowInfo.setLabel(label);
            treeSelectViewRowInfo.setKey(key);
            treeSelectViewRowInfo.setRequired(requred);
            treeSelectViewRowInfo.setEmptyMsg(emptyMsg);

            // model has two meanings: a table name when type is TABLE and a model when type is
            // NETWORK. Any other type stores neither and keeps only the id and name keys.
            String type = rowObject.getString("type");
            String model = rowObject.getString("model");
            String codeKey = rowObject.getString("idKey");
            String showNameKey = rowObject.getString("nameKey");

            treeSelectViewRowInfo.setIdKey(codeKey);
            treeSelectViewRowInfo.setNameKey(showNameKey);
            if("TABLE".equals(type)){
                treeSelectViewRowInfo.setTableName(model);
            }else if("NETWORK".equals(type)){
                treeSelectViewRowInfo.setModel(model);
            }

            return treeSelectViewRowInfo;
        }
        else if(RowType.DistrictSelectView.equals(rowType)){
            CitySelectRowInfo citySelectRowInfo = new CitySelectRowInfo();
            citySelectRowInfo.setLabel(label);
            citySelectRowInfo.setKey(key);
            citySelectRowInfo.setRequired(requred);
            citySelectRowInfo.setEmptyMsg(emptyMsg);
            // The sub-field keys are derived from the row key, so key "addr" gives "addr_city",
            // "addr_county" and "addr_province".
            citySelectRowInfo.setCityKey(key+"_city");
            citySelectRowInfo.setCountyKey(key+"_county");
            citySelectRowInfo.setProKey(key+"_province");

            return citySelectRowInfo;
        }
        else if(RowType.CheckboxView.equals(rowType)){
            CheckBoxRowInfo checkBoxRowInfo = new CheckBoxRowInfo();
            checkBoxRowInfo.setKey(key);
            checkBoxRowInfo.setLabel(label);
            checkBoxRowInfo.setRequired(requred);
            checkBoxRowInfo.setEmptyMsg(emptyMsg);

            // Options are labelled from each data source object's value field, the same field
            // SelectView reads for its SET options.
            checkBoxRowInfo.setNameKey("value");

            String type = rowObject.getString("type");

            if("TABLE".equals(type)){

            }else if("NETWORK".equals(type)){

            }else if("SET".equals(type)){
                String strSrcData = rowObject.getString("dataSource");
                if(!TextUtils.isEmpty(strSrcData)){
                    // The parsed array is stored as it is, whereas SelectView extracts plain
                    // strings.
                    JSONArray dataSource = JSON.parseArray(strSrcData);
                    checkBoxRowInfo.setDataSource(dataSource);
                }
            }
            return checkBoxRowInfo;
        }

        // Reached for RowType constants with no branch here, such as GroupView or CloneView, which
        // SectionParser2 handles as sections.
        return null;
    }
}
