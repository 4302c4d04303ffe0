/*
 * Wraps a single work flag for an order, with its two expected values kept as the public constants
 * below.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

public class SetAcceptOrder {
    /**
     * WorkFlag : WORKFLAG_ACCEPT表示接单     WORKFLAG_REFUSE表示拒接接单
     */

    public final static String WORKFLAG_ACCEPT = "1";
    public final static String WORKFLAG_REFUSE = "0";

    private String WorkFlag;

    public String getWorkFlag() {
        return WorkFlag;
    }

    public void setWorkFlag(String workFlag) {
        WorkFlag = workFlag;
    }

    /**
     * Any string is stored, because the constructor does not compare it with the constants.
     */
    public SetAcceptOrder(String workFlag) {
        WorkFlag = workFlag;
    }
}
