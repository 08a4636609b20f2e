package com.obtalor.sdk.user;

import android.content.Context;

import com.obtalor.sdk.user.model.UserModel;

/**
 * 用户模块
 */
public interface IUser {
	UserModel getCurrentLoginedUser();

	UserModel doLogin(Context context);

	String getUid();

	String getUuid();

	String getNickname();

	void syncLocalNickName(String nickName);

	String updateUserInfo(String nickname, String iconurl);
}
