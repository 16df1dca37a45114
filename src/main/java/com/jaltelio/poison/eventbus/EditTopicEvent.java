/*
 * Carries an optional TopicDetail, a type nested in TopicDetailEvent, with the result code and
 * message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

/**
 * 编辑话题详情接口
 */
public class EditTopicEvent extends BaseHttpEvent {

    private TopicDetailEvent.TopicDetail topic;

    /**
     * topic stays null with this form; the other constructor sets it through setTopic.
     */
    public EditTopicEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }

    public EditTopicEvent(int retCode, String errMsg, TopicDetailEvent.TopicDetail topic) {
        super(retCode, errMsg);
        this.setTopic(topic);
    }

    public TopicDetailEvent.TopicDetail getTopic() {
        return topic;
    }

    public void setTopic(TopicDetailEvent.TopicDetail topic) {
        this.topic = topic;
    }
}
