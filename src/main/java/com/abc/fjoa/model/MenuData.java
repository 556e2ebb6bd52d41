/*
 * Holds five static, initially empty string lists that any code in the process reads and fills in
 * place.
 */
package com.abc.fjoa.model;

import java.util.ArrayList;
import java.util.List;

public class MenuData {
	
	public static List<String> contexts = new ArrayList<String>();
	public static List<String> actions = new ArrayList<String>();
	public static List<String> permissions = new ArrayList<String>();
	public static List<String> pictures = new ArrayList<String>();
	public static List<String> buttons = new ArrayList<String>();
	
}
