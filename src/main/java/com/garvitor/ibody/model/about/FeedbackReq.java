package com.garvitor.ibody.model.about;

/**
 * A user's feedback for IUser.addFeedback: the text typed on the feedback screen and the client
 * description it builds (app version, phone model, system).
 */
public class FeedbackReq {
	public String content;
	public String clientInfo;
}
