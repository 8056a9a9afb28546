/*
 * Declares an empty abstract class with no fields or methods, so subclasses inherit nothing from
 * it.
 */
package com.lorsavio.lib.comment.activity;

public abstract class CommentActivityBase {
}
