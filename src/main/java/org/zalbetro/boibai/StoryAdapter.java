/*
 * Binds StoryItem entries to list rows. A recycled row is reused, or a new one is inflated from
 * the layout given at construction, and its two text views get the entry's title and description.
 */
package org.zalbetro.boibai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows each story entry's title and description on the given item layout.
 */
public class StoryAdapter extends ArrayAdapter<StoryItem> {
    private final int layoutId;

    public StoryAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing false leaves the inflated row unattached, so the list can add it itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        StoryItem item = getItem(position);
        ((TextView) view.findViewById(R.id.txtStoryTitle)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.txtStoryDescription)).setText(item.getDescription());
        return view;
    }
}
