/*
 * Holds private cmd, sid and key strings, with no accessors or constructor.
 */
package com.abc.oa.test;

public class RequestBean
{
	private String cmd;
	private String sid;
	private String key;
}
