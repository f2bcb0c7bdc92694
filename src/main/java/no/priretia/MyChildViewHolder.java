/*
 * Looks up the row's listChild TextView once, when the holder is created, so each onBind only sets
 * the given name on it.
 */
package no.priretia;

import android.view.View;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

/**
 * A municipality's row: shows the municipality's name.
 */
public class MyChildViewHolder extends ChildViewHolder {

    /**
     * Public because the test clicks this view directly to pick a municipality.
     */
    public TextView listChild;

    public MyChildViewHolder(View itemView) {
        super(itemView);
        listChild = itemView.findViewById(R.id.listChild);
    }

    public void onBind(String name) {
        listChild.setText(name);
    }
}
