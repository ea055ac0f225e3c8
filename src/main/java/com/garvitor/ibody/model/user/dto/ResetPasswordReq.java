/*
 * Request holding the current and the new password; toString prints both.
 */
package com.garvitor.ibody.model.user.dto;

/**
 * bike_reset_password_req
 */
public class ResetPasswordReq {
	public String password;
	public String newPassword;

	@Override
	public String toString() {
		return "ResetPasswordReq [" + "password=" + password + ", newPassword="
				+ newPassword + "]";
	}
}
