package app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talvenia.gpsalarm.R;

/**
 * A ring of the given radius in pixels, centred in the view; the map screen sizes it to the alarm
 * radius at the current zoom.
 */
public class CircleRadiusView extends View {

    protected int circleColor;
    protected int radius;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleRadiusView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        circleColor = context.getColor(R.color.circle_radius);
        // Stroke only, so the ring is drawn without filling the circle.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(circleColor);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Integer halves of the view size: a width of 301 puts the centre at x 150. The stroke is
        // centred on the radius, so half its width lies outside the ring.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, strokePaint);
    }
}
