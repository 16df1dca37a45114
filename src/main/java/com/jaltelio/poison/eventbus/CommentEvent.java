/*
 * Carries an untyped payload and an optional id string with the result code and message passed to
 * BaseHttpEvent; readers must cast getmObject to the type that matches the code.
 */
package com.jaltelio.poison.eventbus;

/**
 * 我的影评事件
 */
public class CommentEvent extends BaseHttpEvent {

    /**
     * Codes run from 1024 to 1030; 1028 and 1029 equal CommentPraiseEvent's praise codes.
     */
    public static final int COMMENT_LIST_SUCCESSED = 1024;
    public static final int COMMENT_LIST_FAILED = 1025;
    public static final int COMMENT_SUCCESSED = 1026;//评论成功
    public static final int COMMENT_FAILED = 1027;//评论失败
    public static final int COMMENT_ONEBOOK_SUCCESSED = 1028;//获取单本图书的长短影评成功
    public static final int COMMENT_ONEBOOK_FAILED = 1029;//获取单本图书的长短影评失败
    public static final int ZAN_LIST_SUCCESS = 1030;//获取点赞列表成功


    private Object mObject;

    private String mActorId;//电影点赞列表获取，影评点赞列表获取

    /**
     * mActorId stays null with this constructor.
     */
    public CommentEvent(int retCode, String errMsg, Object object) {
        super(retCode, errMsg);
        this.mObject = object;
    }

    /**
     * The id argument is stored in mActorId.
     */
    public CommentEvent(int retCode, String errMsg, Object object, String id) {
        super(retCode, errMsg);
        this.mObject = object;
        this.mActorId = id;
    }

    public Object getmObject() {
        return mObject;
    }

    public void setmObject(Object object) {
        this.mObject = object;
    }

    public String getmActorId() {
        return mActorId;
    }

    public void setmActorId(String actorId) {
        this.mActorId = actorId;
    }
}
