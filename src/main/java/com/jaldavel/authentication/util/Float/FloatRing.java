package com.jaldavel.authentication.util.Float;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A ring: strokeWidth is the thickness of its line and radius its size, both in dp.
 */
public class FloatRing extends FloatObject {
    private final int strokeWidth;
    private final int radius;

    public FloatRing(float x, float y, int strokeWidth, int radius) {
        super(x, y);
        this.strokeWidth = strokeWidth;
        this.radius = radius;
    }

    @Override
    void drawFloat(Canvas canvas, float cx, float cy, Paint paint, float density) {
        // STROKE must be set, because a shape drawn before may have left the shared Paint on FILL.
        paint.setStyle(Paint.Style.STROKE);
        // The line is centred on the circle, so radius 20 and stroke 4 at density 2 reach out to
        // 44 px.
        paint.setStrokeWidth(strokeWidth * density);
        paint.setColor(Color.parseColor("#8081C784"));
        canvas.drawCircle(cx, cy, radius * density, paint);
    }
}
