package com.lanridor.persistent.abgtutor.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Full-window tutorial overlay. It dims the screen, outlines the current step's target view, writes
 * the step's hint beside it and draws the gesture to use. It takes every touch; each tap moves to
 * the next step, and after the last step the overlay removes itself from its parent.
 */
public class ShowcaseLayout extends View {

    /** The gesture drawn on the target. */
    public enum ShowCaseType { SwipeUpDown, SwipeLeftRight, Right, SwipeUpDownLeft, SwipeUpDownRight }

    private ArrayList<TargetView> steps = new ArrayList<>();
    private int current = 0;
    private final float dp;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public ShowcaseLayout(Context context) {
        super(context);
        dp = context.getResources().getDisplayMetrics().density;
        dimPaint.setColor(0xB0000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * dp);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(18 * dp);
    }

    /** Sets the steps to show, in order, starting with the first. */
    public void addTargetView(ArrayList<TargetView> targetViews) {
        steps = targetViews;
        current = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TargetView step = steps.get(current);
        // The target's place on screen (turned, if the target is), relative to this overlay.
        Rect t = new Rect();
        Rect o = new Rect();
        step.target.getGlobalVisibleRect(t);
        getGlobalVisibleRect(o);
        RectF r = new RectF(t);
        r.offset(-o.left, -o.top);

        // Dim everything except the target, then outline it.
        Path dim = new Path();
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dim.addRect(r, Path.Direction.CW);
        canvas.drawPath(dim, dimPaint);
        canvas.drawRect(r, linePaint);

        float half = 40 * dp;
        float cy = r.centerY();
        switch (step.type) {
            case SwipeUpDown:
                drawArrow(canvas, r.centerX(), cy - half, r.centerX(), cy + half, true);
                break;
            case SwipeLeftRight:
                drawArrow(canvas, r.centerX() - half, cy, r.centerX() + half, cy, true);
                break;
            case Right:
                drawArrow(canvas, r.centerX() - half, cy, r.centerX() + half, cy, false);
                break;
            case SwipeUpDownLeft:
                drawArrow(canvas, r.left + r.width() / 4, cy - half, r.left + r.width() / 4, cy + half, true);
                break;
            case SwipeUpDownRight:
                drawArrow(canvas, r.right - r.width() / 4, cy - half, r.right - r.width() / 4, cy + half, true);
                break;
        }

        // The hint goes below the target, or above it when there is no room below.
        float margin = 16 * dp;
        @SuppressWarnings("deprecation")
        StaticLayout text = new StaticLayout(step.text, textPaint, Math.max(1, (int) (getWidth() - 2 * margin)),
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        float top = r.bottom + margin;
        if (top + text.getHeight() > getHeight()) {
            top = Math.max(0, r.top - margin - text.getHeight());
        }
        canvas.save();
        canvas.translate(margin, top);
        text.draw(canvas);
        canvas.restore();
    }

    /** A line from (x1, y1) to (x2, y2) with a head at the end, and at the start too if both. */
    private void drawArrow(Canvas canvas, float x1, float y1, float x2, float y2, boolean both) {
        canvas.drawLine(x1, y1, x2, y2, linePaint);
        drawHead(canvas, x2, y2, Math.atan2(y2 - y1, x2 - x1));
        if (both) {
            drawHead(canvas, x1, y1, Math.atan2(y1 - y2, x1 - x2));
        }
    }

    private void drawHead(Canvas canvas, float x, float y, double angle) {
        float len = 12 * dp;
        for (double side : new double[]{-Math.PI / 6, Math.PI / 6}) {
            double a = angle + Math.PI + side;
            canvas.drawLine(x, y, x + (float) (len * Math.cos(a)), y + (float) (len * Math.sin(a)), linePaint);
        }
    }

    /** Takes every touch so nothing reaches the screen below; a touch that ends is a tap. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    /** Moves to the next step, or removes the overlay after the last one. */
    @Override
    public boolean performClick() {
        super.performClick();
        current++;
        if (current >= steps.size()) {
            ((ViewGroup) getParent()).removeView(this);
        } else {
            invalidate();
        }
        return true;
    }
}
