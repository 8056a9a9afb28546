/*
 * Shows a tree of Node objects as a flat, indented ListView. setTreeData hands work to
 * applyTreeData, which runs inline or on a background thread. applyTreeData builds sorted and
 * visible node lists through TreeMgr, publishes them on the main thread, then attaches the
 * adapter. Rows show an expand icon, an optional user icon with a mobile number, and a single or
 * multi-select checkbox according to selectMode. Clicking a parent toggles expansion and rebuilds
 * visibleNodes through applyFilter. Checked state lives in two id-keyed maps, chosen by each
 * node's useSelectStatus; lockedNodes fixes the multi-select state of listed ids.
 */
package com.lorsavio.lib.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavio.base.bean.IdName;
import com.lorsavio.lib.common.R;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.tree.Node;
import com.lorsavio.lib.tool.bean.tree.TreeMgr;
import com.lorsavio.lib.tool.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ListView根据树形结构数据自动填充数据
 */

public class TreeListViewAdapter extends BaseAdapter
{
	/**
	 * 点击事件监听器
	 */
	public static interface OnTreeNodeClickListener
	{
		/**
		 * 当树节点被点击时调用
		 * @param node
		 * @param position
		 * @return 返回true代表接管事件，系统将不对expanded属性进行修改
		 * 返回false代表未接管事件，系统对expanded属性进行修改
		 */
		public boolean onClick(Node node, int position);
		/**
		 * 当节点选定时调用
		 * @param node
		 * @param position
		 */
		public void onSingleSelect(Node node, int position);

		/**
		 * 当节点多选时调用
		 * @param node
		 * @param position
		 * @param checked 当前多选状态
		 * @return 若返回true，则应用当前多选状态，否则不改变
		 */
		public boolean onMultiSelect(Node node, int position, boolean checked);
	}

	/**
	 * Caches a row's child views and is stored as the row view's tag, so recycled rows skip the
	 * findViewById calls.
	 */
	public static class ViewHolder {
		public RelativeLayout linearBg;
		public ImageView icon;
		public CommonImageView typeicon;
		public TextView name;
		public TextView mobile;
		public CheckBox check;//单选框
		public CheckBox multiCheck;//复选框
	}

	public Context context;

	public final String logTag = "TreeListViewAdapter";
	/**需要被渲染到UI上的节点数组*/
	public List<Node> visibleNodes = new ArrayList<Node>();
	/**所有的节点**/
	public List<Node> allNodes;
	/**树节点展开后item的布局*/
	public int itemLayoutRes;

	/** 过滤关键字 **/
	public String filterKeyword;
	/**
	 * When set, it is inserted at index 0 of visibleNodes on every rebuild, ahead of the tree
	 * rows.
	 */
	public Node emptyNode;
	/**
	 * True when the last keyword passed to applyFilter was non-empty.
	 */
	public boolean filtering;
	public OnTreeNodeClickListener clickListener;
	/**
	 * 1 shows the single-select box, 2 the multi-select box, and any other value hides both.
	 */
	public int selectMode = 1;
	public boolean selectChildren = true;
	public boolean circularIcon = false;
	/**
	 * Both this flag and typeIconText are applied only when a row is inflated, so rows that
	 * already exist keep the old values.
	 */
	public boolean typeIconFlag = false;
	public String typeIconText;
	/**强制全选**/
	public boolean alwaysChecked = false;
	/**多选状态锁定的节点*/
	public Map<String,?> lockedNodes = new HashMap<String, Node>();
	/**勾选的节点（useSelectStatus为true）**/
	public Map<String,IdName> checkedNodes = new HashMap<String, IdName>();
	/**勾选的节点（useSelectStatus为false）**/
	public Map<String,IdName> legacyCheckedNodes = new HashMap<String, IdName>();

	/**
	 * 构造
	 * @param context
	 * @param itemLayoutRes 树节点展开后item的布局
	 */
	public TreeListViewAdapter(Context context, int itemLayoutRes)
	{
		this.context = context;
		this.itemLayoutRes = itemLayoutRes;
	}

	/**
	 * Only filtering is reset here; filterKeyword keeps its last value and is reused by later
	 * expand and select rebuilds.
	 */
	public void setTreeData(final BaseActivity activity, final ListView lv, final List<Node> datas, final int defaultExpandLevel, boolean async, final boolean needInitTree, final Node emptyNode)
	{
		filtering=false;
		if(async) {
			// AsyncTask.execute runs the runnable on AsyncTask's background executor.
			AsyncTask.execute(new Runnable() {
				public void run() {
					applyTreeData(activity,lv,datas,defaultExpandLevel,needInitTree,emptyNode);
				}
			});
		} else {
			applyTreeData(activity,lv,datas,defaultExpandLevel,needInitTree,emptyNode);
		}
	}

