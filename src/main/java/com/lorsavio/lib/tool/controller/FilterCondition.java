/*
 * Holds one filter clause as a serializable bean: a field name, a FilterOperation and a value,
 * plus a flag that marks the clause as a default condition. The static operationMap turns six
 * operations into operator text, for example EOGT into ">=" and LIKE into "like". An operation
 * missing from the map yields null from get.
 */
package com.lorsavio.lib.tool.controller;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FilterCondition implements Serializable {
    private static final long serialVersionUID = -9182524478261938797L;
    /**
     * Filled once by the static block below and shared by all instances; because it is public and
     * mutable, a change made by any caller affects everyone.
     */
    public static final Map<FilterOperation, String> operationMap = new HashMap<>();
    static {
        operationMap.put(FilterOperation.EOGT, ">=");
        operationMap.put(FilterOperation.EOLT, "<=");
        operationMap.put(FilterOperation.EQUAL, "=");
        operationMap.put(FilterOperation.LT, "<");
        operationMap.put(FilterOperation.GT, ">");
        operationMap.put(FilterOperation.LIKE, "like");
    }
    public String name;
    public FilterOperation operation;
    public String value;
    public boolean isDefault;

    public String getName() {
        return this.name;
    }

    public FilterOperation getOperation() {
        return this.operation;
    }

    public String getValue() {
        return this.value;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperation(FilterOperation operation) {
        this.operation = operation;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public FilterCondition(String name, String value, FilterOperation operation) {
        this.name = name;
        this.value = value;
        this.operation = operation;
    }

    /**
     * Leaves name, operation and value null and isDefault false until the setters fill them.
     */
    public FilterCondition() {
    }
}
