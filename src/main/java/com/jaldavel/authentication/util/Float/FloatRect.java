/*
 * Draws one bar on a FloatBackground, resetting the shared paint's style and colour first because
 * other shapes leave their own settings on it.
 */
package com.jaldavel.authentication.util.Float;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A filled bar with round ends, width by height dp, its left end at the place.
 */
public class FloatRect extends FloatObject {
    private final int width;
    private final int height;

    public FloatRect(float x, float y, int width, int height) {
        super(x, y);
        this.width = width;
        this.height = height;
    }

    @Override
    void drawFloat(Canvas canvas, float cx, float cy, Paint paint, float density) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#80A5D6A7"));
        float h = height * density;
        // The box spans h around cy; for example, height 4 at density 2 gives h = 8, so the top is
        // cy-4 and the bottom is cy+4.
        RectF rect = new RectF(cx, cy - h / 2, cx + width * density, cy + h / 2);
        // A corner radius of h/2 turns each end into a half circle.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
    }
}
