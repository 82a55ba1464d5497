package com.gartenix.aafoundation.packet;

/**
 * 文件上传请求
 */
public class UploadFileRequst extends Request
{

}
