/*
 * Carries a RewardManager of amounts together with a userId. The constructor sends them through
 * the setters, after passing the flag and message to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RewardManagerEvent extends BaseHttpEvent {

    private RewardManager rewardManager;
    private String userId;

    public RewardManagerEvent(int flag, String mes, RewardManager mRewardManager, String userId) {
        super(flag, mes);
        setRewardManager(mRewardManager);
        setUserId(userId);
    }

    public RewardManager getRewardManager() {
        return rewardManager;
    }

    public void setRewardManager(RewardManager rewardManager) {
        this.rewardManager = rewardManager;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A non-static inner class, so each instance in Java needs an enclosing RewardManagerEvent.
     */
    public class RewardManager {
        /**
         * These are the raw amounts as stored by the setters; the getters scale them by 0.01 when
         * read.
         */
        private double dayAmount;
        private double totalAmount;

        private String type;
        /**
         * This string flag belongs to RewardManager and is separate from the int flag of
         * BaseHttpEvent.
         */
        private String flag;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        /**
         * Multiplies by 0.01 and rounds to two decimals by formatting and then parsing. For
         * example, 12345 gives the text 123.45, and 0 gives .00, which parses to 0.0. Locale.US
         * symbols keep the separator a dot, so parseDouble accepts the text under any default
         * locale.
         */
        public double getTotalAmount() {
            double amount = totalAmount * 0.01;
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            return Double.parseDouble(df.format(amount));
        }

        /**
         * Takes the raw value; passing a getter result back here would scale it down a second time
         * when read.
         */
        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Uses the same scaling and two-decimal rounding as getTotalAmount, so 500 reads as 5.0.
         */
        public double getDayAmount() {
            double amount = dayAmount * 0.01;
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            return Double.parseDouble(df.format(amount));
        }

        public void setDayAmount(double dayAmount) {
            this.dayAmount = dayAmount;
        }
    }
}
