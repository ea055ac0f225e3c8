package com.garvitor.ibody.model.message;

/**
 * A pushed pass-through message: m message id, y message type, n sender nickname, i group id (or
 * a comment id whose first 16 characters are the owner's user id), c group name, u page url and
 * t text (type 1).
 */
public class ResponsePullMsg {
	public String m;
	public int y;
	public String n;
	public String i;
	public String c;
	public String u;
	public String t;

	public String getM() { return m; }
	public int getY() { return y; }
	public String getN() { return n; }
	public String getI() { return i; }
	public String getC() { return c; }
	public String getU() { return u; }
	public String getT() { return t; }
}
