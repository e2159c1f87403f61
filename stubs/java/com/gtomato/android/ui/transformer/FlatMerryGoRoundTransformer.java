// Stand-in for com.gtomato.android.ui.transformer.FlatMerryGoRoundTransformer: treats the items as
// slices of a ring seen from the front, and shrinks and fades each item the further round the ring
// it is from the centre.
package com.gtomato.android.ui.transformer;

import android.view.View;

import com.gtomato.android.ui.widget.CarouselView;

public class FlatMerryGoRoundTransformer implements CarouselView.ViewTransformer {

    private double viewPerspective = 0.2;
    private double farScale = 0.3;
    private int numPies = 6;

    public void setViewPerspective(double viewPerspective) {
        this.viewPerspective = viewPerspective;
    }

    public void setFarScale(double farScale) {
        this.farScale = farScale;
    }

    public void setNumPies(int numPies) {
        this.numPies = Math.max(1, numPies);
    }

    @Override
    public void transform(View view, float position) {
        // Angle round the ring: 0 at the front, PI at the back.
        double angle = Math.min(Math.PI, Math.abs(position) * 2 * Math.PI / numPies);
        // Depth goes from 0 (front) to 1 (back).
        double depth = (1 - Math.cos(angle)) / 2;
        double scale = (1 - (1 - farScale) * depth) / (1 + viewPerspective * depth);
        float alpha = (float) Math.max(0, 1 - depth);
        view.setScaleX((float) scale);
        view.setScaleY((float) scale);
        view.setAlpha(alpha);
    }
}
