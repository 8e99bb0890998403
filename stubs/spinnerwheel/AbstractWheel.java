package spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import spinnerwheel.adapters.AbstractWheelTextAdapter;

/**
 * Stand-in for the spinnerwheel library's base wheel, written for this app: only what this app
 * calls. Holds one child view per adapter item and a current item index; subclasses bring the
 * current item into view and turn touches into item changes.
 */
public abstract class AbstractWheel extends LinearLayout {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private AbstractWheelTextAdapter adapter;
    private int currentItem;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the children with one view per adapter item, in index order. */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            addView(adapter.getItem(i, null, this));
        }
        showCurrentItem();
    }

    protected int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index, kept within the adapter's items. When the index changes, every changing
     * listener is told (old, new).
     */
    public void setCurrentItem(int index) {
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showCurrentItem();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Brings the current item's child into its place on screen. */
    protected abstract void showCurrentItem();
}
