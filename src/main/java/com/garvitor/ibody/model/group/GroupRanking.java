/*
 * Serializable entry giving a group's ranking and step count for one date.
 */
package com.garvitor.ibody.model.group;

import java.io.Serializable;

public class GroupRanking implements Serializable {

	private static final long serialVersionUID = -9152185024275031358L;

	public String date;
	public int ranking;
	public int steps;

}
