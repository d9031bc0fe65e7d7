/*
 * Type list reply. array receives each type name in the order the reply lists them.
 */
package com.lanrerix.platform.request.user.data;

import com.lanrerix.platform.base.data.CommonResult;

import java.util.ArrayList;

/**
 * 类型列表
 */
public class TypeListResult extends CommonResult {
	private static final long serialVersionUID = 1L;
	public ArrayList<String> array = new ArrayList<String>();
}
