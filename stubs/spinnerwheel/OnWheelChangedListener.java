package spinnerwheel;

/**
 * Stand-in for the spinnerwheel library's change listener, written for this app: only what this
 * app calls. Told about every change of a wheel's current item.
 */
public interface OnWheelChangedListener {
    /** Called after the current item changed; both values are item indexes. */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
