/*
 * Binds IMUser items into list rows that show a name, an optional mobile number, an avatar and a
 * group header, and implements SectionIndexer for fast scrolling. A header is drawn only on the
 * first row of each run of equal headers. getSections rebuilds the header list and both position
 * maps, while getPositionForSection and getSectionForPosition only read those maps. getSections
 * must therefore run before either lookup, or the maps are still null.
 */
package com.lorsavio.lib.common.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorsavio.lib.common.R;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据IMUser数组生成可以分段显示的ListView
 *
 */

public class IMUserSectionAdapter extends CommonAdapter implements SectionIndexer {
    /**
     * Index 0 always holds the "↑" entry added by getSections; every later entry starts a new run
     * of headers.
     */
    public List<String> sectionHeaders;//一个tag只出现一次
    public SparseIntArray positionToSection;//key为list中位置 value为tag的位置
    public SparseIntArray sectionToPosition;//key为tag的位置 value为list中位置
    /** 隐藏电话 **/
    public boolean hidePhone = ProjectCodeUtil.isHideMobile();

    public IMUserSectionAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // Every item is cast to IMUser, so any other item type throws ClassCastException.
        IMUser user=(IMUser) item;
        convert(holder,user,position);
    }

    public void convert(ViewHolder holder, IMUser user, int position) {
        holder.setText(R.id.name,user.getName());
        if(hidePhone) {
            holder.setVisible(R.id.phone,false);
        } else {
            holder.setText(R.id.phone,user.getMobile());
            holder.setVisible(R.id.phone,true);
        }
        TextView textView = holder.getView(R.id.header);
        String header = user.getHeader();
        // Rows after the first hide the header when it is null or equals the previous row's
        // header. For headers A, A, B, rows 0 and 2 show their header and row 1 hides it.
        if (position != 0 && (header==null || header.equals(((IMUser) getItem(position - 1)).getHeader()))) {
            textView.setVisibility(View.GONE);
        } else {
            // A row that starts a run still hides the header when it is null or empty.
            if (header == null || "".equals(header)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(header);
            }
        }
        CommonImageView imageView = holder.getView(R.id.name_view);
        imageView.setCircularImage(true);
        imageView.setInitials(user.getName(), user.getMobile());
        imageView.loadUserAvatar(user);
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get returns 0 for a missing key, so an unknown section scrolls to
        // position 0.
        return sectionToPosition.get(section);
    }

    @Override
    public int getSectionForPosition(int pos) {
        return positionToSection.get(pos);
    }

    @Override
    public Object[] getSections() {
        sectionToPosition=new SparseIntArray();
        positionToSection=new SparseIntArray();
        sectionHeaders = new ArrayList<>();
        // The "↑" section maps to position 0, which lets the index jump to the top of the list.
        sectionHeaders.add("↑");
        sectionToPosition.put(0,0);
        positionToSection.put(0,0);
        int count = getCount();
        for(int i=0;i<count;i++) {
            String header = ((IMUser)getItem(i)).getHeader();
            // Each header is compared only with the most recently recorded header, so headers must
            // already be grouped for each to appear once.
            int lastIndex=sectionHeaders.size()-1;
            String lastHeader=sectionHeaders.get(lastIndex);
            int position=lastIndex;
            // A new section starts when the header differs from the last one. For headers A, A, B
            // this gives sections [↑, A, B], sectionToPosition {0:0, 1:0, 2:2} and
            // positionToSection {0:1, 1:1, 2:2}, so the earlier put(0,0) is overwritten. Once a
            // null header has been recorded, lastHeader is null and all later rows stay in that
            // section.
            if(lastHeader==null || lastHeader.equals(header)) {
            } else {
                sectionHeaders.add(header);
                position=sectionHeaders.size()-1;
                sectionToPosition.put(position ,i);
            }
            positionToSection.put(i, position);
        }
        return sectionHeaders.toArray(new String[sectionHeaders.size()]);
    }
}
