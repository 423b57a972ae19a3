/*
 * Holds an int amount and a check flag; toString prints both.
 */
package com.brilavex.provincialgovernment.android.bean;

public class RechargePayBean {

    public int money;
    public boolean check;

    public RechargePayBean(int money, boolean check) {

        this.money=money;
        this.check=check;
    }

    /**
     * check stays false here; for example, new RechargePayBean(50) prints
     * RechargePayBean{money=50, check=false}.
     */
    public RechargePayBean(int money) {

        this.money=money;
    }

    @Override
    public String toString() {
        return "RechargePayBean{" +
                "money=" + money +
                ", check=" + check +
                '}';
    }
}
