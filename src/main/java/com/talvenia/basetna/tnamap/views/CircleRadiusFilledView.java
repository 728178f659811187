/*
 * Draws a filled circle centred in the view over whatever CircleRadiusView draws, using that
 * class's radius and circle color. The paint is made once in the constructor, and setAlpha and
 * setFillColor change it for later draws.
 */
package com.talvenia.basetna.tnamap.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.views.CircleRadiusView;

/**
 * A circle radius view drawn as a filled circle.
 */
public class CircleRadiusFilledView extends CircleRadiusView {

    private Paint paint;

    public CircleRadiusFilledView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleColor);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Integer halves: a width of 101 puts the centre at x 50.
        final int x = getWidth() / 2;
        final int y = getHeight() / 2;
        canvas.drawCircle(x, y, radius, paint);
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setFillColor(int fillcolor) {
        this.paint.setColor(fillcolor);
    }
}
