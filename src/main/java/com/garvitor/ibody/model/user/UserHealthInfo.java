/*
 * Serializable record of a user's basic health data, grouped by measure: height, weight, BMI and
 * heart rate each have a value plus Offset, Time and UpdateTime strings, while exercise goal,
 * weight goal, exercise and sleep carry fewer companion fields. Height and weight are public
 * floats; every other field is a private String reached through a getter and setter that store and
 * return the value unchanged, with no parsing or checks. RegisterReq and UserLite each hold one as
 * a nested object.
 */
package com.garvitor.ibody.model.user;

import java.io.Serializable;

/**
 * 用户健康基本信息
 */
public class UserHealthInfo implements Serializable {
	/**
	 * Keeping this id fixed lets previously serialized instances still deserialize after
	 * compatible field changes; changing it makes reading them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -1738533536592994778L;

	/**
	 * Public as well as wrapped by getHeight and setHeight, so callers may bypass the accessors;
	 * it is 0.0 until set, which cannot be told apart from a real zero.
	 */
	public float height; // 身高
	private String heightOffset;
	private String heightUpdateTime;
	private String heightTime;

	/**
	 * Same as height: a public float that stays 0.0 until set.
	 */
	public float weight; // 体重
	private String weightOffset;
	private String weightUpdateTime;
	private String weightTime;

	/**
	 * Stored as a String with no link to height or weight; nothing here computes it, so it can
	 * disagree with them.
	 */
	private String bmi;
	private String bmiOffset;
	private String bmiUpdateTime;
	private String bmiTime;

	/**
	 * Heart rate is a String as well, unlike the float height and weight.
	 */
	private String heartRate;
	private String heartRateOffset;
	private String heartRateUpdateTime;
	private String heartRateTime;

	/**
	 * The exercise goal group has a type and a time but no Offset or UpdateTime field.
	 */
	private String exerciseGoal; // 目标运动里程
	private String exerciseGoalType;
	private String exerciseGoalTime;

	/**
	 * Weight goal is a String, separate from the float weight above.
	 */
	private String weightGoal;
	private String weightGoalTime;

	/**
	 * Exercise and sleep each have only a value and an UpdateTime.
	 */
	private String exerciseTime;
	private String exerciseUpdateTime;

	private String sleepTime;
	private String sleepUpdateTime;
	
	public String getHeightUpdateTime() {
		return heightUpdateTime;
	}

	public void setHeightUpdateTime(String heightUpdateTime) {
		this.heightUpdateTime = heightUpdateTime;
	}

	public String getWeightUpdateTime() {
		return weightUpdateTime;
	}

	public void setWeightUpdateTime(String weightUpdateTime) {
		this.weightUpdateTime = weightUpdateTime;
	}

	public String getBmiUpdateTime() {
		return bmiUpdateTime;
	}

	public void setBmiUpdateTime(String bmiUpdateTime) {
		this.bmiUpdateTime = bmiUpdateTime;
	}

	public String getHeartRateUpdateTime() {
		return heartRateUpdateTime;
	}

	public void setHeartRateUpdateTime(String heartRateUpdateTime) {
		this.heartRateUpdateTime = heartRateUpdateTime;
	}

	public String getExerciseUpdateTime() {
		return exerciseUpdateTime;
	}

	public void setExerciseUpdateTime(String exerciseUpdateTime) {
		this.exerciseUpdateTime = exerciseUpdateTime;
	}

	public String getSleepUpdateTime() {
		return sleepUpdateTime;
	}

	public void setSleepUpdateTime(String sleepUpdateTime) {
		this.sleepUpdateTime = sleepUpdateTime;
	}

	public String getExerciseTime() {
		return exerciseTime;
	}

	public void setExerciseTime(String exerciseTime) {
		this.exerciseTime = exerciseTime;
	}

	public String getSleepTime() {
		return sleepTime;
	}

	public void setSleepTime(String sleepTime) {
		this.sleepTime = sleepTime;
	}

	public String getHeightOffset() {
		return heightOffset;
	}

