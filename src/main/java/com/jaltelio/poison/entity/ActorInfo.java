/*
 * Profile of one film person for a detail page header: names, picture, sex, birth data, a long
 * biography and a list of still image strings. foreignName, constellation, birthplace, aboutLarge
 * and actorStills have getters only. actorStills stays null until something fills it.
 */
package com.jaltelio.poison.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 影人资料（影人详情页的头部）
 */
public class ActorInfo implements Serializable {
	private String name;
	private String foreignName;
	private String pic;
	private String sex;
	private String birthday;
	private String constellation;
	private String birthplace;
	private String aboutLarge;
	private ArrayList<String> actorStills;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getForeignName() {
		return foreignName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public String getAboutLarge() {
		return aboutLarge;
	}

	public ArrayList<String> getActorStills() {
		return actorStills;
	}

}
