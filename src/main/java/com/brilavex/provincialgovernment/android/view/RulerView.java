/*
 * Models the ruler as integer steps from 0 to steps, where index selects minValue + index *
 * perValue. setValue fixes the range, onTouchEvent moves index, and onDraw draws only the ticks
 * that fit on screen, spaced gap pixels apart around the centre mark. Drag distance carries over
 * between move events, so slow drags still add up to whole steps, and the listener hears only
 * changes of index.
 */
package com.brilavex.provincialgovernment.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A horizontal ruler: the value under its middle mark is selected, dragging moves it by one step. */
public class RulerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private final float gap = 8 * density;
    private float minValue, perValue = 1;
    private int steps, index, linesPerUnit = 10;
    private float lastX, dragged;
    private OnValueChangedListener listener;

    public interface OnValueChangedListener {
        void onValueChange(float value);
    }

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public float getCurrentValue() {
        return minValue + index * perValue;
    }

    /** A current value outside [minValue, maxValue] is moved to the nearer end. */
    public void setValue(float minValue, float maxValue, float currentValue, float perValue, int totalLinePerUnit) {
        this.minValue = minValue;
        this.perValue = perValue;
        linesPerUnit = totalLinePerUnit;
        // A range of 0 to 10 with perValue 0.5 gives 20 steps.
        steps = Math.round((maxValue - minValue) / perValue);
        // In that range, currentValue 12 rounds to index 24 and is clamped to 20.
        index = Math.max(0, Math.min(steps, Math.round((currentValue - minValue) / perValue)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f, height = getHeight();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        canvas.drawLine(0, 0, getWidth(), 0, paint);
        // Only ticks within half the width of the centre, plus one spare on each side, are drawn;
        // a 400-pixel view with gap 16 shows indexes index-13 to index+13.
        int first = Math.max(0, index - (int) (center / gap) - 1);
        int last = Math.min(steps, index + (int) (center / gap) + 1);
        for (int i = first; i <= last; i++) {
            float x = center + (i - index) * gap;
            // Ticks at multiples of linesPerUnit are drawn twice as long and labelled with their
            // value.
            boolean unit = i % linesPerUnit == 0;
            canvas.drawLine(x, 0, x, height * (unit ? 0.4f : 0.2f), paint);
            if (unit) {
                canvas.drawText(label(minValue + i * perValue), x, height * 0.4f + paint.getTextSize(), paint);
            }
        }
        paint.setColor(Color.rgb(0xFF, 0x80, 0x00));
        paint.setStrokeWidth(3 * density);
        canvas.drawLine(center, 0, center, height * 0.5f, paint);
        canvas.drawText(label(getCurrentValue()), center, height - paint.descent(), paint);
    }

    private static String label(float value) {
        // Whole numbers print without a decimal part, so 5.0 shows as 5 and 5.5 as 5.5.
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            lastX = event.getX();
            dragged = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging left makes dragged positive and raises the value.
            dragged += lastX - event.getX();
            lastX = event.getX();
            int moved = (int) (dragged / gap);
            // Keeps the remainder: with gap 16, a 40-pixel drag moves 2 steps and leaves 8 pixels
            // for the next move.
            dragged -= moved * gap;
            int newIndex = Math.max(0, Math.min(steps, index + moved));
            if (newIndex != index) {
                index = newIndex;
                invalidate();
                if (listener != null) {
                    listener.onValueChange(getCurrentValue());
                }
            }
        }
        return true;
    }
}
