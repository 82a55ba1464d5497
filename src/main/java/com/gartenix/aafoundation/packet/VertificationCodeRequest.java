package com.gartenix.aafoundation.packet;

/**
 * 请求验证码请求类
 */
public class VertificationCodeRequest extends Request {
}
