// Stand-in for com.zcw.togglebutton.ToggleButton (zcweng's ToggleButton library), which is not served here:
// a switch that flips on a click and reports it, drawn in plain colours (green on, grey off).
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The on/off state is the View's activated state. setToggleOn/Off do not report it; a click does. */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnToggleChanged listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setActivated(!isActivated());
                listener.onToggle(isActivated());
            }
        });
    }

    public void setToggleOn() {
        setActivated(true);
    }

    public void setToggleOff() {
        setActivated(false);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(isActivated() ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(isActivated() ? w - r : r, r, r - 2, paint);
    }
}
