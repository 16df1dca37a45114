/*
 * Describes one film in a person's filmography: its id, name, poster address and release date,
 * plus the actor name and the directors, all held as sent.
 */
package com.jaltelio.poison.entity;

import java.io.Serializable;

/**
 * 影人参演的一部作品
 */
public class MvActorInfos implements Serializable {
	/**
	 * mvId, movieName, moivePic and releaseDate have getters only, so they can be filled only by
	 * code that writes the fields directly.
	 */
	private int mvId;
	private String movieName;
	private String moivePic;
	private String releaseDate;
	private String actorName;
	private String directors;

	public int getMvId() {
		return mvId;
	}

	public String getMovieName() {
		return movieName;
	}

	public String getMoivePic() {
		return moivePic;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public String getActorName() {
		return actorName;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	public String getDirectors() {
		return directors;
	}

	public void setDirectors(String directors) {
		this.directors = directors;
	}

}
