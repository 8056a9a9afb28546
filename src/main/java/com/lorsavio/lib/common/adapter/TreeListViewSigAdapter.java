/*
 * Renders the same tree rows as TreeListViewAdapter, but without checkboxes, with indentation
 * sized in dp, and with a taller minimum height for user rows. Project flags read at construction
 * decide whether the subtitle shows the mobile number, the role name, or nothing. A click on a
 * selectable leaf reports a single selection. A click on a parent toggles expansion and rebuilds
 * the visible list with the stored keyword, just as in the base adapter.
 */
package com.lorsavio.lib.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavio.lib.common.R;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.tree.Node;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.utils.DensityUtils;

public class TreeListViewSigAdapter extends TreeListViewAdapter {

    /** 隐藏电话 **/
    public boolean hideMobile = ProjectCodeUtil.isHideMobile();
    /**
     * Read once when the adapter is constructed; it matters only when hideMobile is false.
     */
    public boolean showRoleName = ProjectCodeUtil.isShowRoleName();

    public TreeListViewSigAdapter(Context context,
                                  int itemLayoutRes) {
        super(context, itemLayoutRes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Node node = this.visibleNodes.get(position);
        convertView = bindView(node, position, convertView, parent);
        int level = node.getViewLevel();
        // Converts 24dp to pixels. Padding is (level+1) steps, so even level 0 is indented; at a
        // density factor of 2 a level-1 row gets 96 px.
        int densityDpi = DensityUtils.dip2px(context,24);
        convertView.setPadding((level+1) * densityDpi, 3, 3, 3);
        return convertView;
    }

    @Override
    public View bindView(Node node, final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // The check and multiCheck views are not looked up here, so those fields stay null in this
        // holder.
        if (convertView == null) {
            convertView = View.inflate(this.context,
                    itemLayoutRes, null);
            vh = new ViewHolder();

            vh.linearBg = (RelativeLayout) convertView.findViewById(R.id.tree_element_background);
            vh.icon = (ImageView) convertView.findViewById(R.id.tree_icon);
            vh.typeicon = (CommonImageView) convertView.findViewById(R.id.tree_typeicon);
            vh.name = (TextView) convertView.findViewById(R.id.tree_element_name);
            vh.mobile = (TextView) convertView.findViewById(R.id.tree_element_subname);

            vh.typeicon.setSaveToDir(typeIconFlag, typeIconText);
            vh.typeicon.setCircularImage(circularIcon);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // 实际显示的节点取自visibleNodes
        final Node element = this.visibleNodes.get(position);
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
        if (element.defaultTypeIconRes == 0) {
            // Group rows get a 50dp minimum height and user rows 56dp. The height is set on every
            // bind because recycled rows can switch between the two kinds.
            vh.linearBg.setMinimumHeight(DensityUtils.dip2px(context,50));
            vh.typeicon.setVisibility(View.GONE);
            vh.mobile.setVisibility(View.GONE);
        } else {
            vh.linearBg.setMinimumHeight(DensityUtils.dip2px(context,56));
            vh.typeicon.setVisibility(View.VISIBLE);
            IMUser user = (IMUser) element.obj;
            // hideMobile takes precedence; otherwise showRoleName picks the role name, shown as
            // empty text when it is null.
            if(hideMobile){
                vh.mobile.setVisibility(View.GONE);
            }else{
                if(showRoleName){
                    String rs= user.getRole_name();
                    if(rs==null){rs="";}
                    vh.mobile.setText(rs);
                }else{
                    vh.mobile.setText(user.getMobile());
                }
                vh.mobile.setVisibility(View.VISIBLE);
            }

            if(TextUtils.isEmpty(user.getName())){
                vh.typeicon.setText("#");
            } else {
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
            vh.typeicon.loadImage(element.typeIconPath);
        }

        vh.linearBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!element.hasChild) {
                    // Unlike the base adapter, useSelectStatus and selectMode are ignored here,
                    // and no check state changes.
                    if (element.canSelected) {
                        notifySingleSelect(element, true, position);
                    } else {
                        if(clickListener!=null){
                            clickListener.onClick(element,position);
                        }
                    }
                } else {
                    // When the listener returns true it has handled the click, and expansion is
                    // left unchanged.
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

        return convertView;
    }
}
