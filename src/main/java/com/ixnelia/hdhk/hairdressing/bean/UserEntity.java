/*
 * Holds only a login flag, written through setLogin.
 */
package com.ixnelia.hdhk.hairdressing.bean;

/**
 * 用户登录状态
 */
public class UserEntity {
	private boolean login;

	public void setLogin(boolean login) {
		this.login = login;
	}
}
