package se.obvonia.mobitimeticketscanner.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import se.obvonia.mobitimeticketscanner.R;

/**
 * Lies over the camera preview: the picture dimmed but for a clear rounded box in the middle, where
 * codes are aimed, and the box's stroke.
 */
public class ViewFinderOverlay extends View {

    /** The box's side as a part of the view's shorter side. */
    private static final float BOX_SIZE = 0.6f;

    private final Paint backgroundPaint = new Paint();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cornerRadius;
    private final RectF box = new RectF();

    public ViewFinderOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clearing the box needs a layer of the view's own.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        backgroundPaint.setColor(context.getColor(R.color.barcode_reticle_background));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(context.getColor(R.color.barcode_reticle_stroke));
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.barcode_reticle_stroke_width));
        cornerRadius = getResources().getDimension(R.dimen.barcode_reticle_corner_radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()) * BOX_SIZE;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        box.set(left, top, left + size, top + size);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        canvas.drawRoundRect(box, cornerRadius, cornerRadius, clearPaint);
        canvas.drawRoundRect(box, cornerRadius, cornerRadius, strokePaint);
    }
}
