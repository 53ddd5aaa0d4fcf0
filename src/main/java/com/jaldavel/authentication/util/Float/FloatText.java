/*
 * Draws one text on a FloatBackground at TEXT_SIZE dp, resetting the shared paint's style, colour,
 * size and alignment for it.
 */
package com.jaldavel.authentication.util.Float;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A short text (e.g. an emoji) centred on its place.
 */
public class FloatText extends FloatObject {
    private static final float TEXT_SIZE = 16;
    private final String text;

    public FloatText(float x, float y, String text) {
        super(x, y);
        this.text = text;
    }

    @Override
    void drawFloat(Canvas canvas, float cx, float cy, Paint paint, float density) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TEXT_SIZE * density);
        // Centre alignment puts cx at the text's horizontal middle; cy is the baseline, so the
        // glyphs sit above the point.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, cx, cy, paint);
    }
}
