/*
 * Helpers for the shared video player that moves between the rows of a list.
 */
package z0;

import android.view.View;
import android.view.ViewGroup;

public class VideoPlayerUtils {

    /**
     * Takes the player view out of the row that holds it, if any, so that another row can take it.
     */
    public static void resetView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
