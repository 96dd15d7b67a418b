/*
 * The user's VIP state as the server reports it: whether the user is a VIP or a super VIP, and
 * the VIP badge's picture.
 */
package com.tormedex.bean.Store;

public class VipInfo {

    public int isVip;
    public int isSuperVip;
    public String vipIcon;
}
