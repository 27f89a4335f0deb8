/*
 * Serves two-level account rows from a list of ItemParent groups, each holding its ItemChildren.
 * Group views show the group label in the given typeface, and child views show an icon and a
 * label. Ids are plain positions and are not reported as stable, so updateData only swaps the list
 * reference and redraws everything.
 */
package com.pelvilin.android.ui.account.main;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvilin.android.R;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.ui.account.main.model.ItemChildren;
import com.pelvilin.android.ui.account.main.model.ItemParent;

import java.util.ArrayList;

/**
 * Account list: one group per category, one row per entry. A tap on a row posts that row's event,
 * which opens its screen.
 */
public class AccountMainAdapter extends BaseExpandableListAdapter {

    private final Typeface typeface;
    private final UserSession userSession;
    /**
     * Not final because updateData replaces it. It must not be null, since getGroupCount calls
     * size on it, so an empty list stands for no groups.
     */
    private ArrayList<ItemParent> data;

    public AccountMainAdapter(Typeface typeface, ArrayList<ItemParent> data, UserSession userSession) {
        this.typeface = typeface;
        this.data = data;
        this.userSession = userSession;
    }

    /**
     * Keeps the given list reference as is, without copying, and redraws.
     */
    public void updateData(ArrayList<ItemParent> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // listChildrens is called on every count and lookup. A group whose list is empty shows
        // only its header row.
        return data.get(groupPosition).listChildrens().size();
    }

    @Override
    public ItemParent getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public ItemChildren getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).listChildrens().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions: group 2 always has id 2 whatever it holds. Together with hasStableIds
        // returning false, the list does not track rows across data changes.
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
        if (convertView == null) {
            // A view is inflated only when no recycled one is passed in. attachToRoot is false so
            // that the list, not the inflater, adds the view to the parent.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_main_group, parent, false);
        }
        // Looked up on every bind, with no holder. The label and typeface are set each time so
        // that a recycled view shows the current group.
        TextView tvLabel = (TextView) convertView.findViewById(R.id.tv_account_main_group);
        tvLabel.setTypeface(typeface);
        tvLabel.setText(getGroup(groupPosition).label());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_main_child, parent, false);
        }
        // Icon, text and click listener are all reset on every bind, so a recycled row never keeps
        // the previous child's image, label or event.
        ItemChildren child = getChild(groupPosition, childPosition);
        ((ImageView) convertView.findViewById(R.id.iv_account_main_child)).setImageResource(child.resID());
        ((TextView) convertView.findViewById(R.id.tv_account_main_child)).setText(child.label());
        // The row handles its own tap; the fragment sets no child click listener.
        convertView.setOnClickListener(v -> userSession.setEvents(child.rxEvent()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected; the tap itself is handled by each row's own
        // listener.
        return true;
    }
}
