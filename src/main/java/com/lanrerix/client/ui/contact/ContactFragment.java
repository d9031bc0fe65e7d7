/*
 * Shows the contact list screen, with a search box, a letter side bar, an optional banner ad and
 * an add-contact button. onCreate asks IContactLogic to load contacts, and the results come back
 * later as state messages. LOAD_SUCCESS rebuilds the shown list, as the full list or as search
 * results depending on searching, and LOAD_LETTERMAP stores the letter index the side bar jumps
 * with. mContactList is the very list the adapter was built on, so every refresh clears and
 * refills it in place and then calls notifyDataSetChanged. A tapped row is handed to
 * ContactDetailActivity through PassValueUtil.
 */
package com.lanrerix.client.ui.contact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseFragment;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.Types.AdType;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.widget.SideBar;
import com.lanrerix.client.logic.db.AdDao;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.logic.i.ISettingLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.model.NumberModel;
import com.lanrerix.client.ui.adapter.ContactListAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.image.ImageLoaderListener;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.utils.ActivityUtil;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.platform.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ContactFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView mListView;
	private ArrayList<ContactModel> mContactList = new ArrayList<ContactModel>();
	private SideBar mSideBar;
	private TextView mLetterText;
	private ContactListAdapter mAdapter;
	private IContactLogic mContactLogic;
	private EditText editSearch;
	private TextView center = null;
	private ImageView contact_top_iv;
	private ImageView contact_top_iv_clean;
	private ISettingLogic mISettingLogic;
	private ImageView ivTopRight;
	private AdModel ad = null;
	private ArrayList<AdModel> adModels;
	private ContactModel service_number;
	private ArrayList<NumberModel> service_number_list;
	private NumberModel snumber;
	/**
	 * Holds the latest search result; each search replaces it, and its entries are copied into
	 * mContactList.
	 */
	private ArrayList<ContactModel> arrayResult = new ArrayList<ContactModel>(); 
	/**
	 * Maps a letter to a list position. It stays null until the first LOAD_LETTERMAP, and until
	 * then side-bar letter touches do nothing.
	 */
	private HashMap<String, Integer> letterMap;
	/**
	 * Holds the current search text; it is only assigned when the box is non-empty, so it keeps
	 * the last non-empty value after the box is cleared.
	 */
	private String keyNumber = "";
	/**
	 * Is true while the search box has text; it decides whether LOAD_SUCCESS reruns the search or
	 * rebuilds the full list.
	 */
	private boolean searching;
	/**
	 * Is passed unchanged to searchContact and is never reassigned in this class.
	 */
	private boolean searchRest = true;


	/**
	 * Search results never get the service-number entry, because only setContactList adds it.
	 */
	private void onSearchContact() {
		arrayResult = mContactLogic.searchContact(keyNumber, searchRest);
		mContactList.clear();
		mContactList.addAll(arrayResult);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Only requests the load; the list is filled when LOAD_SUCCESS arrives.
        mContactLogic.loadContact();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Pans the window instead of resizing it when the keyboard opens over the search box.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		View view = inflater.inflate(R.layout.fragment_contact, null);
		editSearch = (EditText) view.findViewById(R.id.ev_search);
		editSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mListView.setVisibility(View.VISIBLE);
				// Deleting the last character ends the search. For example, "a" shrinking to ""
				// gives length 0, so searching is cleared and the full list returns.
				if (s.length() > 0) {
					keyNumber = s.toString();
					searching = true;
					onSearchContact();
				
				} else {
					searching = false;
					setContactList();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});

		ivTopRight = (ImageView) view.findViewById(R.id.right_image);
		ivTopRight.setImageResource(R.drawable.add_contact);
		ivTopRight.setVisibility(View.VISIBLE);
		view.findViewById(R.id.right_ll).setVisibility(View.VISIBLE);
		ivTopRight.setOnClickListener(this);

		center = (TextView) view.findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(getString(R.string.contact));
		mListView = (ListView) view.findViewById(R.id.contact_list);

		mLetterText = (TextView) view.findViewById(R.id.tv_letter);
		mSideBar = (SideBar) view.findViewById(R.id.sidebar);
		// The side bar shows the currently touched letter in mLetterText.
		mSideBar.setTextView(mLetterText);
		mSideBar.setOnTouchingBarHeadListener(barHeadListener);
		mSideBar.setOnTouchingLetterChangedListener(letterChangedListener);

		mAdapter = new ContactListAdapter(getActivity(), mContactList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		contact_top_iv = (ImageView) view.findViewById(R.id.contact_top_iv);
		contact_top_iv_clean = (ImageView) view.findViewById(R.id.contact_top_iv_delete);
		contact_top_iv.setOnClickListener(this);
		contact_top_iv_clean.setOnClickListener(this);

		// Show one random banner ad; hide the banner if there is none or it fails to load
		adModels = AdDao.getInstance(getActivity()).getAdList(AdType.CONTACT);
		if (adModels != null && adModels.size() > 0) {
			if (adModels.size() == 1) {
				ad = adModels.get(0);
			} else {
				Random random = new Random();
				// nextInt(size) picks an index from 0 to size-1; with three ads it returns 0, 1 or
				// 2.
				ad = adModels.get(random.nextInt(adModels.size()));
			}
			if (ad.imgurl != null && StringUtil.isHttpUrl(ad.imgurl)) {
				ImageLoaderManager.getIntance().display(this, ad.imgurl,
						contact_top_iv, new ImageLoaderListener() {

							@Override
							public void onLoadFinish(Object operation,
									ImageView imageView, Bitmap loadedImage) {
								// A failed load hides the banner and its close button together, so
								// the close button never shows without the banner.
								if (loadedImage != null) {
									imageView.setImageBitmap(loadedImage);
								} else {
									contact_top_iv.setVisibility(View.GONE);
									contact_top_iv_clean
											.setVisibility(View.GONE);
								}
							}
						});
			} else {
				contact_top_iv.setVisibility(View.GONE);
				contact_top_iv_clean.setVisibility(View.GONE);
			}
		} else {
			contact_top_iv.setVisibility(View.GONE);
			contact_top_iv_clean.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	protected void handleStateMessage(android.os.Message message) {
		super.handleStateMessage(message);
		// The first code rebuilds the whole list, or reruns the search while one is entered. The
		// second only refreshes the letter-to-position index used by the side bar.
		switch (message.what) {
		case ContactMessage.LOAD_SUCCESS:
			if (searching) {
				onSearchContact();
			} else {
				setContactList();
			}
			break;
		case ContactMessage.LOAD_LETTERMAP:
			letterMap = mContactLogic.getLetterMap();
			break;
		default:
			break;
		}
	}

	SideBar.OnTouchingBarHeadListener barHeadListener = new SideBar.OnTouchingBarHeadListener() {

		@Override
		public void onTouchingBarHead() {
			// Touching the bar's head scrolls back to the first row.
			mListView.setSelection(0);
		}
	};

	SideBar.OnTouchingLetterChangedListener letterChangedListener = new SideBar.OnTouchingLetterChangedListener() {

		@Override
		public void onTouchingLetterChanged(String s) {
			// A letter with no entry in the map leaves the scroll position unchanged.
			if (letterMap != null) {
				Integer position = letterMap.get(s);
				if (position != null) {
					mListView.setSelection(position);
				}
			}
		}
	};

	private void setContactList() {
		mContactList.clear();
		// The service entry is added before the contacts, so when "user_tel" is set it occupies
		// position 0.
		if ( !StringUtil.isNullOrEmpty(PlatformConfig.getString("user_tel")) ) {
			service_number();
		}
		mContactList.addAll(mContactLogic.getContactList());
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * Builds a pseudo-contact for the configured number: one work-type number with the service
	 * flag set, which makes ContactDetailActivity show the service avatar. getString needs the
	 * fragment to be attached, so the name is set only when isAdded is true.
	 */
	protected void service_number() {
		service_number = new ContactModel();
		service_number_list = new ArrayList<NumberModel>();
		snumber = new NumberModel();
		snumber.number = PlatformConfig.getString("user_tel");
		snumber.type = Phone.TYPE_WORK;
		service_number_list.add(snumber);
		service_number.setISSERVICETEL(true);
		service_number.setPhoneList(service_number_list);
		if (isAdded()) {
			service_number.setName(getString(R.string.service_callnumber));
		}		
		// The call number duplicates the single listed number. If the name was skipped because the
		// fragment was detached, the detail screen shows this number as the title.
		service_number.setCallNo(snumber.number);
		mContactList.add(service_number);
	
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mContactLogic = LogicFactory
				.getLogicByClass(IContactLogic.class);
		mISettingLogic = LogicFactory
				.getLogicByClass(ISettingLogic.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mContactList, the same list the adapter displays, so the row and
		// the passed model always match.
		PassValueUtil
				.putValue(ContactDetailActivity.CONTACT_MODEL, mContactList
						.get(position));
				Intent i = new Intent();
				i.setClass(getActivity(), ContactDetailActivity.class);
				startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_top_iv:
			// A click is counted under the ad's type only when an ad was actually chosen.
			Util.onAdClick(getActivity(), ad);
			if (ad != null) {
				mISettingLogic.countAd(ad.type, 1);
			}
			break;
		case R.id.contact_top_iv_delete:
			// Closing hides the banner only for this view; a new view picks an ad again.
			contact_top_iv.setVisibility(View.GONE);
			contact_top_iv_clean.setVisibility(View.GONE);
			break;
		case R.id.right_image: // 增加 联系人
			// Opens the add-contact flow with an empty number.
			ActivityUtil.addContact(getActivity(), "");
			break;
		}
	}
}
