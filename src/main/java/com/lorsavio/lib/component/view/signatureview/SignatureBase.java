/*
 * Declares an abstract class with no members in this package.
 */
package com.lorsavio.lib.component.view.signatureview;

public abstract class SignatureBase {
}
