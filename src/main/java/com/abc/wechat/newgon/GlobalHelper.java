/*
 * Lazy singleton: getInstance creates one instance on first call, then reuses it.
 */
package com.abc.wechat.newgon;

public class GlobalHelper {
	
	private GlobalHelper()
	{
	
	}
	
	private static GlobalHelper instance = null;
	
	public static GlobalHelper getInstance()
	{
		if( instance == null )
			instance = new GlobalHelper();
		return instance;
	}

}
