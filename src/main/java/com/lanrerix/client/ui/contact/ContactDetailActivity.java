/*
 * Shows one contact's details: a header, an avatar, the display name, a list of numbers, and
 * buttons to text or call. onCreate takes the contact from PassValueUtil under CONTACT_MODEL and
 * closes the screen at once if none is there. initView then fills arrayNumber and binds it to the
 * list through DetailNumberAdapter. Tapping a list row writes that number into the model as its
 * call number and then hands the model to Util.callNumber.
 */
package com.lanrerix.client.ui.contact;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.model.NumberModel;
import com.lanrerix.client.ui.adapter.DetailNumberAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.utils.ActivityUtil;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.platform.utils.StringUtil;

import java.util.ArrayList;

public class ContactDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * PassValueUtil key for the contact being shown; ContactFragment stores the tapped row under
	 * it just before starting this activity.
	 */
	public static final String CONTACT_MODEL = "contact_model";

	private ContactModel model;

	private ListView phoneList;

	private ImageView calllog_head01;

	private TextView name;

	/**
	 * Backs numberAdapter and is filled once in initView, so a row position in phoneList is also
	 * an index here; onItemClick relies on that.
	 */
	private ArrayList<NumberModel> arrayNumber = new ArrayList<NumberModel>();

	private TextView center;

	private IContactLogic mContactLogic;

	private DetailNumberAdapter numberAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_detail);
		// The contact comes from a shared store rather than the intent, and initView dereferences
		// model throughout, so a missing value must end the activity before initView runs.
		model = (ContactModel) PassValueUtil.getValue(CONTACT_MODEL);
		if (model == null) {
			finish();
			return;
		}
		initView();
	}

	private void initView() {
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);

		center = (TextView) findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(getString(R.string.person_info));

		name = (TextView) findViewById(R.id.calllog_name01);
		phoneList = (ListView) findViewById(R.id.phone_list01);
		calllog_head01 = (ImageView) findViewById(R.id.calllog_head01);

		// Entries built by ContactFragment.service_number carry this flag and get their own
		// avatar.
		if (model.isISSERVICETEL()) {
			calllog_head01.setBackgroundResource(R.drawable.contact_photo);
		} else {
			calllog_head01.setBackgroundResource(R.drawable.other_tou);
		}

		// Without a name only the single call number is listed
		if (StringUtil.isNullOrEmpty(model.getName())) {
			name.setText(model.getCallNo());
			NumberModel numberModel = new NumberModel();
			numberModel.number = model.getCallNo();
			arrayNumber.add(numberModel);
		} else {
			name.setText(model.getName());
			// A named contact with a null phone list ends up with an empty number list.
			if (model.getPhoneList() != null) {
				arrayNumber.addAll(model.getPhoneList());
			}
		}
		findViewById(R.id.detail_call_btn_02).setOnClickListener(this);
		findViewById(R.id.detail_call_btn_03).setOnClickListener(this);

		numberAdapter = new DetailNumberAdapter(ContactDetailActivity.this,
				arrayNumber);
		phoneList.setAdapter(numberAdapter);
		phoneList.setOnItemClickListener(this);
	}

	@Override
	protected void handleStateMessage(android.os.Message message) {
		super.handleStateMessage(message);
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mContactLogic = LogicFactory
				.getLogicByClass(IContactLogic.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.detail_call_btn_02: // 发短信
			// Texting uses only the first entry of the model's own phone list, not arrayNumber;
			// with no list, an empty list or a null first number, the tap does nothing.
			if (model.getPhoneList() != null && model.getPhoneList().size() > 0) {
				if (model.getPhoneList().get(0).number != null) {
					ActivityUtil.sendSms(ContactDetailActivity.this, model
							.getPhoneList().get(0).number, "");
				}
			}
			break;
		case R.id.detail_call_btn_03: // 电话 detail_call
			Util.callNumber(ContactDetailActivity.this, model);
			break;

		case R.id.left_ll:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Uses the same name-or-number rule as initView: it deletes by name when one is set, otherwise
	 * by the call number.
	 */
	private void delCallLog() {
		if (StringUtil.isNullOrEmpty(model.getName())) {
			mContactLogic.delCallLogByNumber(model.getCallNo());
		} else {
			mContactLogic.delCallLogByName(model.getName());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Overwrites the model's call number with the tapped row before dialing.
		model.setCallNo(arrayNumber.get(position).number);
		Util.callNumber(ContactDetailActivity.this, model);
	}
}
