/*
 * Event pairing a TagsParentEntity with a ResourceInfo list; the constructor routes both through
 * the setters, so any logic added to those setters also runs at construction, and each value is
 * stored as given.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TagsParentEntity;

import java.util.ArrayList;

public class JxBookListTagsEvent extends BaseHttpEvent{
	private TagsParentEntity entity;
	private ArrayList<ResourceInfo> list;
	public JxBookListTagsEvent(int flag, String data,TagsParentEntity entity,ArrayList<ResourceInfo> infoLists) {
		super(flag, data);
		setEntity(entity);
		setList(infoLists);
	}
	public TagsParentEntity getEntity() {
		return entity;
	}
	public void setEntity(TagsParentEntity entity) {
		this.entity = entity;
	}
	public ArrayList<ResourceInfo> getList() {
		return list;
	}
	public void setList(ArrayList<ResourceInfo> list) {
		this.list = list;
	}
}
