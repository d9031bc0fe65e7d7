/*
 * Fetches messages from the server and stores new ones in the local message table through
 * MessageDao. The message list, unread count and read marking all work on that stored copy. The
 * reply to requestMessage only updates storage, so the list must be reread afterwards through
 * getMessageList.
 */
package com.lanrerix.client.logic;

import android.content.Context;

import com.lanrerix.client.common.LogicMessageType.MsgMessage;
import com.lanrerix.client.logic.db.MessageDao;
import com.lanrerix.client.logic.i.IMessageLogic;
import com.lanrerix.client.model.MessageModel;
import com.lanrerix.platform.base.logic.BaseLogic;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.message.RequestMessage;
import com.lanrerix.platform.request.message.data.MessageItem;
import com.lanrerix.platform.request.message.data.MessageResult;

import java.util.ArrayList;

public class MessageLogic extends BaseLogic implements IMessageLogic {

	public MessageLogic(Context context) {
		super(context);
	}

	@Override
	public void requestMessage() {
		new RequestMessage(new IReturnCallback<MessageResult>() {
			@Override
			public void onReturn(boolean success, MessageResult result) {
				if (success && result.code == 0) {
					ArrayList<MessageModel> list = new ArrayList<MessageModel>();
					// Every item of a good reply is wrapped as a MessageModel before storing.
					for (MessageItem item : result.messageList) {
						list.add(new MessageModel(item));
					}
					// 同类型、标题、日期的消息只存一次
					boolean saved = MessageDao.getInstance(mContext).insertNew(list);
					// A false result from insertNew turns a good reply into REQUEST_ERROR.
					sendMessage(saved ? MsgMessage.REQUEST_SUCCESS : MsgMessage.REQUEST_ERROR, result);
				} else {
					sendMessage(MsgMessage.REQUEST_ERROR, result);
				}
			}
		}).send();
	}

	@Override
	public ArrayList<MessageModel> getMessageList() {
		return MessageDao.getInstance(mContext).getMessage();
	}

	@Override
	public void readMessage(MessageModel model) {
		// Only the model's type is passed to the DAO. The model itself then goes out with
		// MESSAGE_READ.
		MessageDao.getInstance(mContext).updateRead(model.type);
		sendMessage(MsgMessage.MESSAGE_READ, model);
	}

	@Override
	public int getUnreadCount() {
		return MessageDao.getInstance(mContext).getUnreadCount();
	}
}
