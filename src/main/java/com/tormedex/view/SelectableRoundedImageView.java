/*
 * An image view clipped to a circle, as the avatars show.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Outline;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips the image to an oval that fills the view's bounds.
 */
public class SelectableRoundedImageView extends AppCompatImageView {

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval spans the view's current width and height, so a square view becomes a
                // circle.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Clipping makes the drawing, not just the shadow, stay inside the oval.
        setClipToOutline(true);
    }
}
