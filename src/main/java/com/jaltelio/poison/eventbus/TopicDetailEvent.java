package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the topic detail and of the topic discussion requests, which share this event.
 * The request code passed in is ignored by the constructors that carry data: they set the flag to
 * TOPIC or TOPIC_COMMENTS, the codes the receivers switch on. The two-argument form is the
 * failure, with the message to show.
 */
public class TopicDetailEvent extends BaseHttpEvent {
	public static final int TOPIC = 6;
	public static final int TOPIC_COMMENTS = 7;
	private TopicDetail topic;
	private ArrayList<ResourceInfo> topicComments;

	public TopicDetailEvent(int flag, String msg) {
		super(flag, msg);
	}

	public TopicDetailEvent(int flag, String msg, TopicDetail topic) {
		super(TOPIC, msg);
		this.topic = topic;
	}

	public TopicDetailEvent(int flag, String msg, ArrayList<ResourceInfo> topicComments) {
		super(TOPIC_COMMENTS, msg);
		this.topicComments = topicComments;
	}

	public TopicDetail getTopic() {
		return topic;
	}

	public ArrayList<ResourceInfo> getTopicComments() {
		return topicComments;
	}

	/**
	 * A topic, parsed by Gson from the "map" of view_topic (and from the topic ranking list).
	 * Serializable because the edit screens take it through a Bundle.
	 */
	public static class TopicDetail implements Serializable {
		private String id;
		private String title;
		private String cover;
		private String description;
		/** The id of the user who created the topic. */
		private String userid;
		private int talkcount;
		private int readcount;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getUserid() {
			return userid;
		}

		public int getTalkcount() {
			return talkcount;
		}

		public int getReadcount() {
			return readcount;
		}
	}
}
