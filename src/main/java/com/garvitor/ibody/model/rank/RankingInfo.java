/*
 * Serializable holder for one user's ranking entry. It carries a step count and two long rank
 * values, and can embed a UserEX object.
 */
package com.garvitor.ibody.model.rank;

import com.garvitor.ibody.model.user.UserEX;

import java.io.Serializable;

public class RankingInfo implements Serializable {
	private static final long serialVersionUID = 5898439341415446171L;
	public String userID;
	public String nickName;
	public String sex;
	public long steps;
	public long rank;
	public long grank;
	public String deviceCode;
	public UserEX userEX;

	/**
	 * Includes every field except sex and userEX, so neither appears in log or debug output.
	 */
	public String toString() {
		return "userID = " + userID + ", nickName = " + nickName + ", steps = "
				+ steps + ", rank = " + rank + ", grank = " + grank
				+ ", deviceCode = " + deviceCode;
	}
}
