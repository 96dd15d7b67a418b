/*
 * The first-run guide's presenter: once the reader has chosen (or skipped), the shelf's marketing
 * books are fetched, where they were not yet, and the main screen opens in place of the guide.
 */
package presenter;

import android.app.Activity;
import android.content.Intent;

import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.guide.GuideMarketingBooksHelper;

import utils.ConfigHelper;

public class GuidePresenter {

    public Activity activity;

    public GuidePresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * selected is false for the skip.
     */
    public void onSelected(boolean selected) {
        if (!ConfigHelper.getInstance(activity).isMarketingLoaded()) {
            GuideMarketingBooksHelper.getInstance().getMarketingBooks();
        }
        activity.startActivity(new Intent(activity, Main2Activity.class));
        activity.finish();
    }
}