	/**
	 * 绑定节点数据至ListView
	 * @param datas
	 * @param defaultExpandLevel
	 */
	public final void applyTreeData(final BaseActivity activity, final ListView lv, List<Node> datas, int defaultExpandLevel, boolean needInitTree, Node emptyNode) {
		// A null ListView returns at once, so the activity's wait dialog is not closed either.
		if(lv==null) {
			return;
		}
		try
		{
			this.emptyNode=emptyNode;
			if(needInitTree){
				// needInitTree lets TreeMgr prepare the raw list before it is sorted.
				TreeMgr.initTreeData(datas);
			}
			final List<Node> sortedNodes = TreeMgr.getSortedNodes(datas, defaultExpandLevel);
			// A null keyword asks TreeMgr for the unfiltered visible rows.
			final List<Node> shownNodes = TreeMgr.filterVisibleNode(sortedNodes, null);
			if(emptyNode!=null){
				shownNodes.add(0,emptyNode);
			}
			// The lists are published on the UI thread, which is the only thread reading them.
			final boolean onMain = Looper.myLooper()==Looper.getMainLooper();
			// On the main thread the fields are set at once, so the adapter already holds the new
			// lists before the posted runnable attaches it.
			if(onMain){
				allNodes = sortedNodes;
				visibleNodes = shownNodes;
			}
			// With an activity, its wait dialog is closed after the adapter is set; without one, a
			// main-looper Handler does the same work minus the dialog.
			if(activity!=null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!onMain){
							allNodes = sortedNodes;
							visibleNodes = shownNodes;
						}
						lv.setAdapter(TreeListViewAdapter.this);
						activity.closeWaitDialog();
					}
				});
			}else{
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if(!onMain){
							allNodes = sortedNodes;
							visibleNodes = shownNodes;
						}
						lv.setAdapter(TreeListViewAdapter.this);
					}
				});
			}
		} catch (Exception e)
		{
			// A failure is only printed: the adapter keeps its previous lists, and the wait dialog
			// is not closed.
			e.printStackTrace();
		}
	}

	@Override
	public int getCount()
	{
		return visibleNodes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.visibleNodes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Node node = visibleNodes.get(position);
		convertView = bindView(node, position, convertView, parent);

		// Indents 50 px per view level, so a level-2 node gets 100 px of left padding.
		convertView.setPadding(node.getViewLevel() * 50, 3, 3, 3);
		return convertView;
	}

	public View bindView(Node node, final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			convertView = View.inflate(this.context, itemLayoutRes, null);
			vh = new ViewHolder();
			vh.linearBg = (RelativeLayout) convertView.findViewById(R.id.tree_element_background);
			vh.icon = (ImageView) convertView.findViewById(R.id.tree_icon);
			vh.typeicon = (CommonImageView) convertView.findViewById(R.id.tree_typeicon);
			vh.name = (TextView) convertView.findViewById(R.id.tree_element_name);
			vh.mobile = (TextView) convertView.findViewById(R.id.tree_element_subname);
			vh.check = (CheckBox) convertView.findViewById(R.id.tree_element_check);
			vh.multiCheck = (CheckBox) convertView.findViewById(R.id.tree_element_multi_check);

			// Background, text colour and icon settings are applied only once, when the row is
			// inflated.
			vh.linearBg.setBackgroundColor(0xfffbfbfb);
			vh.name.setTextColor(Color.BLACK);
			vh.typeicon.setSaveToDir(typeIconFlag, typeIconText);
			vh.typeicon.setCircularImage(circularIcon);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 实际显示的节点取自visibleNodes
		final Node element = visibleNodes.get(position);
		vh.name.setText(element.name);
		if (element.hasChild) {
			if (element.expanded) {
				vh.icon.setImageResource(R.drawable.tree_icon_expended);
			} else {
				vh.icon.setImageResource(R.drawable.tree_icon_notexpend);
			}
			vh.icon.setVisibility(View.VISIBLE);
		} else {
			vh.icon.setVisibility(View.INVISIBLE);
		}

		// A non-zero defaultTypeIconRes marks a user row, whose obj must be an IMUser.
		if (element.defaultTypeIconRes == 0) {
			vh.typeicon.setVisibility(View.GONE);
			vh.mobile.setVisibility(View.GONE);
		} else {
			vh.typeicon.setVisibility(View.VISIBLE);
			IMUser user = (IMUser) element.obj;
			vh.mobile.setText(user.getMobile());
			vh.mobile.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(user.getName())){
				vh.typeicon.setText("#");
			} else {
				// The icon text is the last character of the name, so "abc" shows "c", and an
				// empty name shows "#".
				int end = user.getName().length();
				if (end > 1) {
					vh.typeicon.setText(user.getName().substring(end-1, end));
				} else {
					vh.typeicon.setText(user.getName());
				}
			}
			vh.typeicon.setPhone(user.getMobile());
			vh.typeicon.setCircularImage(true);
			if(element.typeIconRes!=0) {
				vh.typeicon.setImageResource(element.typeIconRes);
			}

			vh.typeicon.setPhone(user.getMobile());
			vh.typeicon.setCircularImage(true);
			// loadImage runs after any setImageResource, so the image at typeIconPath can replace
			// the resource image.
			vh.typeicon.loadImage(element.typeIconPath);
		}

		if(selectMode == 1){
			vh.check.setVisibility(View.VISIBLE);
			vh.multiCheck.setVisibility(View.GONE);
		}else if(selectMode == 2) {
			vh.check.setVisibility(View.GONE);
			vh.multiCheck.setVisibility(View.VISIBLE);
		}else{
			vh.check.setVisibility(View.GONE);
			vh.multiCheck.setVisibility(View.GONE);
		}
		// canSelected false hides both boxes, whatever selectMode is.
		if(!element.canSelected){
			vh.check.setVisibility(View.GONE);
			vh.multiCheck.setVisibility(View.GONE);
		}
		final boolean isLocked = lockedNodes.get(element.id)!=null;
		if(isLocked) {
			// For a locked node, alwaysChecked swaps in a fixed drawable; otherwise the box is
			// just shown checked.
			if(alwaysChecked) {
				vh.multiCheck.setButtonDrawable(R.drawable.checkbox_alwayschecked_1);
			} else {
				ViewUtil.setCheckBoxChecked(vh.multiCheck,true);
			}
		} else {
			vh.multiCheck.setButtonDrawable(R.drawable.checkbox_bg_selector);
			// selected is recomputed from both maps on every bind, so a recycled row shows the map
			// state rather than a stale flag.
			boolean b1 = checkedNodes.get(element.id)!=null;
			boolean b2 = legacyCheckedNodes.get(element.id)!=null;
			if(b1 || b2) {
				element.selected=true;
			} else {
				element.selected=false;
			}
			// The multi box is shown checked only in mode 2.
			if(element.selected && selectMode == 2) {
				ViewUtil.setCheckBoxChecked(vh.multiCheck,true);
			} else {
				ViewUtil.setCheckBoxChecked(vh.multiCheck,false);
			}
		}

		final boolean f = isLocked;
		vh.linearBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
            // For a leaf, a selectable node with useSelectStatus either reports a single selection
            // (mode 1) or toggles its check (mode 2); any other leaf goes to the listener. For a
            // parent, expansion flips and the list rebuilds, unless the listener returns true.
            if (!element.hasChild) {
				if (element.canSelected && element.useSelectStatus) {
					if(selectMode == 1) {
						notifySingleSelect(element,true,position);
					} else if(selectMode == 2) {
						handleCheckClick(vh.multiCheck,element,f,position);
					}
				} else {
					if(clickListener!=null){
						clickListener.onClick(element,position);
					}
				}
            } else {
                if(clickListener==null) {
                    element.setExpand(!element.expanded);
                    applyFilter(filterKeyword,true);
                } else {
                    boolean b = clickListener.onClick(element,position);
                    if(!b) {
                        element.setExpand(!element.expanded);
                        applyFilter(filterKeyword,true);
                    }
                }
            }
			}
		});

		// The old listener is cleared first, so the setChecked below cannot fire
		// notifySingleSelect for the node this recycled row showed before.
		vh.check.setOnCheckedChangeListener(null);
		vh.check.setChecked(element.selected);
		vh.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //点击后不改变对应选定状态
                notifySingleSelect(element,isChecked,position);
			}
		});

		vh.multiCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleCheckClick(v,element,f,position);
			}
		});

		return convertView;
	}

	public final void handleCheckClick(View v, final Node element, boolean isLocked, int position) {
		if(!isLocked) {
			// The new state is taken as checked when the clicked view has no tag.
			boolean checked = (v.getTag()==null);
			// Without a listener, or for a node without useSelectStatus, the change applies
			// directly; otherwise onMultiSelect can veto it.
			if(clickListener==null || !element.useSelectStatus) {
				selectNode(element,checked);
				// clear is false here, so with a null keyword visibleNodes is kept and only a
				// re-bind happens.
				applyFilter(filterKeyword,false);
			} else {
				boolean b=clickListener.onMultiSelect(element,position,checked);
				if(b){
					selectNode(element,checked);
					applyFilter(filterKeyword,false);
				}
			}
		}
	}

	public boolean isLocked(Node node) {
		boolean isLocked = lockedNodes.get(node.id)!=null;
		return isLocked;
	}

	public boolean isChecked(Node node) {
		boolean b1 = checkedNodes.get(node.id)!=null;
		boolean b2 = legacyCheckedNodes.get(node.id)!=null;
		// True when the id is in either map.
		return b1|b2;
	}

	public boolean isFiltering() {
		return this.filtering;
	}

	public void filter(String key) {
		applyFilter(key,true);
	}

	/**
	 * 根据关键词筛选节点
	 * @param key
     * @param clear 关键词为空时是否重置列表
     */
	public void applyFilter(String key, boolean clear) {
		// The keyword is stored so that later expansion and selection rebuilds reuse it.
		filterKeyword=key;
		this.filtering=!TextUtils.isEmpty(key);

		// A null key with clear false keeps the current list; an empty string still rebuilds it,
		// unfiltered.
		if (key != null || clear) {//有关键词或需清除时，重置list
			visibleNodes = TreeMgr.filterVisibleNode(allNodes, key);
			if(emptyNode!=null){
				visibleNodes.add(0,emptyNode);
			}
		}
		notifyDataSetChanged();
	}

	/** 设置强制全选**/
	public void setAlwaysChecked(boolean alwaysChecked) {
		this.alwaysChecked=alwaysChecked;
	}

	/** 设置多选状态锁定的节点**/
	public void setLockedNodes(Map<String,?> lockedNodes) {
		this.lockedNodes=lockedNodes;
	}

	/** 勾选父节点是否勾选子节点**/
	public void setSelectChildren(boolean b) {
		this.selectChildren=b;
	}

	public void setTypeIcon(boolean typeIconFlag, String downLoadPath) {
		this.typeIconFlag=typeIconFlag;
		this.typeIconText=downLoadPath;
	}

	/**
	 * Unlike selectNode, this ignores locks and does not visit children.
	 */
	public void setNodeSelected(Node node,boolean value) {
		node.selected=value;
		if(node.useSelectStatus) {
			if(value) {
				this.checkedNodes.put(node.id,toIdName(node));
			} else {
				this.checkedNodes.remove(node.id);
			}
		} else {
			if(value) {
				this.legacyCheckedNodes.put(node.id,toIdName(node));
			} else {
				this.legacyCheckedNodes.remove(node.id);
			}
		}
	}

	/**
	 * Returns the field itself, not a copy, and excludes legacyCheckedNodes.
	 */
	public Map<String, IdName> getCheckedNodes() {
		return this.checkedNodes;
	}

	/** 设置点击监听**/
	public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
		this.clickListener=listener;
	}

	/**
	 * 设置勾选模式：1为单选，2为多选
	 * @param mode
     */
	public void setSelectMode(int mode){
		this.selectMode=mode;
	}

	public void notifySingleSelect(final Node element, boolean isChecked, int position) {
		// Unchecking is ignored; only a checked state reaches onSingleSelect.
		if(isChecked){
			if(clickListener!=null){
				clickListener.onSingleSelect(element,position);
			}
		}
	}

	public final void selectNode(Node node, boolean value) {
		// With alwaysChecked, a locked node keeps its state, but its children are still visited.
		if (!alwaysChecked || lockedNodes.get(node.id) == null) {
			node.selected = value;
			if(node.useSelectStatus) {
				if(value) {
					this.checkedNodes.put(node.id, toIdName(node));
				} else {
					this.checkedNodes.remove(node.id);
				}
			} else {
				if(value) {
					this.legacyCheckedNodes.put(node.id, toIdName(node));
				} else {
					this.legacyCheckedNodes.remove(node.id);
				}
			}
		}
		// For example, a parent with two leaves and selectChildren true puts three entries into
		// the map for their kind.
		if (selectChildren && node.hasChild) {
			for (Node child : node.childList) {
				selectNode(child, value);
			}
		}
	}

	/**
	 * Builds the map value from the node's id and name, plus obj as data info when obj is present.
	 */
	public final IdName toIdName(Node node) {
		IdName idName =new IdName();
		idName.setId(node.id);
		idName.setName(node.name);
		if(node.obj!=null) {
			idName.setDataInfo(node.obj);
		}
		return idName;
	}
}
