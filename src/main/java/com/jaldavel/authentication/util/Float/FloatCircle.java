/*
 * Draws one dot on a FloatBackground, setting style and colour on the shared paint every time
 * because the other shapes leave their own settings on it.
 */
package com.jaldavel.authentication.util.Float;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A small filled circle.
 */
public class FloatCircle extends FloatObject {
    private static final float RADIUS = 5;

    public FloatCircle(float x, float y) {
        super(x, y);
    }

    @Override
    void drawFloat(Canvas canvas, float cx, float cy, Paint paint, float density) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#8066BB6A"));
        canvas.drawCircle(cx, cy, RADIUS * density, paint);
    }
}
