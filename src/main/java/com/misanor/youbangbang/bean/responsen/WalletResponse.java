/*
 * One page of transaction rows; tradedetail is null when the reply lacks it.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

/**
 * 交易明细：one page of wallet transactions.
 */
public class WalletResponse extends BaseResponse {
    private List<TradedetailItem> tradedetail;

    public List<TradedetailItem> getTradedetail() {
        return tradedetail;
    }
}
