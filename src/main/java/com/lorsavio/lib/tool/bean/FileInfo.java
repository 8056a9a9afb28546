/*
 * Serializable holder for a file entry: a unique name, an optional File, a path, an icon resource
 * id, an optional url and a time string.
 */
package com.lorsavio.lib.tool.bean;

import java.io.File;
import java.io.Serializable;

public class FileInfo implements Serializable{
	private static final long serialVersionUID = -215461549103668552L;
	
	private String uniqueName;

	/**
	 * No constructor sets this; it stays null until setTime is called.
	 */
	private String time;
	// 文件类型icon
	private int icon;
	
	private File file;
	
	private String path;
	
	private String url;
	
	
	/**
	 * Leaves every field null or zero.
	 */
	public FileInfo(){
		
	}
	
	public FileInfo(String uniqueName, File file){
		this.uniqueName=uniqueName;
		this.file=file;
		// The path is derived from the File only when one is given; a null file leaves path null.
		if(file!=null){
			path=file.getPath();
		}
	}
	
	/**
	 * Path-only constructors leave file null, so getFile returns null for these entries.
	 */
	public FileInfo(String uniqueName, String path, int icon){
		this.uniqueName=uniqueName;
		this.path=path;
		this.icon=icon;
	}
	
	public FileInfo(String uniqueName, String path, int icon, String url){
		this.uniqueName=uniqueName;
		this.path=path;
		this.icon=icon;
		this.url=url;
	}

	public File getFile() {
		return file;
	}

	public int getIcon() {
		return icon;
	}
	
	public String getPath() {
		return path;
	}

	public String getTime() {
		return time;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public String getUrl() {
		return url;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
	
	public void setPath(String path) {
		this.path = path;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
