/*
 * Holds a flag, two ints, a public JSON object and a string, with no methods.
 */
package com.f.a.a;

import c.a.et;

import org.json.JSONObject;

public class e extends et{

	boolean b;
	
	int c;
	
	int d;
	
	public JSONObject a;
	
	String e;
}
