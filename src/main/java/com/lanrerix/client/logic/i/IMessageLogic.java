package com.lanrerix.client.logic.i;

import com.lanrerix.client.model.MessageModel;
import com.lanrerix.platform.base.logic.IBaseLogic;

import java.util.ArrayList;

/**
 * 消息：从服务端取回存入msg表，列出、标记已读、未读数
 */
public interface IMessageLogic extends IBaseLogic {

	/**
	 * description ：向服务端请求消息，结果为REQUEST_SUCCESS或REQUEST_ERROR
	 */
	void requestMessage();

	/**
	 * description ：已存的消息，新的在前
	 */
	ArrayList<MessageModel> getMessageList();

	/**
	 * description ：把该类型的消息标为已读，发MESSAGE_READ
	 */
	void readMessage(MessageModel model);

	/**
	 * description ：未读消息数
	 */
	int getUnreadCount();
}
