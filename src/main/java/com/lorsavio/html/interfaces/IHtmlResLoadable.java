/*
 * Serializable contract pairing a boolean readiness check with a load that reports through a
 * CompletionCallback; both calls receive the activity.
 */
package com.lorsavio.html.interfaces;

import com.lorsavio.base.AbstractBasicActivity;

import java.io.Serializable;

import callback.CompletionCallback;

public interface IHtmlResLoadable extends Serializable{
    public boolean checkLoadReady(final AbstractBasicActivity activity);
    public void loadRes(final AbstractBasicActivity activity,CompletionCallback callback);
}
