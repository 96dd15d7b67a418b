/*
 * Reports a splash ad failure straight to the caller's listener. Neither view argument is read,
 * and no ad is requested.
 */
package app.splash;

import android.view.View;
import android.view.ViewGroup;

import com.dz.lib.bridge.declare.ad.listener.SplashAdListener;

public class SplashAdLoader {

    /**
     * Reports a failed splash ad load because no ad id is available.
     */
    public void failMissingAdId(ViewGroup viewGroup, View splashAdContainerLayout, SplashAdListener splashAdListener) {
        // With a null listener the call does nothing and nothing is reported.
        if (splashAdListener != null) {
            splashAdListener.onADFail("adid=null", "", "");
        }
    }
}
