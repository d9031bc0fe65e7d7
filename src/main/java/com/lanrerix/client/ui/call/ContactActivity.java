/*
 * Builds a plain ListView in code, with no layout resource, and fills it from the registered
 * IContactLogic's contact list. The list is read once in onCreate and is not refreshed afterwards.
 */
package com.lanrerix.client.ui.call;

import android.os.Bundle;
import android.widget.ListView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.ui.adapter.ContactListAdapter;
import com.lanrerix.platform.base.LogicFactory;

/**
 * 通话中查看的联系人列表
 */
public class ContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new ContactListAdapter(this, LogicFactory.getLogicByClass(IContactLogic.class).getContactList()));
		setContentView(list);
	}
}
