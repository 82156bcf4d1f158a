// Stand-in for lzyzsd's CircleProgress view (com.github.lzyzsd.circleprogress), which is not served here:
// a circle whose filled sector and middle text show progress out of max.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int max = 100;

    public CircleProgress(Context context, AttributeSet attrs) {
        // attrs is only passed to View here; the library's view also reads its own styled
        // attributes from it, such as its colours and max.
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(x, y, r, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawArc(x - r, y - r, x + r, y + r, -90, 360f * progress / max, true, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(progress * 100 / max + "%", x, y + r / 6, paint);
    }
}
