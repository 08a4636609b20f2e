package com.obtalor.sdk.user.model;

/**
 * 登录的用户
 */
public class UserModel {
}
