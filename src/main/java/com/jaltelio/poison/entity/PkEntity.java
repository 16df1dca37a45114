/*
 * Pairs a flag string with one PkInfo value kept in the map field; both are set and read without
 * checks.
 */
package com.jaltelio.poison.entity;

import java.io.Serializable;

/**
 *　PK详情
 */
public class PkEntity implements Serializable {
	private String flag;
	private PkInfo map;
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public PkInfo getMap() {
		return map;
	}
	public void setMap(PkInfo map) {
		this.map = map;
	}

	
}
