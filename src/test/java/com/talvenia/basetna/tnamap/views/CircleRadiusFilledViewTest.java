/*
 * Draws a CircleRadiusFilledView into a real bitmap using native graphics, then probes single
 * pixels to check the size and position of the filled circle.
 */
package com.talvenia.basetna.tnamap.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.talvenia.basetna.TnaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleRadiusFilledViewTest {

    @Test
    public void fillsACircleOfTheRadiusInTheMiddle() {
        CircleRadiusFilledView view = new CircleRadiusFilledView(TnaApp.appContext, null);
        view.setFillColor(Color.RED);
        view.setStrokeWidth(2f);
        view.setRadius(20);
        // A 100 by 60 layout puts the centre at (50, 30). With radius 20, the point (65, 30) lies
        // 15 px away and is red, while (75, 30) and (50, 5) lie 25 px away and stay transparent.
        view.layout(0, 0, 100, 60);
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        assertEquals(Color.RED, bitmap.getPixel(50, 30));
        assertEquals(Color.RED, bitmap.getPixel(65, 30));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(75, 30));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 5));
    }
}
