/*
 * A batch of messages and comments synced for one group.
 */
package com.garvitor.ibody.model.group;

import java.util.ArrayList;

public class SynGroupInfo {
         public ArrayList<GroupMsg>gMsgList; 
         public ArrayList<GroupMsgCmt>gCmtList; 
         public String groupID;
}
