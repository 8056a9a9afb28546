/*
 * Serializable factory that builds a LocationProvider for a given Context.
 */
package com.lorsavio.locate.support;

import android.content.Context;

import java.io.Serializable;

public interface LocatableCreator extends Serializable{
	public LocationProvider create(Context context);
}
