/*
 * Holds a JSON object given at construction, returned by a(), beside the outer b_2; b() returns
 * the inherited d.
 */
package com.f.a.a;

import c.a.es;

import org.json.JSONObject;

public final class c_2 extends es{
	
	private JSONObject e;

	final b_2 a;
	
	public c_2(b_2 outer, JSONObject json){
		this.a = outer;
		this.e = json;
	}
	
	@Override
	public final JSONObject a() {
		return e;
	}
	
	@Override
	public final String b() {
		return d;
	}

}
