/*
 * Finds the row's listGroup TextView once, at creation; setParentTitle then copies an
 * ExpandableGroup's title into it each time the row is bound.
 */
package no.priretia;

import android.view.View;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

/**
 * A county's row: shows the county's title.
 */
public class MyParentViewHolder extends GroupViewHolder {

    /**
     * The expand and collapse tap is set by the adapter on itemView, not on this view.
     */
    public TextView listGroup;

    public MyParentViewHolder(View itemView) {
        super(itemView);
        listGroup = itemView.findViewById(R.id.listGroup);
    }

    public void setParentTitle(ExpandableGroup group) {
        listGroup.setText(group.getTitle());
    }
}
