package markerviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.map3.MarkerFactory;

/**
 * A marker icon drawn in code: a dot in the marker's colour with its position's letter, ringed
 * when pinned and larger when selected. It is rendered to a bitmap, so it measures itself.
 */
public class MarkerIconView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean pinned;
    private final String label;
    private final int size;

    public MarkerIconView(Context context, int color, boolean pinned, int position, boolean selected) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        this.pinned = pinned;
        // -1 means no position, so no letter.
        this.label = position >= 0 ? String.valueOf(MarkerFactory.letters[position]) : "";
        // Sizes are in dp: 32 dp at density 2 is 64 px; a selected icon is 40 dp.
        this.size = (int) ((selected ? 40 : 32) * density);
        fillPaint.setColor(color);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(size / 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always the fixed size, whatever the spec offers, so measuring it with UNSPECIFIED gives
        // this size.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = size / 2f;
        // The fill radius is smaller by the ring's stroke, so the ring, drawn centred on it, stays
        // inside the bounds.
        canvas.drawCircle(center, center, center - ringPaint.getStrokeWidth(), fillPaint);
        if (pinned) {
            canvas.drawCircle(center, center, center - ringPaint.getStrokeWidth(), ringPaint);
        }
        // drawText's y is the baseline; taking off half of descent plus the negative ascent
        // centres the letter vertically.
        canvas.drawText(label, center, center - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
