/*
 * Holds one private user_id string, with no accessors or constructor.
 */
package com.abc.oa.test;

public class Cond
{
	private String user_id;
}
