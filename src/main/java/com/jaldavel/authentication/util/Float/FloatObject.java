package com.jaldavel.authentication.util.Float;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One shape that floats on a FloatBackground. x and y place it as fractions of the background's
 * width and height (0.5f, 0.5f is the centre); sizes are in dp.
 */
public abstract class FloatObject {
    /**
     * Fractions of the background's size, not pixels.
     */
    final float x;
    final float y;
    /**
     * Each shape sways with its own phase, so they do not all move together.
     */
    final float phase;

    FloatObject(float x, float y) {
        this.x = x;
        this.y = y;
        // A uniform phase in [0, 2π).
        this.phase = (float) (Math.random() * 2 * Math.PI);
    }

    /**
     * Draws the shape at (cx, cy) in pixels.
     */
    abstract void drawFloat(Canvas canvas, float cx, float cy, Paint paint, float density);
}
