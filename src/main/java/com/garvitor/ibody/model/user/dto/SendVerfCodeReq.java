/*
 * Request whose only field is a mobile number.
 */
package com.garvitor.ibody.model.user.dto;

/**
 * bike_send_verf_code_req
 */
public class SendVerfCodeReq {
	public String mobile;
}
