/*
 * Carries a list of TradeLog records to subscribers. The TradeLog inner class holds the fields of
 * one record; plain getters return them unchanged, while getRestFee and getTakeFee scale their
 * stored values by 0.01 and round to two decimals on every read. The setters store raw values, so
 * the fee scale is applied at read time only.
 */
package com.jaltelio.poison.eventbus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class TradeLogEvent extends BaseHttpEvent {
    /**
     * Stored by reference through setTradeLog; the list is never copied or checked for null.
     */
    private ArrayList<TradeLog> tradeLogs;

    public TradeLogEvent(int flag, String mes, ArrayList<TradeLog> list) {
        super(flag, mes);
        setTradeLog(list);
    }

    public ArrayList<TradeLog> getTradeLog() {
        return tradeLogs;
    }

    public void setTradeLog(ArrayList<TradeLog> tradeLog) {
        this.tradeLogs = tradeLog;
    }

    /**
     * As a non-static inner class, each TradeLog instance in Java holds a reference to an
     * enclosing TradeLogEvent, and TixianEvent uses this type for single records.
     */
    public class TradeLog implements Serializable {

        /**
         * applyTime : 0
         * extendField1 : string
         * extendField2 : string
         * extendField3 : string
         * flag : 0
         * id : string
         * parterId : string
         * phoneNumber : string
         * receiveAccount : string
         * receiveBank : string
         * receiveName : string
         * restFee : 0
         * sellerId : string
         * takeFee : 0
         * takeNo : string
         * takeTime : 0
         * takeType : 0
         * tradeStatus : 0
         * userId : string
         */

        private long applyTime;
        /**
         * Three free-form string fields that no logic in this class reads or interprets.
         */
        private String extendField1;
        private String extendField2;
        private String extendField3;
        /**
         * This int flag belongs to the record and is separate from the flag that TradeLogEvent
         * passes to BaseHttpEvent.
         */
        private int flag;
        private String id;
        private String parterId;
        private String phoneNumber;
        private String receiveAccount;
        private String receiveBank;
        private String receiveName;
        /**
         * A raw fee value; getRestFee returns it multiplied by 0.01 and rounded to two decimals.
         */
        private double restFee;
        private String sellerId;
        /**
         * This is stored raw as well and is converted the same way by getTakeFee.
         */
        private double takeFee;
        private String takeNo;
        /**
         * Kept as a raw long, and returned unchanged by getTakeTime, just like applyTime.
         */
        private long takeTime;
        /**
         * These int codes are stored and returned as given; nothing here checks their values or
         * ranges.
         */
        private int takeType;
        private int tradeStatus;
        private String userId;

        public long getApplyTime() {
            return applyTime;
        }

        public String getExtendField1() {
            return extendField1;
        }

        public String getExtendField2() {
            return extendField2;
        }

        public String getExtendField3() {
            return extendField3;
        }

        /**
         * Returns the record's own flag, not the event's BaseHttpEvent flag.
         */
        public int getFlag() {
            return flag;
        }

        public String getId() {
            return id;
        }

        public String getParterId() {
            return parterId;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getReceiveAccount() {
            return receiveAccount;
        }

        public String getReceiveBank() {
            return receiveBank;
        }

        public String getReceiveName() {
            return receiveName;
        }

        /**
         * Multiplies by 0.01, formats with "#.00" and parses the text back. For example, 250 gives
         * the text 2.50, which parses to 2.5, and 0 gives .00, which parses to 0.0. Locale.ROOT
         * symbols keep the dot separator, so parseDouble succeeds whatever the device locale.
         */
        public double getRestFee() {
            double fee = restFee*0.01;
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return Double.parseDouble(df.format(fee));
        }

        public String getSellerId() {
            return sellerId;
        }

        /**
         * Applies the same 0.01 scaling and two-decimal rounding as getRestFee, so 1999 reads as
         * 19.99.
         */
        public double getTakeFee() {
            double fee=takeFee*0.01;
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return Double.parseDouble(df.format(fee));
        }

        public String getTakeNo() {
            return takeNo;
        }

        /**
         * Returned with no conversion, unlike the fee getters.
         */
        public long getTakeTime() {
            return takeTime;
        }

        public int getTakeType() {
            return takeType;
        }

        public int getTradeStatus() {
            return tradeStatus;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Every setter stores its argument as is; only the two fee getters transform values.
         */
        public void setApplyTime(long applyTime) {
            this.applyTime = applyTime;
        }

        public void setExtendField1(String extendField1) {
            this.extendField1 = extendField1;
        }

        public void setExtendField2(String extendField2) {
            this.extendField2 = extendField2;
        }

        public void setExtendField3(String extendField3) {
            this.extendField3 = extendField3;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setParterId(String parterId) {
            this.parterId = parterId;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setReceiveAccount(String receiveAccount) {
            this.receiveAccount = receiveAccount;
        }

        public void setReceiveBank(String receiveBank) {
            this.receiveBank = receiveBank;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        /**
         * Takes the raw value. Feeding a getRestFee result back in would scale it down again, so
         * 250 reads as 2.5, and 2.5 then reads as about 0.025 before rounding.
         */
        public void setRestFee(double restFee) {
            this.restFee = restFee;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        /**
         * Uses the same raw-in, scaled-out rule as setRestFee.
         */
        public void setTakeFee(double takeFee) {
            this.takeFee = takeFee;
        }

        public void setTakeNo(String takeNo) {
            this.takeNo = takeNo;
        }

        public void setTakeTime(long takeTime) {
            this.takeTime = takeTime;
        }

        public void setTakeType(int takeType) {
            this.takeType = takeType;
        }

        public void setTradeStatus(int tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
