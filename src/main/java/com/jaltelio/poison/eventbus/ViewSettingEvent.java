/*
 * Event carrying a ViewSetting, a mutable holder of five int switches. The constructor passes code
 * and msg to BaseHttpEvent and stores the given ViewSetting reference, which the getter returns
 * directly, so changes made through it are seen by every holder of the event.
 */
package com.jaltelio.poison.eventbus;

public class ViewSettingEvent extends BaseHttpEvent{


    private ViewSetting viewSetting;

    public ViewSettingEvent(int code, String msg, ViewSetting viewSetting) {
        super(code, msg);
        this.viewSetting = viewSetting;
    }

    public ViewSetting getViewSetting() {
        return viewSetting;
    }

    public void setViewSetting(ViewSetting viewSetting) {
        this.viewSetting = viewSetting;
    }

    /**
     * Static nested class, so it can be created without an event instance; each of the five fields
     * starts at 100 until its setter changes it.
     */
    public static class ViewSetting{
        private int flag = 100;
        private int atSwitch = 100;
        private int commentSwitch = 100;
        private int giveSwitch = 100;
        private int searchDuYao = 100;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getAtSwitch() {
            return atSwitch;
        }

        public void setAtSwitch(int atSwitch) {
            this.atSwitch = atSwitch;
        }

        public int getCommentSwitch() {
            return commentSwitch;
        }

        public void setCommentSwitch(int commentSwitch) {
            this.commentSwitch = commentSwitch;
        }

        public int getGiveSwitch() {
            return giveSwitch;
        }

        public void setGiveSwitch(int giveSwitch) {
            this.giveSwitch = giveSwitch;
        }

        public int getSearchDuYao() {
            return searchDuYao;
        }

        public void setSearchDuYao(int searchDuYao) {
            this.searchDuYao = searchDuYao;
        }
    }
}
