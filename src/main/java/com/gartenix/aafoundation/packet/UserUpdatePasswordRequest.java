/*
 * Carries two String values, password and password_new, through plain getters and setters, and
 * overrides nothing from Request.
 */
package com.gartenix.aafoundation.packet;

/**
 * 修改密码请求类
 * 参数：password:旧密码  password_new:新密码
 */
public class UserUpdatePasswordRequest extends Request {
	/**
	 * password:旧密码  password_new:新密码
	 */
	private String password;
	private String password_new;

	public String getPassword() {
		return password;
	}

	public String getPassword_new() {
		return password_new;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	public void setPassword_new(String password_new) {
		this.password_new = password_new;
	}

}
