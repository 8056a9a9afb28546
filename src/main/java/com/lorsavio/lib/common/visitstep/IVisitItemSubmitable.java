/*
 * Read-only contract for a step item's identifiers, store name and web view settings; it extends
 * Serializable.
 */
package com.lorsavio.lib.common.visitstep;

import java.io.Serializable;

public interface IVisitItemSubmitable extends Serializable
{
	String getVisitGuid();
	String getStoreGuid();
    String getStoreName();
    String getStepItemGuid();
    String getWebViewScript();
    boolean isShowWebView();

}
