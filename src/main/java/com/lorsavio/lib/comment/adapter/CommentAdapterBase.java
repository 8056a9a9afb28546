/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.lorsavio.lib.comment.adapter;

public abstract class CommentAdapterBase {
}
