/*
 * Registration check result as a string; REGISTERED is "0" and UNREGISTERED is "1", so compare
 * against these constants.
 */
package com.garvitor.ibody.model.user.dto;

/**
 * bike_is_registered_res
 */
public class IsRegisteredRes {
	public final static String UNREGISTERED = "1";
	public final static String REGISTERED = "0";
	public String isRegistered;

	@Override
	public String toString() {
		return "IsRegisteredRes [isRegistered=" + isRegistered + "]";
	}
}
