/*
 * Event carrying one XSInfo, supplied at construction together with the flag and message; the
 * setter can replace it afterwards.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.XSInfo;

public class XSDetailEvent extends BaseHttpEvent {

    private XSInfo xsInfo;

    public XSDetailEvent(int flag, String msg, XSInfo xsInfo) {
        super(flag, msg);
        setXsInfo(xsInfo);
    }

    public XSInfo getXsInfo() {
        return xsInfo;
    }

    public void setXsInfo(XSInfo xsInfo) {
        this.xsInfo = xsInfo;
    }
}
