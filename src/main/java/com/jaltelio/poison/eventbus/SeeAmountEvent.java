/*
 * Carries an AmctMap of three amounts to subscribers, set through setAmctMap after the flag and
 * message reach BaseHttpEvent. Each getter on AmctMap converts its stored raw value on every read,
 * so the values the setters take and the values the getters return are on different scales.
 */
package com.jaltelio.poison.eventbus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SeeAmountEvent extends BaseHttpEvent {
    private AmctMap amctMap;

    public SeeAmountEvent(int flag, String msg, AmctMap mAmctMap) {
        super(flag, msg);
        setAmctMap(mAmctMap);
    }

    public AmctMap getAmctMap() {
        return amctMap;
    }

    public void setAmctMap(AmctMap amctMap) {
        this.amctMap = amctMap;
    }

    /**
     * A non-static inner class, so each instance in Java holds a reference to an enclosing
     * SeeAmountEvent.
     */
    public class AmctMap {
        private double AccAmt;
        private double AccTakeTotal;
        private double WaitAccTakeTotal;

        /**
         * Multiplies by 0.01 and rounds to two decimals through DecimalFormat "#.00" and
         * parseDouble. For example, 9876 gives the text 98.76, and 7 gives .07, which parses to
         * 0.07. US symbols keep the dot separator that parseDouble needs.
         */
        public double getAccAmt() {
            double amount = AccAmt * 0.01;
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            return Double.parseDouble(df.format(amount));
        }

        /**
         * Uses the same 0.01 scaling and rounding as getAccAmt.
         */
        public double getAccTakeTotal() {
            double amount = AccTakeTotal * 0.01;
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            return Double.parseDouble(df.format(amount));
        }

        /**
         * Applies the same conversion again, so 100 reads as 1.0.
         */
        public double getWaitAccTakeTotal() {
            double amount = WaitAccTakeTotal * 0.01;
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            return Double.parseDouble(df.format(amount));
        }

        /**
         * The setters store raw values without scaling, which the getters above then divide by
         * 100.
         */
        public void setAccAmt(double accAmt) {
            AccAmt = accAmt;
        }

        public void setAccTakeTotal(double accTakeTotal) {
            AccTakeTotal = accTakeTotal;
        }

        public void setWaitAccTakeTotal(double waitAccTakeTotal) {
            WaitAccTakeTotal = waitAccTakeTotal;
        }
    }
}
