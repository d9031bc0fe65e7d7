/*
 * Keeps a static map from interface class to implementation, guarded by the class lock. A later
 * registration replaces an earlier one, and an unregistered class returns null.
 */
package com.lanrerix.platform.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 逻辑对象注册表：按接口类注册，按接口类取出
 */
public class LogicFactory {

	private static final Map<Class<?>, Object> logics = new HashMap<Class<?>, Object>();

	public static synchronized void registerLogic(Class<?> clazz, Object logic) {
		logics.put(clazz, logic);
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> T getLogicByClass(Class<T> clazz) {
		return (T) logics.get(clazz);
	}
}
