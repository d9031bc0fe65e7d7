/*
 * Holds one contact's id, name, numbers and pinyin forms, plus a number chosen for dialing and
 * flags for a service number and for showing the first letter; every field is read and written
 * through plain getters and setters with no checks.
 */
package com.lanrerix.client.model;

import java.util.ArrayList;

/**
 * <p>
 * 联系人模型类
 * 
 */
public class ContactModel {

    /**
     * 调用的电话号码
     */
    private String callNo;
    /**
     * 是否是客服主提供的电话
     */
    private boolean ISSERVICETEL = false;
    /**
     * 联系人的id
     */
    private long id;
    /**
     * 联系人姓名
     */
    private String name;

    /**
     * 联系人电话列表
     */
    private ArrayList<NumberModel> phoneList;

    /**
     * 联系人姓名的拼音
     */
    private String pinyin;
    /**
     * 联系人姓名的拼音首字母
     */
    private String jianpin;
    /**
     * Set only through setFirstLetter; nothing here derives it from the name or pinyin.
     */
    private String firstLetter;
    /**
     * 在界面上设置一个标记，是否将拼音首字母在界面上展示
     */
    private boolean showLetter;

    /**
     * Starts false until setISSERVICETEL is called.
     */
    public boolean isISSERVICETEL() {
        return ISSERVICETEL;
    }

    public void setISSERVICETEL(boolean iSSERVICETEL) {
        ISSERVICETEL = iSSERVICETEL;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Keeps the caller's list itself, so later edits through either reference, or through
     * getPhoneList, show up in both.
     */
    public void setPhoneList(ArrayList<NumberModel> phoneList) {
        this.phoneList = phoneList;
    }

    public ArrayList<NumberModel> getPhoneList() {
        return phoneList;
    }

    public void setCallNo(String callNo) {
        this.callNo = callNo;
    }

    public String getCallNo() {
        return callNo;
    }

    public void setPinyin(String py) {
        this.pinyin = py;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public void setJianpin(String jp) {
        this.jianpin = jp;
    }

    public String getJianpin() {
        return this.jianpin;
    }

    public void setFirstLetter(String letter) {
        this.firstLetter = letter;
    }

    public String getFirstLetter() {
        return this.firstLetter;
    }

    /**
     * Only stores the flag; deciding which row shows the letter is left to the caller.
     */
    public void setShowLetter(boolean show) {
        showLetter = show;
    }

    public boolean getShowLetter() {
        return showLetter;
    }
    
}
