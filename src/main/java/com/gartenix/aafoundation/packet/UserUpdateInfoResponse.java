package com.gartenix.aafoundation.packet;

/**
 * 修改用户信息响应类
 */
public final class UserUpdateInfoResponse extends Response {

}
