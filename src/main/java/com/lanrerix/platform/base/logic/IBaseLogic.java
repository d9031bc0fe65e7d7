package com.lanrerix.platform.base.logic;

/**
 * 所有逻辑接口的基接口
 */
public interface IBaseLogic {
}
