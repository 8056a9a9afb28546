/*
 * A serializable tree element for list display that tracks its depth (viewLevel) and the height it
 * takes when shown (viewHeight), alongside id, name, parent links, and expansion and selection
 * flags. addChild links a child and sets its viewLevel one deeper than this element. viewHeight is
 * filled in from outside by TreeMgr.calViewHeight. A static counter supplies ids when only a name
 * is given, and equality and hashing use just id and parentId.
 */
package com.lorsavio.lib.tool.bean.tree;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class TreeElement implements Serializable
{

	private static final long serialVersionUID = -8889419038506779644L;
	/**
	 * Shared by all instances and advanced only by the name-only constructor, so those ids run
	 * "0", "1", "2" in creation order. Because it is static, it is not serialized.
	 */
	private static int rawId;
	/**
	 * 
	 * 显示的名称
	 */
	public String name;
	
	/**
	 * 查询时，提交的ID
	 */
	public String id;

	/**
	 * viewHolder
	 */
	public Object viewHolder; 
	
	/**
	 * 对应的父节点ID
	 */
	public String parentId;
	public List<TreeElement> childList;
	/**
	 * Null for a root and set by addChild.
	 */
	public TreeElement parent;
	/**
	 * 是否有子结点
	 */
	public boolean hasChild;
	/**
	 * 在树状结构中的层次位置
	 */
	public int viewLevel;
	/**
	 * 占用ListView的高度
	 */
	public int viewHeight;
	/**
	 * 是否展开
	 */
	public boolean expanded;
	
	/**
	 * 是否被选中
	 */
	public boolean selected;
	
	public boolean canSelected = true;
	public boolean useSelectStatus = true;
	
	public boolean isExtraElement = false;
	
	public Object extraElementInfo;
	
	
	/**
	 * 构造函数
	 * @param name
	 */
	public TreeElement(String name)
	{
		// Takes the next counter value as the id, for example "0" for the first element created
		// this way.
		super();
		this.id = String.valueOf(rawId++);
		this.name = name;
		childList = new ArrayList<TreeElement>();
		viewLevel = 0;
	}
	
	/**
	 * 构造函数
	 * @param id
	 * @param name
	 */
	public TreeElement(String id, String name)
	{
		this.id = id;
		this.name = name;
		childList = new ArrayList<TreeElement>();
		viewLevel = 0;
	}
	
	/**
	 * 构造函数
	 * @param id
	 * @param name
	 * @param parentId
	 */
	public TreeElement(String id, String name, String parentId)
	{
		this.id = id;
		this.name = name;
		this.parentId = parentId;
		childList = new ArrayList<TreeElement>();
		viewLevel = 0;
	}
	
	/**
	 * 添加结点
	 * @param element
	 */
	public void addChild(TreeElement element)
	{
		// Only the direct child's viewLevel is set, and descendants already attached to it keep
		// the levels they had. The child's parentId is replaced with this element's id.
		childList.add(element);
		element.parentId = this.id;
		element.parent = this;
		hasChild = true;
		element.viewLevel = this.viewLevel + 1;
	}
	
	/**
	 * Compares only id and parentId, with null equal to null, matching hashCode.
	 */
	public boolean equals(Object obj)
	{   
	    if (this == obj)   
	        return true;   
	    if (obj == null)   
	        return false;   
	    if (getClass() != obj.getClass())   
	        return false;   
	    TreeElement other = (TreeElement) obj;   
        if (id == null) {   
            if (other.id != null)   
                return false;   
        } else if (!id.equals(other.id))   
            return false;   
        if (parentId == null) {   
            if (other.parentId != null)   
                return false;   
        } else if (!parentId.equals(other.parentId))   
            return false;   
	    return true;   
	}   
	
	/**
	 * For id "1" and parentId null this gives 31 * (31 + 49) = 2480, since "1".hashCode() is 49.
	 */
	public int hashCode()
	{
        final int prime = 31;   
        int result = 1;   
        result = prime * result     + ((id == null) ? 0 : id.hashCode());   
    result = prime * result + ((parentId == null) ? 0 : parentId .hashCode());      
        return result;   
	}  
	
	/**
	 * toString方法，打印树上节点信息
	 */
	@Override
	public String toString()
	{
		// Reads childList.size(), so it requires a non-null childList.
		return new StringBuilder(32)
				.append(id).append(",")
				.append(name).append(",")
				.append(parentId).append(",")
				.append(" hasChild:").append(hasChild).append(",")
				.append("cldSize:").append(childList.size()).append(",")
				.append("h:").append(this.viewHeight).append(",")
				.append("l:").append(this.viewLevel).append(",")
				.append("expd:").append(this.expanded)
				.toString();
	}

	/**
	 * A serialization round trip copies the whole reachable tree, including viewHolder and
	 * extraElementInfo. On failure it prints the exception and returns null.
	 */
	public TreeElement clone(){   
		TreeElement node=null;  
         try{                  
             // Write the object out to a byte array   
            ByteArrayOutputStream bos = new ByteArrayOutputStream();   
            ObjectOutputStream out = new ObjectOutputStream(bos);   
            out.writeObject(this);   
                
            // Make an input stream from the byte array and read   
            // a copy of the object back in.   
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());   
            ObjectInputStream in = new ObjectInputStream(bis);   
            node = (TreeElement)in.readObject();   
            in.close();;   
            out.close();   
            bos.close();
            bis.close();
         }   
         catch(Exception e)   
         {   
             e.printStackTrace();   
        }   
      return node;   
	}   
}
