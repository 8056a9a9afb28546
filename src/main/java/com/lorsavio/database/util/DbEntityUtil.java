/*
 * Maps objects of classes annotated with DatabaseTable to SQLite column lists, bind values and
 * insert statements by reflection, and writes string column values back into their fields.
 * buildModelData walks the fields that carry DatabaseField and resolves each column name. It then
 * either records column and property name pairs for reading, or records column names with current
 * values and passes the columns to buildInsertSql, which uses joinColumns for both the column list
 * and the placeholders. setFieldValue converts one string from a result row to its field's type.
 */
package com.lorsavio.database.util;

import android.text.TextUtils;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.database.bean.DbModelData;
import com.lorsavio.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract  class DbEntityUtil {

    /**
     * Makes private fields readable and returns null both for a field that really holds null and
     * for a failed read, such as obj not being an instance of the field's class, so callers cannot
     * tell the two apart.
     */
    public static Object getFieldValue(Object obj, Field field) {
        Object result = null;
        try {
            field.setAccessible(true);
            result = field.get(obj);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null opMode means read mode: every annotated field, readOnly ones included, adds its
     * column name and Java field name, and no values or SQL are produced. A non-null opMode skips
     * readOnly fields, adds each column name and its current value at the same index, leaves the
     * property list empty and builds an insert statement. Returns null when the class lacks
     * DatabaseTable.
     */
    public  static DbModelData buildModelData(Object obj,Integer opMode) {
        Class clazz = obj.getClass();
        DbModelData modelData = new DbModelData();
        DatabaseTable dbTab = (DatabaseTable)clazz.getAnnotation(DatabaseTable.class);
        if(dbTab == null){
            return null;
        }
        modelData.setTabName(dbTab.tableName());

        List<String> fieldNameList = new ArrayList<>();
        List<String> propNameList = new ArrayList<>();
        List<Object> valueList = new ArrayList<>();
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            DatabaseField dbField = f.getAnnotation(DatabaseField.class);
            if (dbField == null) {
                continue;
            }
            String columnName = dbField.columnName();
            String fieldName = f.getName();
            // An empty columnName means the column shares the field's name, e.g. a field userId
            // maps to column userId.
            if (TextUtils.isEmpty(columnName)) {
                columnName = fieldName;
            }
            if(opMode == null){
                fieldNameList.add(columnName);
                propNameList.add(fieldName);
            }else{
                if (!dbField.readOnly()){
                    fieldNameList.add(columnName);
                    valueList.add(getFieldValue(obj, f));
                }
            }
        }
        modelData.setTableFieldNames(fieldNameList);
        modelData.setPropFieldNames(propNameList);
        modelData.setValueArray(valueList.toArray());
        if(opMode != null){
            modelData.setInsertSql(buildInsertSql(modelData.getTabName(),opMode,fieldNameList));
        }
        return modelData;
    }

    public static DbModelData buildInsertModelData(Object obj, int opMode) {
        return buildModelData(obj,opMode);
    }

    /**
     * opMode 3 gives insert or replace, 2 gives insert or ignore, and any other value a plain
     * insert. For tabName user, opMode 2 and columns [id, name] the result is insert or ignore
     * into user (id,name) values (?,?); so bind values must follow fieldNameList's order.
     */
    public static String buildInsertSql(String tabName, int opMode, List<String> fieldNameList) {
        StringBuilder sqlHeader = new StringBuilder();
        if (3 == opMode) {
            sqlHeader.append("insert or replace into ");
        } else if (2 == opMode) {
            sqlHeader.append("insert or ignore into ");
        } else {
            sqlHeader.append("insert into ");
        }
        return sqlHeader.append(tabName).append(" (").append(joinColumns(fieldNameList,false)).append(") values (").append(joinColumns(fieldNameList,true)).append(");").toString();
    }

    public static DbModelData getModelData(Object obj) {
        return buildModelData(obj,null);
    }

    /**
     * Drops only the final trailing comma; with isParam each entry becomes ?, so three entries
     * give ?,?,? and an empty list gives an empty string.
     */
    public static String joinColumns(List<String> fieldNameList,boolean isParam) {
        StringBuilder sb = new StringBuilder();
        for (String fieldName:fieldNameList){
            if (isParam){
                sb.append("?,");
            }else{
                sb.append(fieldName).append(",");
            }
        }
        if(sb.length()>0){
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    /**
     * When StringUtils.isBlank reports the value blank nothing is set, so the field keeps its
     * current value. A missing field, an unknown enum name or a number that fails to parse
     * propagates as an exception.
     */
    public  static void setFieldValue(Object obj, String fieldName, String fieldValue) throws IllegalAccessException, NoSuchFieldException {
        if (StringUtils.isBlank(fieldValue)) {
            return;
        }
        Class clazz = obj.getClass();
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        Class<?> typeClazz = field.getType();
        if (typeClazz.isEnum()) {
            // 如果是枚举
            Enum objEnum = Enum.valueOf(field.getType().asSubclass(Enum.class), fieldValue);
            field.set(obj, objEnum);
            return;
        }
        // Class.toString prints a primitive by its bare name (int) and a class with a class prefix
        // (class java.lang.Integer), hence both spellings per type.
        String type = typeClazz.toString();
        if ("int".equals(type) || "class java.lang.Integer".equals(type)) {
            field.set(obj, Integer.parseInt(fieldValue));
        } else if ("boolean".equals(type) || "class java.lang.Boolean".equals(type)) {
            // SQLite has no boolean type, so stored flags read back as 1 or 0; other text goes to
            // Boolean.parseBoolean, true only for true in any case.
            if ("1".equals(fieldValue)) {
                field.set(obj, true);
            }else if ("0".equals(fieldValue)) {
                field.set(obj, false);
            }else{
                field.set(obj, Boolean.parseBoolean(fieldValue));
            }
        } else if ("double".equals(type) || "class java.lang.Double".equals(type)) {
            field.set(obj, Double.parseDouble(fieldValue));
        } else if ("float".equals(type) || "class java.lang.Float".equals(type)) {
            field.set(obj, Float.parseFloat(fieldValue));
        } else if ("long".equals(type) || "class java.lang.Long".equals(type)) {
            field.set(obj, Long.parseLong(fieldValue));
        } else {
            field.set(obj, fieldValue);
        }
    }

}
