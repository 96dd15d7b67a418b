/*
 * The list of share bonuses, of which each cell shows one BonusItem.
 */
package com.tormedex.functions.bonus.bean;

public class ShareBonusBean {

    public static class BonusItem {
    }
}
