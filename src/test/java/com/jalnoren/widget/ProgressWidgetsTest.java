/*
 * Draws the two progress widgets into bitmaps under Robolectric's native graphics mode and checks
 * their pixels. draw fixes a view's size, lays it out and renders it, and count tallies the pixels
 * of one exact colour. The circle test checks the arc, the grey ring, the centred label and the
 * colour used with no attributes; the text bar test checks centring and the colour and text
 * setters.
 */
package com.jalnoren.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.ralbetec.jalnoren.dining.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressWidgetsTest {

    /**
     * Gives each test's views a started activity as their context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static Bitmap draw(View view, int width, int height) {
        // EXACTLY specs force the view to the given size whatever it would ask for, so the pixel
        // coordinates tested below always fall where the tests expect.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, int color) {
        int found = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact ARGB matches count, so antialiased edge pixels in mixed shades are
                // skipped, which is why the thresholds below are loose.
                if (bitmap.getPixel(x, y) == color) {
                    found++;
                }
            }
        }
        return found;
    }

    @Test
    public void circleDrawsRingProgressArcAndPercentage() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.crvColor, "#0000ff").build();
        CircleProgressView view = new CircleProgressView(activity, attrs);
        // 50 of a maximum of 200 is a quarter: clockwise from twelve o'clock that covers the upper
        // right, where (82, 17) lies, while (4, 50) on the left and (17, 82) at lower left stay
        // grey.
        view.setMaxProgress(200);
        view.setProgress(50);
        Bitmap bitmap = draw(view, 100, 100);
        // a quarter from twelve o'clock in blue, the rest of the ring grey
        assertEquals(Color.BLUE, bitmap.getPixel(82, 17));
        assertEquals(Color.rgb(233, 233, 233), bitmap.getPixel(4, 50));
        assertEquals(Color.rgb(233, 233, 233), bitmap.getPixel(17, 82));
        // the percentage in the middle
        assertTrue(count(Bitmap.createBitmap(bitmap, 25, 35, 50, 30), Color.BLUE) > 20);
        // labelled as its share of the maximum: the same picture as 25 of 100
        CircleProgressView quarter = new CircleProgressView(activity, attrs);
        // No maximum is set here, so for the sameAs check to pass, 25 of the default maximum must
        // draw like 50 of 200; the test thus expects a default maximum of 100.
        quarter.setProgress(25);
        assertTrue(bitmap.sameAs(draw(quarter, 100, 100)));

        // 200 of 200 fills the whole ring, so the lower-left point that was grey turns blue on the
        // next draw.
        view.setProgressNotInUiThread(200);
        assertEquals(Color.BLUE, draw(view, 100, 100).getPixel(17, 82));

        // The instance initializer of the anonymous subclass sets progress before drawing; with
        // null attributes a full ring comes out in the orange checked at (4, 50).
        Bitmap orange = draw(new CircleProgressView(activity, null) {{ setProgress(100); }}, 100, 100);
        assertEquals(Color.rgb(248, 96, 48), orange.getPixel(4, 50));
    }

    @Test
    public void textBarDrawsItsTextCentred() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tpbColor, "#ff0000")
                .addAttribute(R.attr.tpbText, "WWWW")
                .build();
        TextProgressBar bar = new TextProgressBar(activity, attrs);
        Bitmap bitmap = draw(bar, 400, 100);
        // Red pixels are counted separately in the left and right halves of the 400 by 100 bar.
        int left = count(Bitmap.createBitmap(bitmap, 0, 0, 200, 100), Color.RED);
        int right = count(Bitmap.createBitmap(bitmap, 200, 0, 200, 100), Color.RED);
        assertTrue(left > 50);
        // Left must be over 50 so that some text was drawn, and the halves must differ by under a
        // quarter of left: with 200 on the left, the right may hold 151 to 249.
        assertTrue(Math.abs(left - right) < left / 4);

        bar.setTextColor(Color.GREEN);
        assertTrue(count(draw(bar, 400, 100), Color.GREEN) > 50);
        bar.setText("");
        // After the text is set to empty, not one green pixel remains.
        assertEquals(0, count(draw(bar, 400, 100), Color.GREEN));
        bar.setTextAndColor("WWWW", Color.BLUE);
        assertTrue(count(draw(bar, 400, 100), Color.BLUE) > 50);

        // Built without attributes, the bar still draws text set in code; only some blue is
        // required.
        TextProgressBar inCode = new TextProgressBar(activity);
        inCode.setTextAndColor("WWWW", Color.BLUE);
        assertTrue(count(draw(inCode, 400, 100), Color.BLUE) > 0);
    }
}
