/*
 * Backs the contacts list, inflating item_contact once per row view and reusing recycled views.
 * Each row shows the contact's first letter, name and call number. The letter header is visible
 * only when the model's showLetter flag is set, so the models decide where each letter section
 * starts, not this adapter.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.model.ContactModel;

import java.util.ArrayList;

/**
 * 联系人列表：每组首行显示拼音首字母，然后是名字和第一个号码
 */
public class ContactListAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<ContactModel> list;

	public ContactListAdapter(Context context, ArrayList<ContactModel> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id does not follow its contact if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact, parent, false);
		}
		ContactModel model = list.get(position);
		TextView letter = (TextView) convertView.findViewById(R.id.contact_letter);
		letter.setText(model.getFirstLetter());
		// Visibility is set on every bind, not only on inflation, because a recycled row may still
		// show the letter header of the contact it displayed before.
		letter.setVisibility(model.getShowLetter() ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.contact_name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.contact_number)).setText(model.getCallNo());
		return convertView;
	}
}
