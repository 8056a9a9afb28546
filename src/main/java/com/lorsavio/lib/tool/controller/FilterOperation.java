package com.lorsavio.lib.tool.controller;

/**
 * How a FilterCondition compares its field with its value (FilterCondition.operationMap gives the SQL operator).
 */
public enum FilterOperation {
    EQUAL, GT, LT, EOGT, EOLT, LIKE
}
