/*
 * Backs a contact list of IMUser rows with letter headers, a fast-scroll section index and name
 * search. The constructor keeps the passed list as the adapter's live data and also takes a
 * separate snapshot of its starting contents. MyFilter searches that snapshot and rewrites the
 * live list in place before notifying the view. getSections rebuilds both section maps on every
 * call and the two lookup methods only read those maps, so getSections has to run before either
 * lookup is used.
 */
package com.lorsavio.lib.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.html.resources.HtmlResourceHelper;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.tool.bean.IMUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表的适配器类
 *
 */
public abstract class ContactAdapter extends ArrayAdapter<IMUser> implements SectionIndexer
{
    /**
     * The same list object the ArrayAdapter displays, so clearing and refilling it in
     * publishResults changes what the list shows.
     */
    private List<IMUser> userList;

    private LayoutInflater layoutInflater;

    /**
     * Section index to first row position, and row position to section index; both stay null until
     * getSections runs.
     */
    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;
    private MyFilter myFilter;

    /**
     * Snapshot taken once in the constructor; filtering always searches this, so contacts added to
     * the adapter later are not found, and an empty query restores exactly this set.
     */
    private List<IMUser> copyUserList;

    private List<String> list;
    /**
     * Adapter使用的资源文件
     */
    private int res;

    public ContactAdapter(Context context, final int resource, List<IMUser> objects)
    {
        super(context, resource, objects);
        res = resource;
        userList = objects;
        copyUserList = new ArrayList<IMUser>();
        copyUserList.addAll(userList);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return super.getCount();
    }

    @Override
    @NonNull
    public Filter getFilter()
    {
        if (myFilter == null)
        {
            myFilter = new MyFilter();
        }
        return myFilter;
    }

    @Override
    public int getPositionForSection(int sectionIndex)
    {
        return positionOfSection.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position)
    {
        return sectionOfPosition.get(position);
    }

    @Override
    public Object[] getSections()
    {
        // Section 0 is the "↑" entry pinned to row 0, and each row whose header differs from the
        // last recorded section starts a new one. For headers A, A, B the result is [↑, A, B],
        // section-to-position {0:0, 1:0, 2:2} and position-to-section {0:1, 1:1, 2:2}.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();

        list = new ArrayList<String>();
        list.add("↑");

        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);

        int preSize = 0;

        for (int index = 0; index < getCount(); index++)
        {
            String letter = getItem(index).getHeader();

            // Rows are compared only with the most recently added section, so only consecutive
            // equal headers share a section; headers A, B, A give sections ↑, A, B, A.
            int section = list.size() - 1;
            preSize = section;
            if (list.get(section) != null && !list.get(section).equals(letter))
            {
                list.add(letter);
                positionOfSection.put(++section, index);
                preSize = section;
            }

            sectionOfPosition.put(index, preSize);
        }

        return list.toArray(new String[list.size()]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(res, null);
        }
        CommonImageView avatar = (CommonImageView) convertView.findViewById(R.id.avatar);
        TextView tvName = (TextView) convertView.findViewById(R.id.name);
        TextView header = (TextView) convertView.findViewById(R.id.header);
        avatar.setSaveToDir(true, HtmlResourceHelper.imHeadPath);
        IMUser user = getItem(position);
        avatar.setCircularImage(true);
        avatar.setPhone(user.getMobile());
        // The avatar text is the last character of the name, so "ab" shows "b"; a null or empty
        // name shows "#".
        if(TextUtils.isEmpty(user.getName())){
            avatar.setText("#");
        }else{

            int len = user.getName().length();
            if(len > 1){
                avatar.setText(user.getName().substring(len - 1, len));
            }else{
                avatar.setText(user.getName());
            }
        }
        // 设置头像
        avatar.loadUserAvatar(user);

        // 设置名字
        tvName.setText(user.getName());
        String headerText = user.getHeader();

        // 判断是否为第一行字母
        if (position != 0 && (headerText == null || headerText.equals(getItem(position - 1).getHeader())))
        {
            header.setVisibility(View.GONE);
        }
        else if ("".equals(headerText))
        {
            header.setVisibility(View.GONE);
        }
        else
        {
            header.setVisibility(View.VISIBLE);
            header.setText(headerText);
        }

        return convertView;
    }

    public class MyFilter extends Filter
    {

        private MyFilter()
        {
        }

        @Override
        public synchronized FilterResults performFiltering(CharSequence filterString)
        {

            FilterResults filterResults = new FilterResults();

            // With nothing to search the result is an empty list whose count stays 0, so
            // publishResults invalidates the data set.
            if (copyUserList == null || copyUserList.isEmpty())
            {
                filterResults.values = new ArrayList<IMUser>();
                return filterResults;
            }

            // The query may match anywhere in the name, not only at its start, and matching is
            // case-sensitive as String.contains is.
            if (filterString != null && filterString.length() != 0)
            {
                String prefixString = filterString.toString();
                final ArrayList<IMUser> values = new ArrayList<IMUser>();
                for (IMUser value : copyUserList)
                {
                    if (value.getName().contains(prefixString))
                    {
                        values.add(value);
                    }
                }
                filterResults.values = values;
                filterResults.count = values.size();
            }
            else
            {
                filterResults.values = copyUserList;
                filterResults.count = copyUserList.size();
            }

            return filterResults;

        }

        @Override
        public synchronized void publishResults(CharSequence constraint, FilterResults results)
        {
            // Results are never this same list object, since they are either a new list or the
            // snapshot, so clearing first does not lose them.
            userList.clear();
            userList.addAll((List<IMUser>) results.values);
            if (results.count > 0)
            {
                notifyDataSetChanged();
            }
            else
            {
                notifyDataSetInvalidated();
            }
        }

    }

    @Override
    public IMUser getItem(int position)
    {
        return super.getItem(position);
    }
}
