/*
 * Lays the carousel's pages over each other: each page shrinks by scaleStep for every page it lies
 * from the centre and moves half of pageOffset a page, so a negative offset pulls the neighbours
 * in behind the selected page.
 */
package transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CarouselPageTransformer implements ViewPager.PageTransformer {

    public float scaleStep;
    public int pageOffset;

    public CarouselPageTransformer(float scaleStep, int pageOffset) {
        this.scaleStep = scaleStep;
        this.pageOffset = pageOffset;
    }

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(0.1f, 1 - Math.abs(position) * scaleStep);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationX(position * pageOffset / 2f);
    }
}
