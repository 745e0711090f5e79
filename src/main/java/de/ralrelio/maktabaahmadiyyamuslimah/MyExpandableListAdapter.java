/*
 * Shows BookDirectoryList's menu: one group per header, with the child list stored under that
 * header's text. A header without an entry in the map, such as Logout, has no children.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> listDataHeader;
    /**
     * Child lists are found by header text, not by position, so two headers with the same text
     * share one list; the caller's list and map are kept as given and read on each call.
     */
    private final HashMap<String, List<String>> listDataChild;

    public MyExpandableListAdapter(Context context, List<String> listDataHeader,
                                   HashMap<String, List<String>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    /**
     * Looks up the header at this position, then its list; a header with no map entry gets an
     * empty list, so its count is 0 and any getChild on it throws IndexOutOfBoundsException.
     */
    private List<String> children(int groupPosition) {
        List<String> children = listDataChild.get(listDataHeader.get(groupPosition));
        return children == null ? Collections.<String>emptyList() : children;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions, so child ids repeat across groups (child 0 of each group is 0), and
     * hasStableIds below reports false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(convertView, parent, android.R.layout.simple_expandable_list_item_1, listDataHeader.get(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        return row(convertView, parent, android.R.layout.simple_list_item_1, children(groupPosition).get(childPosition));
    }

    /**
     * Reuses convertView when the list passes one back, else inflates the layout without attaching
     * it to the parent. Both layouts have a TextView with id text1, so one lookup serves group and
     * child rows.
     */
    private View row(View convertView, ViewGroup parent, int layout, String text) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }

    /**
     * True for every child, so a tap on any child row is reported as a child click.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
