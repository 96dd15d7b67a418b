/*
 * The server's answer to applying to share a coupon taken: result 1 if applied, and the message
 * to show (read as GetBonusBean reads its answer).
 */
package com.tormedex.functions.bonus.bean;

public class ApplyShareBonusBean extends GetBonusBean {
}
