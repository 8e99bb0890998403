package spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Stand-in for the spinnerwheel library's horizontal wheel, written for this app: only what this
 * app calls. Lays the items out side by side and scrolls so the current one is centred. A
 * horizontal swipe moves one item per item width, like dragging a ruler: swiping left goes to
 * higher indexes.
 */
public class WheelHorizontalView extends AbstractWheel {
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downItem;

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        showCurrentItem();
    }

    /** Scrolls so the current item's centre is at the centre of the wheel (needs a laid-out wheel). */
    @Override
    protected void showCurrentItem() {
        View item = getChildAt(getCurrentItem());
        if (item != null) {
            scrollTo(item.getLeft() + item.getWidth() / 2 - getWidth() / 2, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downItem = getCurrentItem();
                // A wheel without items does not take the touch.
                return getChildCount() > 0;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - event.getX();
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    // A horizontal swipe: keep the ScrollView from taking it over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                int itemWidth = getChildAt(downItem).getWidth();
                if (itemWidth > 0) {
                    setCurrentItem(downItem + (int) (dx / itemWidth));
                }
                break;
        }
        return true;
    }
}
