package com.lorsavio.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可写入Parcel的数据容器
 * 1.Map对象
 * 2.列表数据
 * 3.任意对象
 */
public class DataInfo implements Parcelable {

	private List<?> list = new ArrayList<Object>();
	private Object objectInfo;
	private Map<String, ?> map = new HashMap<String, Object>();
	@SuppressWarnings("unused")
	private ClassLoader objectClaLoader;

	/**
	 * Reads the fields in the same order writeToParcel writes them: map, list, then the single
	 * value. Changing one side without the other misaligns the parcel.
	 */
	public static final Parcelable.Creator<DataInfo> CREATOR = new Parcelable.Creator<DataInfo>() {

		@Override
		public DataInfo createFromParcel(Parcel source) {
			DataInfo obj = new DataInfo();
			obj.map = source.readHashMap(getClass().getClassLoader());
			// A fresh list is needed here because readList fills an existing list rather than
			// creating one.
			obj.list = new ArrayList<Object>();
			source.readList(obj.list, getClass().getClassLoader());
			obj.objectInfo = source.readValue(getClass().getClassLoader());
			return obj;
		}

		@Override
		public DataInfo[] newArray(int size) {
			return new DataInfo[size];
		}

	};

	/**
	 * @return the objectInfo
	 */
	public Object getObjectInfo() {
		return objectInfo;
	}

	/**
	 * @param objectInfo the objectInfo to set
	 */
	public void setObjectInfo(Object objectInfo) {
		this.objectInfo = objectInfo;
	}

	/**
	 * @return the list
	 */
	public List<?> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<?> list) {
		this.list = list;
	}

	/**
	 * @param loader the objectClaLoader to set
	 */
	public void setObjectClassLoader(ClassLoader loader) {
		this.objectClaLoader = loader;
	}

	/**
	 * @return the map
	 */
	public Map<String, ?> getMap() {
		return map;
	}

	/**
	 * @param map the map to set
	 */
	public void setMap(Map<String, ?> map) {
		this.map = map;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Every map value, list element and objectInfo must be a type Parcel.writeValue accepts,
	 * otherwise writing throws at runtime.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(map);
		dest.writeList(list);
		dest.writeValue(objectInfo);
	}

}
