/*
 * A request to join a group, carrying the group id, the applicant's id, the verification message
 * and the applicant.
 */
package com.garvitor.ibody.model.group;

import com.garvitor.ibody.model.user.UserLite;

public class GroupApplyInfo {
    public String groupID;//群组id
    public String userID;//申请人的id
    public String authMsg;//申请验证消息
    public UserLite user;
}
