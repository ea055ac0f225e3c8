/*
 * Declares account and user operations. The calls login, register, bindAccount and thirdLogin each
 * turn their own request type into a User, so code after any of these sign-in paths can handle the
 * result the same way. The call getUserInfo takes no argument and also returns a User, and
 * modifyUserInfo takes a User and returns a User. Password reset, forgotten password,
 * verification-code sending, feedback and marking messages read are void, so their outcome is not
 * carried in a return value.
 */
package com.garvitor.ibody.network;

import com.garvitor.ibody.model.about.FeedbackReq;
import com.garvitor.ibody.model.message.dto.GetMyUnReadMsgReq;
import com.garvitor.ibody.model.message.dto.GetMyUnReadMsgResp;
import com.garvitor.ibody.model.message.dto.SetMyMsgReadFlagReq;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.model.user.dto.BindAccountReq;
import com.garvitor.ibody.model.user.dto.ForgetPasswordReq;
import com.garvitor.ibody.model.user.dto.InviteRegisterReq;
import com.garvitor.ibody.model.user.dto.InviteRegisterResp;
import com.garvitor.ibody.model.user.dto.IsRegisteredReq;
import com.garvitor.ibody.model.user.dto.IsRegisteredRes;
import com.garvitor.ibody.model.user.dto.LoginReq;
import com.garvitor.ibody.model.user.dto.RegisterReq;
import com.garvitor.ibody.model.user.dto.ResetPasswordReq;
import com.garvitor.ibody.model.user.dto.SearchUsersByAccountReq;
import com.garvitor.ibody.model.user.dto.SearchUsersByAccountResp;
import com.garvitor.ibody.model.user.dto.SearchUsersByNameReq;
import com.garvitor.ibody.model.user.dto.SearchUsersByNameResp;
import com.garvitor.ibody.model.user.dto.SendVerfCodeReq;
import com.garvitor.ibody.model.user.dto.ThirdLoginReq;
import com.garvitor.ibody.model.user.dto.UserCmdListReq;
import com.garvitor.ibody.model.user.dto.UserCmdListResp;
import com.garvitor.ibody.model.user.dto.UserCmtReq;
import com.garvitor.ibody.model.user.dto.UserCmtResp;

/**
 * Message handling pairs getMyUnReadMsg with setMyMsgReadFlag; the interface itself imposes no
 * call order between them. User search comes in two forms with separate request and response
 * types, searchUsersByAccount and searchUsersByNickName. The last three methods cover inviting
 * registration, adding a user comment and listing user comments. The listing uses the
 * UserCmdListReq and UserCmdListResp types.
 */
public interface IUser {

	/**
	 * 获取用户数据 [需要Access-Token]
	 */
	User getUserInfo();

	/**
	 * 修改用户部分数据 [需要Access-Token]
	 */
	User modifyUserInfo(User user);

	/**
	 * 添加用户反馈意见 [需要Access-Token]
	 */
	void addFeedback(FeedbackReq fReq);

	/**
	 * 重置密码，必须携带Access-Token且与用户名同用户
	 */
	void resetPassword(ResetPasswordReq resetPasswordReq);

	/**
	 * 登录
	 */
	User login(LoginReq loginReq);

	/**
	 * 注册
	 */
	User register(RegisterReq registerReq);

	/**
	 * 用户是否注册
	 */
	IsRegisteredRes isRegistered(IsRegisteredReq isRegistered);

	/**
	 * 发送验证码
	 */
	void sendVerfCode(SendVerfCodeReq sendVerfCodeReq);

	/**
	 * 绑定已有用户
	 */
	User bindAccount(BindAccountReq bindAccountReq);

	/**
	 * 忘记密码
	 */
	void forgetPassword(ForgetPasswordReq forgetPasswordReq);

	/**
	 * 第三方登录
	 */
	User thirdLogin(ThirdLoginReq thirdLoginReq);

	/**
	 * 获取我的消息[需要Access-Token]
	 */
	GetMyUnReadMsgResp getMyUnReadMsg(GetMyUnReadMsgReq getMyUnReadMsgReq);

	/**
	 * 修改我的未读信息已读标志[需要Access-Token]
	 */
	void setMyMsgReadFlag(SetMyMsgReadFlagReq setMyMsgReadFlagReq);

	/**
	 * 搜索用户 根据邮箱手机用户名精确查找用户
	 */
	SearchUsersByAccountResp searchUsersByAccount(
			SearchUsersByAccountReq searchUsersByAccountReq);

	/**
	 * 搜索用户 根据昵称模糊查找用户
	 */
	SearchUsersByNameResp searchUsersByNickName(
			SearchUsersByNameReq searchUsersByNicNameReq);

	/**
	 * 1,邀请好友接口
	 */
	InviteRegisterResp inviteRegister(InviteRegisterReq inviteRegisterReq);

	/**
	 * 2,给用户增加评论
	 */
	UserCmtResp addUserCmt(UserCmtReq userCmtReq);

	/**
	 * 3,获取用户评论列表
	 */
	UserCmdListResp getUserCmdList(UserCmdListReq userCmdListReq);
}
