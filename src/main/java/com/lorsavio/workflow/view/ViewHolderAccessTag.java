/*
 * Abstract base type with no members, declared empty.
 */
package com.lorsavio.workflow.view;

public abstract class ViewHolderAccessTag {
}
