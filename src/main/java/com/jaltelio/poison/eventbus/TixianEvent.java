/*
 * Wraps one TradeLogEvent.TradeLog record with a flag and message, setting it through setTradeLog.
 */
package com.jaltelio.poison.eventbus;

public class TixianEvent extends BaseHttpEvent {

    /**
     * TradeLog is an inner class of TradeLogEvent, so each record holds a reference to a
     * TradeLogEvent.
     */
    private TradeLogEvent.TradeLog tradeLog;

    public TixianEvent(int flag, String mes, TradeLogEvent.TradeLog mTradeLog) {
        super(flag, mes);
        setTradeLog(mTradeLog);
    }

    public TradeLogEvent.TradeLog getTradeLog() {
        return tradeLog;
    }

    public void setTradeLog(TradeLogEvent.TradeLog tradeLog) {
        this.tradeLog = tradeLog;
    }
}
