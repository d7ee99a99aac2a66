/*
 * Holds two int mode constants: create as 0 and open as 1.
 */
package com.fenvemex.beatsf;

public class SelectionMode 
{
	public final static int MODE_CREATE = 0;
	public final static int MODE_OPEN = 1;
}
