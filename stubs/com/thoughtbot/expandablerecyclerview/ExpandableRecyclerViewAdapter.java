/*
 * Stand-in for the expandable RecyclerView adapter library, which Maven Central does not serve: a
 * small working replacement. Each group has a row, followed by its children's rows while it is
 * expanded. Groups start collapsed; a tap on a group's row shows or hides its children.
 */
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int CHILD = 1;
    private static final int GROUP = 2;

    private final List<? extends ExpandableGroup> groups;
    private final boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    private int shownChildren(int group) {
        List<?> items = groups.get(group).getItems();
        return expanded[group] && items != null ? items.size() : 0;
    }

    /** The group of a flat position, and the child's index in it or -1 for the group's own row. */
    private int[] locate(int flatPosition) {
        int position = flatPosition;
        for (int group = 0; ; group++) {
            if (position == 0) {
                return new int[]{group, -1};
            }
            position--;
            if (position < shownChildren(group)) {
                return new int[]{group, position};
            }
            position -= shownChildren(group);
        }
    }

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (int group = 0; group < groups.size(); group++) {
            count += shownChildren(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == GROUP ? onCreateGroupViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        ExpandableGroup group = groups.get(at[0]);
        if (at[1] >= 0) {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            expanded[at[0]] = !expanded[at[0]];
            notifyDataSetChanged();
        });
        onBindGroupViewHolder((GVH) holder, position, group);
    }
}
