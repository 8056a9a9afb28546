/*
 * A serializable tree node that carries display text, an id, a type level, the parent's id and
 * type level, child links, and expansion and selection flags. Flat lists of nodes are linked by
 * TreeMgr.initTreeData through addChild, which fills childList, parent and hasChild. getViewLevel,
 * isParentExpand and isRoot then read that parent chain. setExpand cascades a collapse down the
 * subtree, and equality and hashing depend only on id and parentId.
 */
package com.lorsavio.lib.tool.bean.tree;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 树的节点类
 */

public class Node implements Serializable{
	
	private static final long serialVersionUID = 5154329102346200411L;

	/**
	 * 显示的名称
	 */
	public String name;
	
	/**
	 * 查询时，提交的ID
	 */
	public String id;
	
	/**
	 * 树的类型
	 */
	public int typeLevel;

	/**
	 * 父节点的id
	 */
	public String parentId;
	
	/**
	 * 父节点的typeLevl
	 */
	public int parentTypeLevel;

	/**
	 * 自定义对象
	 */
	public Object obj; 
	
	/**
	 * 排序字段
	 */
	public String sort;
	
	/**
	 * 排序是否按国标
	 */
	public boolean sortByGB2312;
	
	public int typeIconRes;
	public String typeIconPath;
	public int defaultTypeIconRes;
	
	/**
	 * 是否有子结点
	 */
	public boolean hasChild;
	
	
	/**
	 * Each constructor starts this as an empty list, and addChild appends to it.
	 */
	public List<Node> childList;
	/**
	 * Set by addChild and left null for roots, which is what isRoot and getViewLevel test.
	 */
	public Node parent;
	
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

	
	/**
	 * 构造函数
	 * @param id
	 * @param name
	 */
	public Node(String id, String name)
	{
		this.id = id;
		this.name = name;
		childList = new ArrayList<Node>();
	}
	
	public Node(String id, String name, String parentId)
	{
		this.id = id;
		this.name = name;
		this.parentId = parentId;
		childList = new ArrayList<Node>();
	}

	/**
	 * Numeric ids are stored as decimal strings, so new Node(5, 0, "A") equals a node built with
	 * id "5" and parentId "0".
	 */
	public Node(int id, int parentId, String name)
	{
		this.id = String.valueOf(id);
		this.parentId = String.valueOf(parentId);
		this.name = name;
		childList = new ArrayList<Node>();
	}
	
	/**
	 * 添加结点
	 * @param node
	 */
	public void addChild(Node node)
	{
		// The child's parentId is overwritten with this node's id. The child is not removed from
		// any earlier parent's list, and adding the same node twice lists it twice.
		childList.add(node);
		node.parentId = this.id;
		node.parent = this;
		hasChild = true;
	}
	
	/**
	 * Only id and parentId are compared, with null matching null; name, typeLevel and children
	 * play no part.
	 */
	public boolean equals(Object obj)
	{   
	    if (this == obj)   
	        return true;   
	    if (obj == null)   
	        return false;   
	    if (getClass() != obj.getClass())   
	        return false;   
	    Node other = (Node) obj;  
	    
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
	 * Counts parent links recursively: a root is 0, its child 1 and a grandchild 2.
	 */
	public int getViewLevel()
	{
		if(parent==null)
		{
			return 0;
		}
		return parent.getViewLevel()+1;
	}
	
	/**
	 * Mixes the same two fields as equals, so equal nodes hash alike; with both fields null the
	 * result is 31 * (31 * 1 + 0) + 0 = 961.
	 */
	public int hashCode()
	{
        final int prime = 31;   
        int result = 1;   
        result = prime * result     + ((id == null) ? 0 : id.hashCode());   
    result = prime * result + ((parentId == null) ? 0 : parentId .hashCode());      
        return result;   
	}  
	
	/**节点是否是父容器展开的
	 * @return
	 */
	public boolean isParentExpand()
	{
		// Only the direct parent is checked, so a node under an expanded parent still reports true
		// even when a higher ancestor is collapsed.
		if(parent==null)
		{
			return false;
		}
		else
		{
			return parent.expanded;
		}
	}
	
	public boolean isRoot()
	{
		return parent==null;
	}
	

	/**
	 * 设置是否展开，收起时同时收起所有子节点
	 * 
	 * @param expand
	 */
	public void setExpand(boolean expand)
	{
			// Collapsing recurses through every descendant, while expanding changes only this
			// node, so children stay collapsed when it reopens.
			expanded = expand;
			if (!expand && this.hasChild)
			{
				for(Node childElement:childList)
				{
					childElement.setExpand(false);
				}
			}
	}
	
	/**
	 * toString方法，打印节点信息
	 */
	@Override
	public String toString()
	{
		return new StringBuilder(32)
				.append(name).append("-")
				.append(id).append("-")
				.append(parentId).append("-")
				.append(expanded?"expanded":"not expanded").append("-")
				.append(hasChild?"has child":"has no child")
				.toString();
	}
	
	/**
	 * Makes a deep copy by serialization: the whole reachable graph, including parent, children
	 * and obj, is written to a byte array and read back. Any failure, such as obj not being
	 * serializable, is printed and null is returned.
	 */
	public Node clone()  
	{  
		Node node=null;  
        try   
        {                  
            // Write the object out to a byte array  
            ByteArrayOutputStream bos = new ByteArrayOutputStream();  
            ObjectOutputStream out = new ObjectOutputStream(bos);  
            out.writeObject(this);  
            
            // Make an input stream from the byte array and read  
            // a copy of the object back in.  
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());  
            ObjectInputStream in = new ObjectInputStream(bis);  
            node = (Node)in.readObject();  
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
