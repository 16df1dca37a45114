/*
 * Event carrying an InfoEntity result; the second constructor passes an empty data string and
 * stores the given entity.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.InfoEntity;

public class GetMyInfoEvent extends BaseHttpEvent{
	/**
	 * Stays null when the flag-and-data constructor is used.
	 */
	private InfoEntity infoEntity;

	public GetMyInfoEvent(int flag, String data)
	{
		super(flag, data);
	}

	public GetMyInfoEvent(int flag, InfoEntity infoEntity)
	{
		super(flag, "");
		this.setInfoEntity(infoEntity);
	}

	public InfoEntity getInfoEntity(){
		return infoEntity;
	}

	public void setInfoEntity(InfoEntity infoEntity){
		this.infoEntity = infoEntity;
	}
}
