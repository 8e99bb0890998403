package com.lanridor.persistent.abgtutor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lanridor.persistent.abgtutor.util.Constants;

/**
 * Ion balance bar: Na+ on the left, and Cl-, HCO3- and the anion gap stacked on the right, all on
 * one scale from 0 at the bottom to the max value at the top. Dragging the left half up or down
 * changes Na+, dragging the right half changes Cl-; the gap follows as Na+ - Cl- - HCO3-.
 */
public class AnoinGapBar extends View {

    /** Told of the new values after every drag step. */
    public interface AnionBarChangesListener {
        void onBarChanged(int NA, int Cl, int AG);
    }

    private final Paint fillPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = Constants.ANION_GRAPH_MAX_VALUE;
    private int na, cl, hco3, ag;
    private int naColor, clColor, hco3Color, agColor;
    private AnionBarChangesListener listener;

    // Drag state: where the finger went down, which column it drags and that column's value then.
    private float downY;
    private boolean draggingNa;
    private int startValue;

    public AnoinGapBar(Context context) {
        super(context);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setNAMaxValue(int max) { this.max = max; invalidate(); }
    public void setTopNa(int na) { this.na = na; invalidate(); }
    public void setTopCl(int cl) { this.cl = cl; invalidate(); }
    public void setTopAG(int ag) { this.ag = ag; invalidate(); }
    public void setTopHCO3(int hco3) { this.hco3 = hco3; invalidate(); }

    public void setNaPlusColor(String color) { naColor = Color.parseColor(color); invalidate(); }
    public void setCLColor(String color) { clColor = Color.parseColor(color); invalidate(); }
    public void setHCO3Color(String color) { hco3Color = Color.parseColor(color); invalidate(); }
    public void setAGColor(String color) { agColor = Color.parseColor(color); invalidate(); }

    public void setAnoinBarChangelistener(AnionBarChangesListener listener) {
        this.listener = listener;
    }

    public int getNaValue() { return na; }
    public int getAnoinGapValue() { return ag; }
    public int getAGValue() { return ag; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float bottom = getHeight();
        drawPart(canvas, w * 0.1f, w * 0.4f, bottom, na, naColor, "Na+");
        float top = drawPart(canvas, w * 0.6f, w * 0.9f, bottom, cl, clColor, "Cl-");
        top = drawPart(canvas, w * 0.6f, w * 0.9f, top, hco3, hco3Color, "HCO3-");
        drawPart(canvas, w * 0.6f, w * 0.9f, top, ag, agColor, "AG");
    }

    /** Draws one labelled block of the given value upwards from bottom and returns its top. */
    private float drawPart(Canvas canvas, float left, float right, float bottom, int value,
                           int color, String name) {
        float top = bottom - (float) value * getHeight() / max;
        fillPaint.setColor(color);
        canvas.drawRect(left, top, right, bottom, fillPaint);
        float textY = (top + bottom) / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(name + " " + value, (left + right) / 2, textY, textPaint);
        return top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                draggingNa = event.getX() < getWidth() / 2f;
                startValue = draggingNa ? na : cl;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int value = startValue + Math.round(-(event.getY() - downY) * max / getHeight());
                if (draggingNa) {
                    // Na+ may not fall below Cl- + HCO3-, which would make the gap negative.
                    na = Math.max(cl + hco3, Math.min(max, value));
                } else {
                    cl = Math.max(0, Math.min(na - hco3, value));
                }
                ag = na - cl - hco3;
                if (listener != null) listener.onBarChanged(na, cl, ag);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }
}
