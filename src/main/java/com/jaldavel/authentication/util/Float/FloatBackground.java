/*
 * Draws every added FloatObject at its fractional place scaled to the view's current size, shifted
 * around a small circle whose angle grows with the time since startFloat plus each shape's own
 * phase. While floating is set, each onDraw asks for another frame, so drawing keeps looping until
 * detaching clears the flag.
 */
package com.jaldavel.authentication.util.Float;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A background that draws its float shapes, each swaying slowly around its place once startFloat
 * has been called. The motion stops when the view leaves its window.
 */
public class FloatBackground extends View {
    // 摆动幅度(dp)与周期(毫秒)
    private static final float AMPLITUDE = 6;
    private static final float PERIOD = 4000;

    private final List<FloatObject> floats = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean floating = false;
    /**
     * Uptime taken at startFloat; the sway angle is measured from it, so the motion begins at
     * angle zero.
     */
    private long startTime;

    public FloatBackground(Context context) {
        super(context);
    }

    public FloatBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFloatView(FloatObject floatObject) {
        floats.add(floatObject);
        invalidate();
    }

    public void startFloat() {
        startTime = SystemClock.uptimeMillis();
        floating = true;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        floating = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // Example: 1000 ms after startFloat the angle is 2π·1000/4000 = π/2; while not floating it
        // stays 0, so each shape rests at its phase offset.
        double angle = floating ? 2 * Math.PI * (SystemClock.uptimeMillis() - startTime) / PERIOD : 0;
        for (FloatObject f : floats) {
            // Sine for x and cosine for y trace a circle of radius AMPLITUDE·density around the
            // place, which is 12 px at density 2.
            float dx = (float) (AMPLITUDE * density * Math.sin(angle + f.phase));
            float dy = (float) (AMPLITUDE * density * Math.cos(angle + f.phase));
            f.drawFloat(canvas, f.x * getWidth() + dx, f.y * getHeight() + dy, paint, density);
        }
        if (floating) {
            postInvalidateOnAnimation();
        }
    }
}
