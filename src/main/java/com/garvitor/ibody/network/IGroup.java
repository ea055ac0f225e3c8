/*
 * Declares the group operations: creating, editing and deleting groups; membership (invite, apply,
 * approve, list applicants and members, remove); rankings; permissions; and group messages with
 * their comments and likes. Creation and editing return the resulting Group. The membership
 * changes, the permission update, the deletions and the like cancellation return nothing, so their
 * outcome is not carried in a return value. Apart from getGroupMsg, which returns a GroupMsg,
 * every get, search and sync call takes a request object and returns a response object. The
 * comment sync and the message sync share the GroupInfoReq and GroupInfoResp types.
 */
package com.garvitor.ibody.network;

import com.garvitor.ibody.model.group.Group;
import com.garvitor.ibody.model.group.GroupMsg;
import com.garvitor.ibody.model.group.dto.AddGroupReq;
import com.garvitor.ibody.model.group.dto.ApplyAddGroupReq;
import com.garvitor.ibody.model.group.dto.ApproveAddGroupReq;
import com.garvitor.ibody.model.group.dto.DelGroupMsgCmtReq;
import com.garvitor.ibody.model.group.dto.DelGroupReq;
import com.garvitor.ibody.model.group.dto.DelUserInGroupReq;
import com.garvitor.ibody.model.group.dto.GetGroupApplyUserListReq;
import com.garvitor.ibody.model.group.dto.GetGroupApplyUserListResp;
import com.garvitor.ibody.model.group.dto.GetGroupAuthReq;
import com.garvitor.ibody.model.group.dto.GetGroupAuthResp;
import com.garvitor.ibody.model.group.dto.GetGroupByIDReq;
import com.garvitor.ibody.model.group.dto.GetGroupByIDResp;
import com.garvitor.ibody.model.group.dto.GetGroupLastRankingListReq;
import com.garvitor.ibody.model.group.dto.GetGroupLastRankingListResp;
import com.garvitor.ibody.model.group.dto.GroupInfoReq;
import com.garvitor.ibody.model.group.dto.GroupInfoResp;
import com.garvitor.ibody.model.group.dto.GroupMsgCmtReq;
import com.garvitor.ibody.model.group.dto.GroupMsgCmtResp;
import com.garvitor.ibody.model.group.dto.GroupMsgListReq;
import com.garvitor.ibody.model.group.dto.GroupMsgListResp;
import com.garvitor.ibody.model.group.dto.GroupMsgPositiveReq;
import com.garvitor.ibody.model.group.dto.GroupMsgReq;
import com.garvitor.ibody.model.group.dto.InviteAddGroupReq;
import com.garvitor.ibody.model.group.dto.LastNDaysRankingsInGroupReq;
import com.garvitor.ibody.model.group.dto.LastNDaysRankingsInGroupResp;
import com.garvitor.ibody.model.group.dto.ModifyGroupReq;
import com.garvitor.ibody.model.group.dto.MyGroupReq;
import com.garvitor.ibody.model.group.dto.MyGroupResp;
import com.garvitor.ibody.model.group.dto.RankingsInGroupReq;
import com.garvitor.ibody.model.group.dto.RankingsInGroupResp;
import com.garvitor.ibody.model.group.dto.SearchGroupByNameReq;
import com.garvitor.ibody.model.group.dto.SearchGroupByNameResp;
import com.garvitor.ibody.model.group.dto.SetGroupAuthReq;
import com.garvitor.ibody.model.group.dto.SynMyGroupReq;
import com.garvitor.ibody.model.group.dto.SynMyGroupResp;
import com.garvitor.ibody.model.group.dto.UserInGroupReq;
import com.garvitor.ibody.model.group.dto.UserInGroupResp;
import com.garvitor.ibody.model.group.dto.WeekRankingsInGroupReq;
import com.garvitor.ibody.model.group.dto.WeekRankingsInGroupResp;

/**
 * Two methods share the name getRankingsInGroup and differ only in parameter type,
 * RankingsInGroupReq versus WeekRankingsInGroupReq, each with its own response type. Java picks
 * the overload at compile time from the argument's declared type, so changing a variable's
 * declared request type switches which query runs. Implementers must supply both overloads.
 * Ranking data is reachable through four calls in this interface: getGroupLastRankingList, the two
 * getRankingsInGroup overloads and getLastNDaysRankingsInGroup, each with its own request and
 * response classes.
 */
public interface IGroup {

	/**
	 * 创建群组 [需要Access-Token]
	 */
	Group addGroup(AddGroupReq addGroupReq);

