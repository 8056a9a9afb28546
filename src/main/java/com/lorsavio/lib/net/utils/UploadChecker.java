/*
 * Single-method predicate that judges a string value and returns pass or fail.
 */
package com.lorsavio.lib.net.utils;

public interface UploadChecker {
    boolean check(String value);
}