	public void setHeightOffset(String heightOffset) {
		this.heightOffset = heightOffset;
	}

	public String getHeightTime() {
		return heightTime;
	}

	public void setHeightTime(String heightTime) {
		this.heightTime = heightTime;
	}

	public String getWeightOffset() {
		return weightOffset;
	}

	public void setWeightOffset(String weightOffset) {
		this.weightOffset = weightOffset;
	}

	public String getWeightTime() {
		return weightTime;
	}

	public void setWeightTime(String weightTime) {
		this.weightTime = weightTime;
	}

	public String getBmiOffset() {
		return bmiOffset;
	}

	public void setBmiOffset(String bmiOffset) {
		this.bmiOffset = bmiOffset;
	}

	public String getBmiTime() {
		return bmiTime;
	}

	public void setBmiTime(String bmiTime) {
		this.bmiTime = bmiTime;
	}

	public String getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(String heartRate) {
		this.heartRate = heartRate;
	}

	public String getHeartRateOffset() {
		return heartRateOffset;
	}

	public void setHeartRateOffset(String heartRateOffset) {
		this.heartRateOffset = heartRateOffset;
	}

	public String getHeartRateTime() {
		return heartRateTime;
	}

	public void setHeartRateTime(String heartRateTime) {
		this.heartRateTime = heartRateTime;
	}

	public String getWeightGoal() {
		return weightGoal;
	}

	public void setWeightGoal(String weightGoal) {
		this.weightGoal = weightGoal;
	}

	public String getWeightGoalTime() {
		return weightGoalTime;
	}

	public void setWeightGoalTime(String weightGoalTime) {
		this.weightGoalTime = weightGoalTime;
	}

	/**
	 * Returns the public field as is, for example 0.0 on a new instance.
	 */
	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public String getBmi() {
		return bmi;
	}

	/**
	 * Accepts any string without checking it, including null or non-numeric text.
	 */
	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getExerciseGoal() {
		return exerciseGoal;
	}

	public void setExerciseGoal(String exerciseGoal) {
		this.exerciseGoal = exerciseGoal;
	}

	public String getExerciseGoalType() {
		return exerciseGoalType;
	}

	public void setExerciseGoalType(String exerciseGoalType) {
		this.exerciseGoalType = exerciseGoalType;
	}

	public String getExerciseGoalTime() {
		return exerciseGoalTime;
	}

	public void setExerciseGoalTime(String exerciseGoalTime) {
		this.exerciseGoalTime = exerciseGoalTime;
	}

	/**
	 * Lists all 25 fields grouped by measure; null Strings print as null and unset floats as 0.0,
	 * so the text for a new instance begins with height=0.0, heightOffset=null.
	 */
	@Override
	public String toString() {
		return "PDPUserHealthInfoDTO [height=" + height + ", heightOffset="
				+ heightOffset + ", heightTime=" + heightTime
				+ ", heightUpdateTime=" + heightUpdateTime + ", weight="
				+ weight + ", weightOffset=" + weightOffset + ", weightTime="
				+ weightTime + ", weightUpdateTime=" + weightUpdateTime
				+ ", bmi=" + bmi + ", bmiOffset=" + bmiOffset + ", bmiTime="
				+ bmiTime + ", bmiUpdateTime=" + bmiUpdateTime + ", heartRate="
				+ heartRate + ", heartRateOffset=" + heartRateOffset
				+ ", heartRateTime=" + heartRateTime + ", heartRateUpdateTime="
				+ heartRateUpdateTime + ", exerciseGoal=" + exerciseGoal
				+ ", exerciseGoalType=" + exerciseGoalType
				+ ", exerciseGoalTime=" + exerciseGoalTime + ", weightGoal="
				+ weightGoal + ", weightGoalTime=" + weightGoalTime
				+ ", exerciseTime=" + exerciseTime + ", exerciseUpdateTime="
				+ exerciseUpdateTime + ", sleepTime=" + sleepTime
				+ ", sleepUpdateTime=" + sleepUpdateTime + "]";
	}
	
}
