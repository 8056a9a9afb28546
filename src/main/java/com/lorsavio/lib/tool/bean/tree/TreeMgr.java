/*
 * Builds and lays out trees of Node and TreeElement objects. For Node lists, initTreeData links a
 * flat list into parent-child trees. getSortedNodes then flattens them in sorted depth-first order
 * while expanding nodes down to a given level. filterVisibleNode picks the entries to show, either
 * by expansion state or by name search. For TreeElement trees, an instance holds a root and
 * recomputes every element's viewHeight in calViewHeight, both on construction and on setExpanded.
 * Two helpers join the keys or names of a selection map into comma-separated strings.
 */
package com.lorsavio.lib.tool.bean.tree;

import android.text.TextUtils;

import com.lorsavio.base.bean.IdName;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 树Mgr，提供使用及数据处理方法
 *
 */
public class TreeMgr
{

	/**单选*/
	public static final int SELECTTYPE_SINGLE = 1;
	/**多选*/
	public static final int SELECTTYPE_MULTI = 2;
	
	/**
	 * Separates type level from id in match keys, keeping typeLevel 1 with id "23" ("1{CHECK}23")
	 * apart from typeLevel 12 with id "3" ("12{CHECK}3").
	 */
	private final static String CHECK = "{CHECK}";
	private TreeElement root;
	
	public TreeMgr(TreeElement root)
	{
		this.root = root;
		calViewHeight();
	}
	
	public TreeElement getRoot()
	{
		return root;
	}
	
	/**
	 * Unlike the constructor, this does not run calViewHeight, so the new root keeps whatever
	 * heights it already has.
	 */
	public void setRoot(TreeElement root)
	{
		this.root = root;
	}
	
