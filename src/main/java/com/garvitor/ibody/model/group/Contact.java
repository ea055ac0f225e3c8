/*
 * Holds one address-book contact with its linked user info. Equality and hashing depend only on
 * number, so contacts that differ in name or user fields still match in sets and maps.
 */
package com.garvitor.ibody.model.group;

import java.io.Serializable;

public class Contact implements Serializable{
	private static final long serialVersionUID = -7222361594385532603L;
	public String name;
    public String number;
    public String sortKey;
    public String userNickName;// 用户昵称
    public String headerPicUrl;// 头像url
    public String userID;      // 用户id
    public int inviteStatus;  // 邀请状态
    
    @Override
    public int hashCode() {
        int result = 1;
        // This matches equals: a null number hashes to 31, and two null numbers count as equal.
        result = 31 * result + (this.number == null ? 0 : this.number.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The instanceof test lets a subclass compare equal to a Contact with the same number.
        if (!(obj instanceof Contact)) {
            return false;
        }
        Contact contact = (Contact) obj;
        if (this.number == null) {
            if (contact.number != null) {
                return false;
            }
        } else if (!this.number.equals(contact.number)) {
            return false;
        }
        return true;
    }
}
