/*
 * Stand-in for the wheel picker library that SelectTimeLunarView lays out; no registry serves it.
 * It holds only the members the view calls: a vertical wheel of text items that a drag moves by
 * whole items, and that tells its listener when the finger lifts on a new item.
 */
package com.itheima.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /** Items drawn above and below the selected one. */
    private static final int VISIBLE_AROUND = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int selected;
    /** The item under the finger while it drags; selected again once it lifts. */
    private int shown;
    private float downY;
    private boolean cyclic;
    private int itemTextColor;
    private int selectedItemTextColor;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Keeps the selected position while it fits the new list, else moves to its last item. */
    public void setData(List data) {
        this.data = data;
        setSelectedItemPosition(Math.max(0, Math.min(selected, data.size() - 1)));
    }

    /** Selects without telling the listener. */
    public void setSelectedItemPosition(int position) {
        selected = position;
        shown = position;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setItemTextSize(int px) {
        paint.setTextSize(px);
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    private float itemHeight() {
        return Math.max(1, paint.getTextSize() * 2);
    }

    /** The position steps away from start: round the ends when cyclic, else stopped at them. */
    private int move(int start, int steps) {
        int size = data.size();
        if (size == 0) {
            return start;
        }
        int position = start + steps;
        return cyclic ? Math.floorMod(position, size) : Math.max(0, Math.min(position, size - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                shown = move(selected, Math.round((downY - event.getY()) / itemHeight()));
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && shown != selected) {
                    selected = shown;
                    if (listener != null) {
                        listener.onItemSelected(this, data.get(selected), selected);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setSelectedItemPosition(selected);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = data.size();
        float centreY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int offset = -VISIBLE_AROUND; offset <= VISIBLE_AROUND; offset++) {
            int position = shown + offset;
            if (cyclic && size > 0) {
                position = Math.floorMod(position, size);
            } else if (position < 0 || position >= size) {
                continue;
            }
            paint.setColor(offset == 0 ? selectedItemTextColor : itemTextColor);
            canvas.drawText(String.valueOf(data.get(position)), getWidth() / 2f,
                    centreY + offset * itemHeight(), paint);
        }
    }
}