	/**根据typeLevel和id，在平铺的节点列表中建立父子关系
	 * @param list
	 */
	public static void initTreeData(List<Node> list)
	{
		// Checks each unordered pair once, in O(n²). A node whose typeLevel and id key equals
		// another node's parentTypeLevel and parentId key becomes that node's parent; for example,
		// typeLevel 1 with id "5" adopts a node with parentTypeLevel 1 and parentId "5". An
		// exception is printed and ends only the current inner loop.
		for (int i = 0; i < list.size(); i++)
		{
			try
			{
				Node item1 = list.get(i);
				String item1Type = item1.typeLevel + CHECK + item1.id;
				String item1Parent = item1.parentTypeLevel + CHECK + item1.parentId;
				for (int j = i + 1; j < list.size(); j++)
				{
					Node item2 = list.get(j);
					String item2Type = item2.typeLevel + CHECK + item2.id;
					String item2Parent = item2.parentTypeLevel + CHECK + item2.parentId;
					if (item1Type.equals(item2Parent))
					{
						item1.addChild(item2);
					}
					else if (item2Type.equals(item1Parent))
					{
						item2.addChild(item1);
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**递算节点的高度，即节点显示占用控件高度
	 * 
	 */
	public void calViewHeight()
	{
		// Each leaf or collapsed element counts 50. An expanded element with children gets only
		// the sum of its children's heights, so an expanded root with two collapsed children is 50
		// + 50 = 100.
		int itemH = 50;
		Stack<TreeElement> stk = null;
		LinkedList<TreeElement> lst = null;
		if (root != null)
		{
			stk = new Stack<TreeElement>();
			lst = new LinkedList<TreeElement>();
			// A breadth-first walk pushes every element, so popping the stack visits children
			// before their parents and each child's height is ready when its parent sums it.
			lst.offer(root);
			while (lst.size() > 0)
			{
				TreeElement ele0 = lst.poll();
				stk.push(ele0);
				for (int i = 0; i < ele0.childList.size(); i++)
				{
					lst.offer(ele0.childList.get(i));
				}
			}
			while (stk.size() > 0)
			{
				TreeElement ele0 = stk.pop();
				ele0.viewHeight = 0;
				if (ele0.hasChild && ele0.expanded)
				{
					for (int i = 0; i < ele0.childList.size(); i++)
					{
						ele0.viewHeight += ele0.childList.get(i).viewHeight;
					}
				}
				else
				{
					ele0.viewHeight = itemH;
				}
			}
		}
	}
	
	/**设置节点展开标识
	 * @param element
	 * @param b
	 */
	public void setExpanded(TreeElement element,boolean b)
	{
		// Changes only this element's flag, then recomputes heights for the whole tree.
		element.expanded = b;
		calViewHeight();
	}
	
	/**顺序排列树形结构各节点信息
	 * @param treeList 树形结构列表
	 */
	private static void sortNodesWithSameViewLevel(List<Node> treeList)
	{
		Collections.sort(treeList, new Comparator<Node>()
		{

			@Override
			public int compare(Node lhs, Node rhs)
			{
				// Orders by typeLevel first, then by sort, falling back to name; one of these must
				// be non-null. Only lhs.sortByGB2312 decides which comparison is used.
				if(lhs.typeLevel>rhs.typeLevel){
					return 1;
				}else if(lhs.typeLevel<rhs.typeLevel){
					return -1;
				}
				String sortLhs = lhs.sort!=null?lhs.sort:lhs.name;
				String sortRhs = rhs.sort!=null?rhs.sort:rhs.name;
				if(!lhs.sortByGB2312){
					return sortLhs.compareToIgnoreCase(sortRhs);
				}
				try {
					// 此处，我们用ISO-8859-1格式进行转化，这样就把一个GB2312编码的字节按ISO-8859-1的编码重新存储了一遍，然后再用ISO-8859-1把它还原了。
					String newS1 = new String(sortLhs.getBytes("GB2312"), StandardCharsets.ISO_8859_1);
					String newS2 = new String(sortRhs.getBytes("GB2312"), StandardCharsets.ISO_8859_1);
					return newS1.compareTo(newS2);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return sortLhs.compareToIgnoreCase(sortRhs);
				}
				
			}
		});
	}
	
	/**获取排序后的树形列表
	 * @param treeList 树形结构列表
	 * @param expandLevel 展开级别
	 * @return
	 */
	public static List<Node> getSortedNodes(List<Node> treeList, int expandLevel)
	{	
		List<Node> resultList = new ArrayList<Node>();
		// Roots other than id "-1" are sorted, roots with id "-1" are put in front in their input
		// order, and each root is flattened depth-first starting at level 1.
		List<Node> rootNodelist = new ArrayList<Node>(getRootNodes(treeList));
		sortNodesWithSameViewLevel(rootNodelist);
		rootNodelist.addAll(0, getEmptyRootNodes(treeList));
		for(Node rootNode:rootNodelist)
		{
			addNode(resultList, rootNode, expandLevel, 1);
		}
		return resultList;
	}
	
	/**获取列表筛选后的显示列表
	 * @param list
	 * @param queryString
	 * @return
	 */
	public static List<Node> filterVisibleNode(List<Node> list, String queryString)
	{
		List<Node> filterdList = new ArrayList<Node>();
		if(list!=null)
		{
			Node node = null;
			for(int i=0;i<list.size();i++)
			{
				node = list.get(i);
				// With no query, a node is kept if it is a root or its direct parent is expanded.
				// With a query, any node whose name contains it, case-sensitively, is kept
				// regardless of expansion.
				if(TextUtils.isEmpty(queryString))
				{
					if(node.isRoot()||node.isParentExpand())
					{
						filterdList.add(node);
					}
				}
				else
				{
					if(node.name!=null&&node.name.contains(queryString))
					{
						filterdList.add(node);
					}
				}
			}
		}
		return filterdList;
	}
	
	private static List<Node> getEmptyRootNodes(List<Node> treeList)
	{
		List<Node> resultList = new ArrayList<Node>();
		for(Node treeItem:treeList)
		{
			if(treeItem.isRoot()&&"-1".equals(treeItem.id))
			{
				resultList.add(treeItem);
			}
		}
		return resultList;
	}
	
	private static List<Node> getRootNodes(List<Node> treeList)
	{
		List<Node> resultList = new ArrayList<Node>();
		for(Node treeItem:treeList)
		{
			if(treeItem.isRoot()&&!"-1".equals(treeItem.id))
			{
				resultList.add(treeItem);
			}
		}
		return resultList;
	}
	
	private static void addNode(List<Node> nodeList, Node newNode, int expandLevel, int newViewLevel)
	{
		// Expands nodes whose depth is at most expandLevel but never collapses any. With
		// expandLevel 1 the roots open and level-2 nodes keep their current flag; with 0 nothing
		// is opened.
		if(expandLevel>=newViewLevel)
		{
			newNode.expanded = true;
		}
		nodeList.add(newNode);
		if(newNode.hasChild)
		{
			List<Node> childList = newNode.childList;
			// Sorts the node's own childList in place, so the tree keeps this order afterwards.
			sortNodesWithSameViewLevel(childList);
			for(Node node:childList)
			{
				addNode(nodeList, node, expandLevel, newViewLevel+1);
			}
		}
	}
	
	/**显示节点及父节点
	 * @param node
	 */
	private static void showNode(Node node)
	{
		if(node==null)
		{
			return;
		}
		Node parent = node.parent;
	    // Walks upward opening collapsed ancestors and stops at the first one already expanded,
	    // leaving everything above it unchanged.
	    if(parent!=null&&!parent.expanded)
		{
			parent.expanded = true;
			showNode(parent);
		}
	}
	
	/**获取选择项的Id
	 * @param selectedNames
	 * @return
	 */
	public static String getSelectedIds(Map<String,IdName> selectedNames)
	{
		if(selectedNames==null||selectedNames.isEmpty())
		{
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Keys are joined in the map's iteration order and the trailing comma is then removed, so
		// keys "3" and "7" give "3,7".
		for(String id:selectedNames.keySet())
		{
			sb.append(id);
			sb.append(",");
		}
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}
	
	/**获取选择项的名称，在选择标准控件中用于显示名称
	 * @param selectedNames
	 * @return
	 */
	public static String getSelectedNames(Map<String,IdName> selectedNames)
	{
		if(selectedNames==null||selectedNames.isEmpty())
		{
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Joins the IdName names the same way getSelectedIds joins keys.
		for(IdName idname:selectedNames.values())
		{
			sb.append(idname.getName());
			sb.append(",");
		}
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}
}
