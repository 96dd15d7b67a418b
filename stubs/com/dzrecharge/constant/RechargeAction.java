/*
 * Stand-in for the pay SDK's kinds of pay (com.dzrecharge), which no registry serves.
 */
package com.dzrecharge.constant;

public enum RechargeAction {
    RECHARGE
}
