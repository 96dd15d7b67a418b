/*
 * The app's controller of the shared list player (dkplayer's BaseVideoController). It has no
 * view of its own: the playing row's parts are shown to it and follow the player's states.
 */
package com.dz.video.dkvideo;

import android.content.Context;

import java.util.ArrayList;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.IControlComponent;

public class DzVideoController extends BaseVideoController {

    public DzVideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Makes the part of a row follow the player's states; the same kind of part of the row that
     * played before stops following them. A dissociated part stays in its own row's layout.
     */
    public void showView(IControlComponent component, boolean isDissociate) {
        for (IControlComponent shown : new ArrayList<>(mControlComponents.keySet())) {
            if (shown != component && shown.getClass() == component.getClass()) {
                removeControlComponent(shown);
            }
        }
        addControlComponent(component, isDissociate);
    }
}
