/*
 * Head upload reply. retcode and msg come from CommonResult, and file comes from the file tag.
 */
package com.lanrerix.platform.request.user.data;

import com.lanrerix.platform.base.data.CommonResult;

/**
 * 上传头像结果
 */
public class UserImage extends CommonResult {
	private static final long serialVersionUID = 1L;
	public String file;		//保存后的图片地址
}
