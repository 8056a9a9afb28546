package com.lorsavio.base.bean;

import java.io.Serializable;

public class IdName implements Serializable
{
	/**
	 * Kept fixed so serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -5436816680710995605L;

	private String id;

	private String name;

	/**
	 * Declared as Object, but the stored value must itself be Serializable or serializing an
	 * IdName fails.
	 */
	private Object dataInfo;

	/**
	 * @return the dataInfo
	 */
	public Object getDataInfo()
	{
		return dataInfo;
	}

	/**
	 * @return the id
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param dataInfo the dataInfo to set
	 */
	public void setDataInfo(Object dataInfo)
	{
		this.dataInfo = dataInfo;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

    
}
