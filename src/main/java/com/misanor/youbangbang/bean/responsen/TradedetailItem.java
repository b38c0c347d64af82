/*
 * One row of the wallet transaction page, read only through getters.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * One wallet transaction. redpackagestatus 1 means a red packet to share at url.
 */
public class TradedetailItem {
    /**
     * money is a float, so adding up many rows can pick up rounding error.
     */
    private float money;
    private String time;
    private int invoicestatus;
    /**
     * invalidstatus is a boolean, while invoicestatus, operatetype and redpackagestatus are int
     * codes.
     */
    private boolean invalidstatus;
    private int operatetype;
    private int redpackagestatus;
    private String allowancename;
    private String url;

    public float getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public int getInvoicestatus() {
        return invoicestatus;
    }

    public boolean isInvalidstatus() {
        return invalidstatus;
    }

    public int getOperatetype() {
        return operatetype;
    }

    public int getRedpackagestatus() {
        return redpackagestatus;
    }

    public String getAllowancename() {
        return allowancename;
    }

    public String getUrl() {
        return url;
    }
}
