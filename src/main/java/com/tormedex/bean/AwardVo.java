/*
 * One reward of the reading reward: its name and amount.
 */
package com.tormedex.bean;

import java.io.Serializable;

public class AwardVo implements Serializable {

    public String name;
    public String amount;
}
