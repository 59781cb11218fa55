/*
 * Draws an image view with rounded corners. It renders the normal view into an offscreen ARGB
 * bitmap, erases the outside region of each corner with a DST_OUT paint, then draws the result
 * onto the real canvas. The radius starts at 20 density units, and setRoundRadius replaces it for
 * both axes. Each of the four corner methods builds a path from the corner point along both edges
 * and back along a quarter arc.
 */
package com.jalnoren.plugin.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalnoren.app.App;

/**
 * 功能:裁剪矩形的图片的各个直角，达到相应的效果
 */
public class RoundImageView extends ImageView {

    private Paint bitmapPaint;
    private Paint cornerPaint;
    /**
     * Radii in pixels; initPaints overwrites these start values with 20 density units.
     */
    private int cornerRadiusX = 20;
    private int cornerRadiusY = 20;

    public RoundImageView(Context context) {
        super(context);
        initPaints(context, null);
    }

    private void initPaints(Context context, AttributeSet attrs) {
        cornerRadiusX = (int) (20 * App.get().density);
        cornerRadiusY = (int) (20 * App.get().density);
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT clears destination pixels wherever the path is painted, so the white colour
        // never shows; only the shape matters.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    /**
     * Takes pixels, not density units, and does not invalidate, so the new radius appears on the
     * next draw.
     */
    public void setRoundRadius(int radius) {
        this.cornerRadiusX = radius;
        this.cornerRadiusY = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        // A new bitmap sized to the view is made on every draw, so the corner cuts make pixels
        // transparent in this layer alone before it is drawn to the real canvas.
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        super.draw(bitmapCanvas);

        drawTopLeftCorner(bitmapCanvas);
        drawBottomLeftCorner(bitmapCanvas);
        drawTopRightCorner(bitmapCanvas);
        drawBottomRightCorner(bitmapCanvas);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // A software canvas has copied the pixels, so the bitmap can be recycled at once. A
        // hardware canvas only records the bitmap, which must live until it is rendered.
        if (!canvas.isHardwareAccelerated()) {
            bitmap.recycle();
        }
    }

    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        // Runs from the radius point down the left edge to the corner, along the top to the radius
        // point, then arcs from -90 degrees (top) sweeping -90 to reach 180 (left); for example,
        // radius 40 clips the curve's outer sliver in a 40x40 corner.
        path.moveTo(0, this.cornerRadiusY);
        path.lineTo(0, 0);
        path.lineTo(this.cornerRadiusX, 0);
        path.arcTo(new RectF(
                0,
                0,
                this.cornerRadiusX * 2,
                this.cornerRadiusY * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();

        path.moveTo(0, this.getHeight() - this.cornerRadiusY);
        path.lineTo(0, this.getHeight());
        path.lineTo(this.cornerRadiusX, this.getHeight());
        // The arc starts at 90 degrees (bottom) and sweeps to 180 (left) inside the bottom-left
        // square of side 2r.
        path.arcTo(new RectF(
                0,
                this.getHeight() - this.cornerRadiusY * 2,
                this.cornerRadiusX * 2,
                this.getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();

        path.moveTo(this.getWidth() - this.cornerRadiusX, this.getHeight());
        path.lineTo(this.getWidth(), this.getHeight());
        path.lineTo(this.getWidth(), this.getHeight() - this.cornerRadiusY);
        // The arc starts at 0 degrees (right) and sweeps to 90 (bottom) inside the bottom-right
        // square of side 2r.
        path.arcTo(new RectF(
                this.getWidth() - this.cornerRadiusX * 2,
                this.getHeight() - this.cornerRadiusY * 2,
                this.getWidth(),
                this.getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(this.getWidth(), this.cornerRadiusY);
        path.lineTo(this.getWidth(), 0);
        path.lineTo(this.getWidth() - this.cornerRadiusX, 0);
        // The arc starts at -90 degrees (top) and sweeps to 0 (right) inside the top-right square
        // of side 2r.
        path.arcTo(new RectF(
                this.getWidth() - this.cornerRadiusX * 2,
                0,
                this.getWidth(),
                this.cornerRadiusY * 2), -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

}
