package com.dorvaza.models;

/**
 * A user playlist as DBHelper lists it: its row id and its name.
 */
public class ItemPlayList
{
	private String id;
	private String name;

	public ItemPlayList(String id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}
}
