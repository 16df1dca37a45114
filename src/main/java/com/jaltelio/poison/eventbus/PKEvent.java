/*
 * Carries a flag, message and PkEntity, plus an optional type, to subscribers.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.PkEntity;

public class PKEvent extends BaseHttpEvent {

    private PkEntity mPkEntity;
    /**
     * This shadows the flag that goes to BaseHttpEvent: the constructors write both, but setFlag
     * below changes only this copy, which is what getFlag returns.
     */
    private int flag;
    /**
     * Stays 0 when the three-argument constructor is used; only the four-argument constructor or
     * setType change it.
     */
    private int type;

    public PKEvent(int flag, String msg, PkEntity mPkEntity) {
        super(flag, msg);
        this.flag = flag;
        this.mPkEntity = mPkEntity;
    }

    public PKEvent(int flag, String msg, PkEntity mPkEntity, int type) {
        super(flag, msg);
        this.flag = flag;
        this.mPkEntity = mPkEntity;
        this.type = type;
    }

    public PkEntity getmPkEntity() {
        return mPkEntity;
    }

    public void setmPkEntity(PkEntity pkEntity) {
        this.mPkEntity = pkEntity;
    }

    @Override
    public int getFlag() {
        return flag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setFlag(int flag) {
        this.flag = flag;
    }
}
