/*
 * Carries a list of TipEntity and a size string, or just a flag and message when the short
 * constructor is used.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.TipEntity;

import java.util.ArrayList;

public class RewardListEvent extends BaseHttpEvent {
    private ArrayList<TipEntity> tipEntities;
    /**
     * This is a separate string value; it is not derived from tipEntities.size().
     */
    private String size;

    public RewardListEvent(int flag, String mes, String size, ArrayList<TipEntity> tipEntities) {
        super(flag, mes);

        this.tipEntities = tipEntities;
        this.size = size;
    }

    /**
     * Leaves tipEntities and size null, so subscribers must check them before use.
     */
    public RewardListEvent(int flag, String mes) {
        super(flag, mes);

    }

    public ArrayList<TipEntity> getTipEntities() {
        return tipEntities;
    }

    public void setTipEntities(ArrayList<TipEntity> tipEntities) {
        this.tipEntities = tipEntities;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
