/*
 * Opens the page of the user's rights, whose address the server gives with the user's info.
 */
package a3;

import android.content.Context;

import com.dianzhong.dxks.R;
import com.tormedex.activity.CenterDetailActivity;

import utils.ConfigHelper;

public class UserRightsHelper {

    public static void openUserRights(Context context) {
        CenterDetailActivity.show(context, ConfigHelper.getInstance(context).getString("dz.user.rights.url"),
                context.getString(R.string.str_user_rights));
    }
}
