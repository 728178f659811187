// Stand-in for com.github.pengrad.mapscaleview.MapScaleView (com.github.pengrad:mapscaleview, which Maven
// Central does not serve): a scale bar worked out from the map's zoom and latitude (Web Mercator, 256-pixel
// tiles), the longest round length (1, 2 or 5 x 10^n metres, or feet and miles) that fits the view's width,
// drawn as a line with the length above it.
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class MapScaleView extends View {
    private static final double EARTH_CIRCUMFERENCE = 2.0 * Math.PI * 6378137.0;
    private static final double FEET_PER_METRE = 3.2808399;
    private static final double FEET_PER_MILE = 5280.0;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean outlineEnabled = true;
    private boolean miles;
    private float zoom = -1.0F;
    private double latitude;

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5F * density);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        setColor(0xFF333333);
    }

    public void update(float zoom, double latitude) {
        this.zoom = zoom;
        this.latitude = latitude;
        invalidate();
    }

    public void metersOnly() {
        miles = false;
        invalidate();
    }

    public void milesOnly() {
        miles = true;
        invalidate();
    }

    public void setColor(int color) {
        linePaint.setColor(color);
        textPaint.setColor(color);
        invalidate();
    }

    public void setOutlineEnabled(boolean enabled) {
        outlineEnabled = enabled;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        linePaint.setStrokeWidth(width);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(textPaint.getFontSpacing() + 3 * linePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxLength = getWidth() - getPaddingLeft() - getPaddingRight() - linePaint.getStrokeWidth();
        if (zoom < 0 || maxLength <= 0) {
            return;
        }
        double unitsPerPixel = Math.cos(Math.toRadians(latitude)) * EARTH_CIRCUMFERENCE
                / (256.0 * Math.pow(2.0, zoom) * getResources().getDisplayMetrics().density) * (miles ? FEET_PER_METRE : 1.0);
        double units = roundDown(maxLength * unitsPerPixel);
        String label;
        if (!miles) {
            label = units >= 1000 ? format(units / 1000) + " km" : format(units) + " m";
        } else if (maxLength * unitsPerPixel >= FEET_PER_MILE) {
            units = roundDown(maxLength * unitsPerPixel / FEET_PER_MILE) * FEET_PER_MILE;
            label = format(units / FEET_PER_MILE) + " mi";
        } else {
            label = format(units) + " ft";
        }
        float length = (float) (units / unitsPerPixel);
        float left = getPaddingLeft() + linePaint.getStrokeWidth() / 2;
        float lineY = getPaddingTop() + textPaint.getFontSpacing() + linePaint.getStrokeWidth();
        path.reset();
        path.moveTo(left, lineY - linePaint.getStrokeWidth() * 2);
        path.lineTo(left, lineY);
        path.lineTo(left + length, lineY);
        path.lineTo(left + length, lineY - linePaint.getStrokeWidth() * 2);
        if (outlineEnabled) {
            outlinePaint.setStrokeWidth(linePaint.getStrokeWidth() * 2);
            canvas.drawPath(path, outlinePaint);
        }
        canvas.drawPath(path, linePaint);
        canvas.drawText(label, left, getPaddingTop() - textPaint.ascent(), textPaint);
    }

    /** The largest 1, 2 or 5 x 10^n not above the value. */
    private static double roundDown(double value) {
        double power = Math.pow(10, Math.floor(Math.log10(value)));
        double first = value / power;
        return (first >= 5 ? 5 : first >= 2 ? 2 : 1) * power;
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
