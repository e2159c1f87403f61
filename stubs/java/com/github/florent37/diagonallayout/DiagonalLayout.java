// Stand-in for com.github.florent37.diagonallayout.DiagonalLayout: a FrameLayout whose background
// and content are clipped so that its left edge is slanted.
package com.github.florent37.diagonallayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DiagonalLayout extends FrameLayout {

    // Angle of the slanted left edge, measured from the vertical.
    private static final double ANGLE_DEGREES = 15;

    private final Path clipPath = new Path();

    public DiagonalLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public DiagonalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float slant = (float) Math.min(w, h * Math.tan(Math.toRadians(ANGLE_DEGREES)));
        clipPath.reset();
        clipPath.moveTo(slant, 0);
        clipPath.lineTo(w, 0);
        clipPath.lineTo(w, h);
        clipPath.lineTo(0, h);
        clipPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        int count = canvas.save();
        if (!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
        canvas.restoreToCount(count);
    }
}
