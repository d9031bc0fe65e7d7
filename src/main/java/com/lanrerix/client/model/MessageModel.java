/*
 * Adds a read state to a message item and can be built from an existing item.
 */
package com.lanrerix.client.model;

import com.lanrerix.platform.request.message.data.MessageItem;

/**
 * <p>
 * 消息数据模型实体类
 * 
 */
public class MessageModel extends MessageItem {

    /**
     * 消息阅读状态
     */
    public int state;

    public MessageModel() {

    }

    /**
     * Copies ten fields by assignment; state stays 0 and a null item throws NullPointerException.
     */
    public MessageModel(MessageItem item) {
        this.content = item.content;
        this.date = item.date;
        this.icon = item.icon;
        this.img = item.img;
        this.instroduction = item.instroduction;
        this.title = item.title;
        this.type = item.type;
        this.url = item.url;
        this.version = item.version;
        this.id = item.id;
    }
}
