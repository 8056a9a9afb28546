/*
 * Android saved-view-state object that carries arbitrary key/value pairs in one map. It extends
 * View.BaseSavedState, so writeToParcel first writes the parent state and then the map, and the
 * private Parcel constructor reads them back in that same order. Every value must be a type
 * Parcel.writeMap can write.
 */
package com.lorsavio.lib.tool.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class CommonSavedState extends View.BaseSavedState{
	
	private Map<String,Object> map=new HashMap<>();
	public Object getValue(String key){
		return map.get(key);
	}
	
	public String getString(String key){
		Object value = map.get(key);
		if(value==null){
			return null;
		}
		
		// String concatenation turns any stored value into text through its toString, so an
		// Integer 5 comes back as "5".
		return "" + value;
	}
	
	public void putValue(String key,Object value){
		map.put(key, value);
	}

	/**
	 * 反序列化时由CREATOR创建对象
	 */
	public static final Parcelable.Creator<CommonSavedState> CREATOR = new Parcelable.Creator<CommonSavedState>() {
		// 用于创建原对象
		@Override
		public CommonSavedState createFromParcel(Parcel in) {
			return new CommonSavedState(in);
		}

		@Override
		public CommonSavedState[] newArray(int size) {
			return new CommonSavedState[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		dest.writeMap(map);
	}

	private CommonSavedState(Parcel in) {
		super(in);
		
		// The map is read after super(in) because writeToParcel wrote it after the parent state,
		// and the two orders must match.
		map=in.readHashMap(null);
	}

	public CommonSavedState(Parcelable superState) {
		super(superState);
	}
}
