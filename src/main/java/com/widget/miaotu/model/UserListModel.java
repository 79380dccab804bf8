/*
 * Carries a list of User records next to a map from string keys to IdentityModel lists; nothing
 * here links a map key to a user in the list.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;
import java.util.Map;

public class UserListModel extends BaseModel {

	ArrayList<User> userList;
	/**
	 * Both getters return the stored collections themselves, and both stay null until set.
	 */
	Map<String, ArrayList<IdentityModel>> userIdentiKeyList;

	public ArrayList<User> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<User> userList) {
		this.userList = userList;
	}

	public Map<String, ArrayList<IdentityModel>> getUserIdentiKeyList() {
		return userIdentiKeyList;
	}

	public void setUserIdentiKeyList(Map<String, ArrayList<IdentityModel>> userIdentiKeyList) {
		this.userIdentiKeyList = userIdentiKeyList;
	}

	@Override
	public String toString() {
		return "UserListModel{" +
				"userList=" + userList +
				", userIdentiKeyList=" + userIdentiKeyList +
				'}';
	}
}
