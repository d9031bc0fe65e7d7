/*
 * Mirrors IMessageLogic's stored messages into mList for the adapter and asks for new messages
 * when created and whenever the fragment is shown again. REQUEST_SUCCESS and MESSAGE_READ both
 * rebuild mList from the logic, so the list follows both new arrivals and read state. A tap marks
 * the message read, then opens its url in a web view, or shows its content in a dialog when there
 * is no url.
 */
package com.lanrerix.client.ui.message;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseFragment;
import com.lanrerix.client.common.LogicMessageType.MsgMessage;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.widget.dialog.InfoDialog;
import com.lanrerix.client.logic.i.IMessageLogic;
import com.lanrerix.client.model.MessageModel;
import com.lanrerix.client.ui.adapter.MessageListAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.utils.StringUtil;

import java.util.ArrayList;

/**
 * 消息页：列出已存的消息（新的在前，未读有标记），打开时向服务端取新消息
 */
public class MessageFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private IMessageLogic mMessageLogic;
	private ArrayList<MessageModel> mList = new ArrayList<MessageModel>();
	private MessageListAdapter mAdapter;

	@Override
	protected void initLogics() {
		super.initLogics();
		mMessageLogic = LogicFactory.getLogicByClass(IMessageLogic.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sent before the view exists, so the reply can arrive while mAdapter is still null;
		// handleStateMessage checks for that.
		mMessageLogic.requestMessage();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, null);
		TextView center = (TextView) view.findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(R.string.message);
		ListView listView = (ListView) view.findViewById(R.id.message_list);
		mAdapter = new MessageListAdapter(getActivity(), mList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		// Shows what the logic already holds, so stored messages appear before the new request
		// returns.
		refresh();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			mMessageLogic.requestMessage();
		}
	}

	/**
	 * mList is the list handed to the adapter, so it is cleared and refilled in place instead of
	 * being reassigned.
	 */
	private void refresh() {
		mList.clear();
		mList.addAll(mMessageLogic.getMessageList());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
			case MsgMessage.REQUEST_SUCCESS:
			case MsgMessage.MESSAGE_READ:
				if (mAdapter != null) refresh();
				break;
			case MsgMessage.REQUEST_ERROR:
				// The failure toast is suppressed while the fragment is hidden.
				if (!isHidden()) showToast(R.string.refresh_fail);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageModel model = mList.get(position);
		// Read is marked whichever way the message is then opened.
		mMessageLogic.readMessage(model);
		if (!StringUtil.isNullOrEmpty(model.url)) {
			Util.openByWebView(getActivity(), model.url, model.title);
		} else {
			InfoDialog dialog = new InfoDialog(getActivity());
			dialog.setContent(model.content);
			dialog.show();
		}
	}
}