	/**
	 * 修改群组 [需要Access-Token]
	 */
	Group modifyGroup(ModifyGroupReq modifyGroupReq);

	/**
	 * 删除群组，只有创建用户可删除 [需要Access-Token]
	 */
	void delGroup(DelGroupReq delGroupReq);

	/**
	 * 邀请用户加入某个群
	 */
	void inviteAddGroup(InviteAddGroupReq inviteAddGroupReq);

	/**
	 * 申请加入群 [需要Access-Token]
	 */
	void applyAddGroup(ApplyAddGroupReq applyAddGroupReq);

	/**
	 * 群管理审批申请用户
	 */
	void approveAddGroup(ApproveAddGroupReq approveAddGroupReq);

	/**
	 * 获取群组中的前7天的排名，由当前的日期前推7天
	 */
	GetGroupLastRankingListResp getGroupLastRankingList(
			GetGroupLastRankingListReq getGroupLastRankingListReq);

	/**
	 * 获取特定群组信息
	 */
	GetGroupByIDResp getGroupByID(GetGroupByIDReq getGroupByIDReq);

	/**
	 * 获取我的群组 [需要Access-Token]
	 */
	MyGroupResp getMyGroup(MyGroupReq myGroupReq);

	/**
	 * 同步一定时间内我的群组[需要Access-Token]
	 */
	SynMyGroupResp synMyGroup(SynMyGroupReq synMyGroupReq);

	/**
	 * 搜索群组 [需要Access-Token]
	 */
	SearchGroupByNameResp searchGroupByName(
			SearchGroupByNameReq searchGroupByNameReq);

	/**
	 * 获取群组申请用户列表，群主或者群管理 [需要Access-Token]
	 */
	GetGroupApplyUserListResp getGroupApplyUserList(
			GetGroupApplyUserListReq getGroupApplyUserListReq);

	/**
	 * 获取群组报名列表 [需要Access-Token]
	 */
	UserInGroupResp getUserInGroup(UserInGroupReq userInGroupReq);

	/**
	 * 从群组中删除用户，群主或者群管理,或者用户自己退出群 [需要Access-Token]
	 */
	void delUserInGroup(DelUserInGroupReq delUserInGroupReq);

	/**
	 * 获取当日之前6天运动排名（含当日）
	 */
	RankingsInGroupResp getRankingsInGroup(
			RankingsInGroupReq rankingsInGroupReq);

	/**
	 * 获取第offsetWeek到第offsetWeek + week周的排名
	 */
	LastNDaysRankingsInGroupResp getLastNDaysRankingsInGroup(
			LastNDaysRankingsInGroupReq lastNDaysRankingsInGroupReq);

	/**
	 * 群组暂时取消汇总前7天的排名数据查询，只按日统计 [需要Access-Token]
	 */
	WeekRankingsInGroupResp getRankingsInGroup(
			WeekRankingsInGroupReq weekRankingsInGroupReq);

	/**
	 * 获取群组权限[需要Access-Token]
	 */
	GetGroupAuthResp getGroupAuth(GetGroupAuthReq getGroupAuthReq);

	/**
	 * 修改群组权限中特定项的权限值[需要Access-Token]
	 */
	void setGroupAuth(SetGroupAuthReq setGroupAuthReq);

	/**
	 * 增加群消息评论[需要Access-Token]
	 */
	GroupMsgCmtResp addGroupMsgCmt(GroupMsgCmtReq groupMsgCmtReq);

	/**
	 * 群管理或者评论的创建人凭借此id删除该评论,如果用户评论了同一条信息，那么可以批量删除其拥有的该条信息的所有评论
	 */
	void delGroupMsgCmtByID(DelGroupMsgCmtReq delGroupMsgCmtReq);

	/**
	 * 同步指定信息的评论at、新增、删除[需要Access-Token]
	 */
	GroupInfoResp synGroupCmtInfo(GroupInfoReq groupInfoReq);

	/**
	 * 取消群组消息点赞
	 */
	void cancleGroupMsgPositive(GroupMsgPositiveReq groupMsgPositiveReq);

	/**
	 * 同步消息的赞、新增、删除[需要Access-Token]
	 */
	GroupInfoResp synGroupMsgInfo(GroupInfoReq groupInfoReq);

	/**
	 * 新增群组消息[需要Access-Token]
	 */
	GroupMsg getGroupMsg(GroupMsgReq groupMsgReq);

	/**
	 * 获取群消息
	 */
	GroupMsgListResp getGroupMsgList(GroupMsgListReq groupMsgListReq);

}
