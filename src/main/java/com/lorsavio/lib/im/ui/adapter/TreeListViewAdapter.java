/*
 * Shows a tree of nodes as a flat, indented list whose rows can be expanded, searched and selected
 * in single, multi or no-selection mode. setTreeData builds the sorted node list with TreeMgr,
 * optionally on a worker thread, then swaps it into the adapter on the UI thread and attaches the
 * adapter to the list view. Later filtering and expansion rebuild visibleNodes from that sorted
 * list, so setTreeData must run first. Selections are kept by node id in selectedNodes or
 * checkedNodes, chosen by each node's useSelectStatus flag, and optionally cascade to children.
 * Locked ids show as checked and ignore their own check clicks; with alwaysChecked they also stay
 * out of cascaded changes.
 */
package com.lorsavio.lib.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavio.base.bean.IdName;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.entity.IMUser;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.tree.Node;
import com.lorsavio.lib.tool.bean.tree.TreeMgr;
import com.lorsavio.lib.tool.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeListViewAdapter extends BaseAdapter {
	protected final String tag = "TreeListViewAdapter";
	
    protected Context context;

    /**
     * 存储所有可见的Node
     */
    protected List<Node> visibleNodes = new ArrayList<Node>();
    
    /**
     * 选取模式，1为单选，2为多选
     */
    protected int selectMode = 1;
    
    /**
     * 是否级联选中，默认为true.
     */
    protected boolean cascadeSelect = true;
    
    /**
     * 是否用圆形图标展现头像，默认为false.
     */
    protected boolean circularAvatar = false;
    
    /**
     * 是否使用默认的头像，默认false.
     */
    protected boolean useDefaultAvatar = false;
    
    /**
     * 已锁定的Node是否始终保持勾选，默认false.
     */
    protected boolean alwaysChecked = false;
    
    /**
     * 默认的头像文字.
     */
    protected String defaultAvatarText;
    
    /**
     * 存储所有已锁定的Node.
     */
    protected Map<String, IdName> lockedNodes = new HashMap<String, IdName>();
    
    /**
     * 存储所有已选中的Node,用于自定义单选多选框展现.
     */
    protected Map<String, IdName> selectedNodes = new HashMap<String, IdName>();
    
    /**
     * 排序后的所有节点.
     */
    private List<Node> sortedNodes;
    
    /**
     * 存储所有已勾选的Node,用于系统单选多选框展现.
     */
    protected Map<String,IdName> checkedNodes = new HashMap<String,IdName>();
    
    /**
     * 过滤的关键字.
     */
    protected String searchKey;
    
    /**
     * 树节点的布局文件
     */
    protected int itemLayoutRes; 
    
    /**
     * 点击树节点的时间处理接口，单选时只处理OnItemClick，多选时需要自行处理勾选框.
     */
    protected OnTreeNodeClickListener clickListener;
    
    /**
     * 固定显示在列表首位的节点.
     */
    protected Node parentNode;
    
    /**
     * Returns the live map, keyed by node id, which is written only for nodes whose
     * useSelectStatus is true.
     */
    public Map<String, IdName> getSelectedNodes() {
		return selectedNodes;
	}

	/**
	 * 1 shows the single-select box, 2 shows the multi-select box, and any other value shows
	 * neither; the change takes effect on the next bind.
	 */
	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
	}

	public TreeListViewAdapter(Context context, int itemLayoutRes) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
    }

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * With async true, the tree is built on a new thread, and only the field swap and setAdapter
	 * are posted to the UI thread. When emptyNode is given, it is pinned at position 0 and stays
	 * there across filtering.
	 */
	public void setTreeData(final BaseActivity activity, final ListView listView, final List<Node> nodes, final int defaultExpandLevel, boolean async, final boolean needInitTree, final Node emptyNode) {
		if(async) {
			new Thread(new Runnable() {
				public void run() {
					bindTreeData(activity, listView, nodes, defaultExpandLevel, needInitTree, emptyNode);
				}
			}).start();
		} else {
			bindTreeData(activity, listView, nodes, defaultExpandLevel, needInitTree, emptyNode);
		}
	}
	
	/**
	 * The node's obj is attached as data only when it is non-null.
	 */
	private IdName toIdName(Node node) {
		IdName ret = new IdName();
		ret.setId(node.id);
		ret.setName(node.name);
		if(node.obj != null) {
			ret.setDataInfo(node.obj);
		}
		return ret;
	}
	
	/**
	 * A click selects when the view's tag is null and deselects otherwise; locked nodes ignore it.
	 * The listener is consulted only for nodes with useSelectStatus and can veto the change by
	 * returning false. Otherwise the selection is applied with any cascade, and the list is
	 * redrawn with the current search key.
	 */
	private void onCheckClicked(View v, Node element, boolean isLocked, final int position) {
		if(!isLocked) {
	        boolean checked = v.getTag() == null ? true : false;
	        if(clickListener == null || element.useSelectStatus == false || clickListener.onMultiSelect(element, position, checked)) {
	        	setNodeSelected(element, checked);
        		refreshVisibleNodes(searchKey, false);
	        }
    	}
	}

	/**
	 * Sorting and visibility can be computed on the worker thread, but the adapter's fields are
	 * assigned only inside runOnUiThread, so they change on the same thread that runs getView.
	 */
	private void bindTreeData(final BaseActivity activity, final ListView listView, List<Node> nodes, final int defaultExpandLevel, boolean needInitTree, final Node emptyNode) {
		if(needInitTree) {
			TreeMgr.initTreeData(nodes);
		}
		final List<Node> sorted = TreeMgr.getSortedNodes(nodes, defaultExpandLevel);
		// A null key means no search filter is applied.
		final List<Node> visible = TreeMgr.filterVisibleNode(sorted, null);
		if(emptyNode != null){
			visible.add(0, emptyNode);
		}
        activity.runOnUiThread(new Runnable() {
        	public void run() 
        	{
        		// parentNode is remembered so that refreshVisibleNodes can put the same node back
        		// at index 0 after each rebuild.
        		parentNode = emptyNode;
        		sortedNodes = sorted;
        		visibleNodes = visible;
        		listView.setAdapter(TreeListViewAdapter.this);
        		activity.dismissProgressDialog();
        	}
        });
	}
	
	/**
	 * Locked nodes are skipped only when alwaysChecked is on, but recursion into their children
	 * still runs. Example: with cascade on, selecting a parent with two unlocked leaf children
	 * writes all three ids, each into the map chosen by its own useSelectStatus.
	 */
	private void setNodeSelected(Node node, boolean selected) {
		boolean isLocked = (alwaysChecked && lockedNodes.get(node.id) != null);
		if(isLocked == false) {
			node.selected = selected;
	        if(node.useSelectStatus) {
	        	if(selected == false) {
	        		selectedNodes.remove(node.id);
	        	} else {
	        		selectedNodes.put(node.id, toIdName(node));
	        	}
	        } else {
	        	if(selected == false) {
	        		checkedNodes.remove(node.id);
	        	} else {
	        		checkedNodes.put(node.id, toIdName(node));
	        	}
	        }
    	}
        if(cascadeSelect == true && node.hasChild) {
        	for(Node n:node.childList) {
	        	setNodeSelected(n, selected);
        	}
        }
	}
    
	/**
	 * 
	* @description 单击处理方法.
	 */
	protected void handleSingleSelect(Node node, boolean selected, final int position) {
		// Only selections are forwarded; unchecking the single-select box is ignored, and without
		// a listener nothing happens.
		if(selected == false) {
    		return;
    	}
		if(clickListener == null) {
			return;
		}
		clickListener.onSingleSelect(node, position);
	}
    
    public void filter(String newText) {
		refreshVisibleNodes(newText, true);
	}
    
    /**
     * With a null key and force false, the visible list is kept as is and only redrawn, as after a
     * multi-select click with no search active. Expansion and filter() pass force true, so a null
     * key then rebuilds the list unfiltered.
     */
    protected void refreshVisibleNodes(String key, boolean force) {
    	this.searchKey = key;
    	if(key != null || force == true) {
    		visibleNodes = TreeMgr.filterVisibleNode(sortedNodes, key);
    		if(parentNode != null){
    			visibleNodes.add(0, parentNode);
    		}
    	}
		notifyDataSetChanged();
	}
    
    /**
     * Replaces the map reference; an id present as a key counts as locked, and the values are not
     * read in this class.
     */
    public void setLockedNodes(Map<String,IdName> nodes) {
    	this.lockedNodes = nodes;
    }
    
    public void setCascadeSelect(boolean enable) {
    	this.cascadeSelect = enable;
    }
    
    public void setDefaultAvatar(boolean enable, String text) {
    	this.useDefaultAvatar = enable;
    	this.defaultAvatarText = text;
    }
    
    public void setAlwaysChecked(boolean enable) {
    	this.alwaysChecked = enable;
    }
    
 
    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Node element = visibleNodes.get(position);
        View view = buildItemView(element, position, convertView, parent);
        // Indents 50 pixels per level, so a level-2 node gets 100 pixels of left padding; the
        // other sides are fixed at 3.
        view.setPadding(50 * element.getViewLevel(), 3, 3, 3);
        return view;
    }

    public class ViewHolder
    {
        public RelativeLayout linearBg;
        public ImageView icon;
        public CommonImageView typeicon;
        public TextView  name;
        public TextView  mobile;
        public CheckBox check;
        public CheckBox multiCheck;
    }

    /**
     * Background, text colour and avatar settings are applied only when a row is first inflated,
     * so setDefaultAvatar affects only rows created after the call. Everything below the inflation
     * block is set again on every bind.
     */
    protected View buildItemView(final Node element, final int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
        if (convertView == null) 
        {
            // Inflated without a parent, so layout params from the item layout's root are not
            // applied.
            convertView = LinearLayout.inflate(context, itemLayoutRes, null);
            viewHolder = new ViewHolder();
            viewHolder.linearBg = (RelativeLayout) convertView.findViewById(R.id.tree_element_background);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.tree_icon);
            viewHolder.typeicon = (CommonImageView) convertView.findViewById(R.id.tree_typeicon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tree_element_name);
            viewHolder.mobile = (TextView) convertView.findViewById(R.id.tree_element_subname);
            viewHolder.check = (CheckBox) convertView.findViewById(R.id.tree_element_check);
            viewHolder.multiCheck = (CheckBox) convertView.findViewById(R.id.tree_element_multi_check);
            
            viewHolder.linearBg.setBackgroundColor(-263173);
            viewHolder.name.setTextColor(Color.BLACK);
            viewHolder.typeicon.setDefaultAvatar(useDefaultAvatar,defaultAvatarText);
            viewHolder.typeicon.setCircularImage(circularAvatar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(element.name);
        if (element.hasChild)
        {
            viewHolder.icon.setImageResource(element.expanded ? R.drawable.tree_icon_expended : R.drawable.tree_icon_notexpend);
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        }
        // A zero defaultTypeIconRes hides the avatar and mobile line. Otherwise obj must be an
        // IMUser, or the cast fails.
        if(element.defaultTypeIconRes == 0){
        	viewHolder.typeicon.setVisibility(View.GONE);
        	viewHolder.mobile.setVisibility(View.GONE);
        }else{
        	viewHolder.typeicon.setVisibility(View.VISIBLE);
        	IMUser user = (IMUser) element.obj;
        	viewHolder.mobile.setText(user.getMobile());
        	viewHolder.mobile.setVisibility(View.VISIBLE);
        	// The avatar text is the last character of the user's name: "Lee" gives "e", a
        	// one-character name is used whole, and an empty name shows "#".
        	if(TextUtils.isEmpty(user.getName())){
        		viewHolder.typeicon.setText("#");
        	}else{
        		int length = user.getName().length();
        		if(length > 1){
        			String text = user.getName().substring(length-1, length);
            		viewHolder.typeicon.setText(text);
        		} else {
        			viewHolder.typeicon.setText(user.getName());
        		}
        	}
        	viewHolder.typeicon.setPhone(user.getMobile());
        	viewHolder.typeicon.setCircularImage(true);
        	// A nonzero typeIconRes is set first; loadImage then fetches typeIconPath into the
        	// avatar.
        	if(element.typeIconRes != 0){
        		viewHolder.typeicon.setImageResource(element.typeIconRes);
        	}
        	viewHolder.typeicon.setPhone(user.getMobile());
        	viewHolder.typeicon.setCircularImage(true);
        	viewHolder.typeicon.loadImage(element.typeIconPath);
        }
        
        if(selectMode == 1) { // single select
    		viewHolder.check.setVisibility(View.VISIBLE);
            viewHolder.multiCheck.setVisibility(View.GONE);
        } else if(selectMode == 2) { // multi select
        	viewHolder.check.setVisibility(View.GONE);
            viewHolder.multiCheck.setVisibility(View.VISIBLE);
        } else {//无选择按钮
        	viewHolder.check.setVisibility(View.GONE);
            viewHolder.multiCheck.setVisibility(View.GONE);
        }

        // Nodes that cannot be selected hide both boxes, whatever the mode.
        if(element.canSelected == false) {
        	viewHolder.check.setVisibility(View.GONE);
        	viewHolder.multiCheck.setVisibility(View.GONE);
        }
        // Locked is decided by the id alone here, whether or not alwaysChecked is on. With
        // alwaysChecked the box gets a dedicated drawable instead of being marked checked.
        final boolean isLocked = (lockedNodes.get(element.id) != null);
        if(isLocked) {
        	if(alwaysChecked) {
        		viewHolder.multiCheck.setButtonDrawable(R.drawable.checkbox_alwayschecked_1);
        	} else {
        		ViewUtil.setCheckBoxChecked(viewHolder.multiCheck, true);
        	}
        } else {
        	viewHolder.multiCheck.setButtonDrawable(R.drawable.checkbox_bg_selector);
        	// element.selected is recomputed from the two maps on every bind, so a flag set
        	// elsewhere is overwritten by map membership.
        	boolean isSelected = true;
        	boolean isChecked = true;
        	if (selectedNodes.get(element.id) == null) {
        		isSelected = false;
        	}
        	if (checkedNodes.get(element.id) == null)
        		isChecked = false;
        	if(isSelected == false && isChecked == false) {
        		element.selected = false;
        	} else {
        		element.selected = true;
        	}
        	// The multi box shows as checked only in mode 2; in other modes it is hidden anyway.
        	if(element.selected == true && selectMode == 2) {
        		ViewUtil.setCheckBoxChecked(viewHolder.multiCheck, true);
        	} else {
        		ViewUtil.setCheckBoxChecked(viewHolder.multiCheck, false);
        	}
        }

        final ViewHolder holder = viewHolder;
        viewHolder.linearBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Rows with children toggle expansion and force a rebuild with the current search
                // key; leaf rows act only when selectable. In multi mode the row click reuses the
                // multi box's tag to choose between select and deselect.
                if (element.hasChild)
                {
                	element.setExpand(!element.expanded);
                	refreshVisibleNodes(searchKey, true);
                } else if(element.canSelected) {
                	if(selectMode == 1) {
                		handleSingleSelect(element, true, position);
                	} else if(selectMode == 2) {
            			onCheckClicked(holder.multiCheck, element, isLocked, position);
            		}
                }
            }
        });
        
        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not fire a selection for this node.
        viewHolder.check.setOnCheckedChangeListener(null);
        viewHolder.check.setChecked(element.selected);
        viewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked) {
            	handleSingleSelect(element, isChecked, position);
            }
        });
        
		// isLocked is captured at bind time, so a change to lockedNodes takes effect on the next
		// bind.
		viewHolder.multiCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCheckClicked(v, element, isLocked, position);
			}
		});
        return convertView;
    }

	/**
	 * onSingleSelect fires only for selections in mode 1. onMultiSelect's return value decides
	 * whether a multi-select change on a useSelectStatus node is applied.
	 */
	public interface OnTreeNodeClickListener {
		/**
		 * 
		* @description 单击处理方法.
		 */
		public void onSingleSelect(Node node, final int position);
		
		/**
		 * 
		* @description 选择事件抛出.
		 */
		public boolean onMultiSelect(Node node, final int position, boolean selected);
	}
}
