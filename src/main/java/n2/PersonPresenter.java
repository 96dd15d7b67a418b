/*
 * What the personal centre's header and rows ask for.
 */
package n2;

import android.content.Intent;

public interface PersonPresenter {

    /**
     * Asks the server for the user's info, stores it and refreshes the page.
     */
    void refreshUserInfo();

    void login();

    void onAvatarClick();

    void openUserLevel();

    void openReadRecord();

    void openCommentRecord();

    void openVip();

    void openMyVip();

    void openRecharge();

    void openMyAccount();

    void openCloudShelf();

    void openAccountSecurity();

    void openSystemSettings();

    void contactService();

    void openOnlineService();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
