/*
 * Serializable user profile snapshot carried in search and comment-list responses, bundling
 * identity strings with extension, health, exercise-total and ranking objects. toUser turns it
 * into a User.
 */
package com.garvitor.ibody.model.user;

import com.garvitor.ibody.model.rank.ExerciseDataInTotal;
import com.garvitor.ibody.model.rank.RankingInfo;

import java.io.Serializable;

/**
 * UserInfo
 */
public class UserLite implements Serializable {
	private static final long serialVersionUID = -8901391259507408028L;
	public String userID;
	public String nickNameInFamily;// 家庭成员的昵称
	public String nickName;
	public String email;
	public String resume;
	public String mobile;
	public String identity;
	public String sex;
	public String address;
	public String city;
	public String birthday;
	public String createtime;

	public UserEX userEX;

	public UserHealthInfo userHealthInfo;
	
	public ExerciseDataInTotal exerciseDataInTotal;

	public RankingInfo lastSevenStepRankInfo;
	
	/**
	 * Builds a new User from 13 fields; nickNameInFamily, exerciseDataInTotal and
	 * lastSevenStepRankInfo are not carried over. userEX and userHealthInfo are assigned by
	 * reference, so both objects share them and an edit made through one shows in the other.
	 */
	public User toUser()
	{
		User user = new User();
		user.userID = userID;
		user.email = email;
		user.mobile = mobile;
		user.nickName = nickName;
		user.birthday = birthday;
		user.sex = sex;
		user.city = city;
		user.identity = identity;
		user.resume = resume;
		user.address = address;
		user.createtime = createtime;
		user.userEX = userEX;
		user.userHealthInfo = userHealthInfo;
		return user;
	}
		
}
