package com.lanridor.persistent.abgtutor.util;

import android.view.View;

/**
 * One step of the first-run tutorial: the view to point at, the gesture to show on it and the
 * hint text written beside it.
 */
public class TargetView {
    final View target;
    final ShowcaseLayout.ShowCaseType type;
    final String text;

    public TargetView(View target, ShowcaseLayout.ShowCaseType type, String text) {
        this.target = target;
        this.type = type;
        this.text = text;
    }
}
