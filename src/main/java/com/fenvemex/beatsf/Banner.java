/*
 * Holds a banner's image URL, redirect link and id, set by constructor.
 */
package com.fenvemex.beatsf;

public class Banner{
	public String imageredirecturl=null;
	public String imageurl=null;
	public String id=null;
	
	public Banner(String link,String imgurl,String Id)
	{
		this.imageredirecturl=link;
		this.imageurl=imgurl;
		this.id=Id;
	}
}
