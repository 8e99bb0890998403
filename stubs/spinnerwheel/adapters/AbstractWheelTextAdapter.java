package spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the spinnerwheel library's text adapter, written for this app: only what this app
 * calls. Each item is the item layout with getItemText(index) in its text view.
 */
public abstract class AbstractWheelTextAdapter {
    private final LayoutInflater inflater;
    private final int itemResource;
    private int itemTextResource;

    /** itemResource is the item layout, itemTextResource the id of the text view inside it. */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /** Returns the view for the item at index, reusing cachedView when it is given. */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView != null ? cachedView : inflater.inflate(itemResource, parent, false);
        TextView text = (TextView) view.findViewById(itemTextResource);
        text.setText(getItemText(index));
        return view;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);
}
