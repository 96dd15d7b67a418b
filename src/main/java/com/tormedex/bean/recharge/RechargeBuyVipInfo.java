/*
 * The VIP that an amount of the recharge screen buys with it, where it buys one.
 */
package com.tormedex.bean.recharge;

import java.io.Serializable;

public class RechargeBuyVipInfo implements Serializable {
}
