/*
 * Runs the screen for one outgoing call: a SIP call through the Linphone core when the SIP flag is
 * set, and otherwise a server callback request. onCreate reads the contact and mode from
 * PassValueUtil, builds the views and the ad pager, records the number as the current call in the
 * contact logic, then dials or submits the callback. Linphone state changes reach callState while
 * the activity is a registered listener, and logic messages (ringing, callback results, one-second
 * ticks, ad scrolls) reach handleStateMessage. isGetThrough splits a connected call, which counts
 * duration and ends by hanging up, from one that never connected, which offers a callback dialog.
 */
package com.lanrerix.client.ui.call;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types.AdType;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.callback.PagerCallback;
import com.lanrerix.client.component.widget.dialog.ConfirmDialog;
import com.lanrerix.client.logic.db.AdDao;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.logic.i.ISettingLogic;
import com.lanrerix.client.logic.i.ITimerTaskLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.ui.adapter.CallAdAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.base.MessageCenter;
import com.lanrerix.platform.utils.ContactUtil;
import com.lanrerix.platform.utils.DateUtil;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.platform.utils.StringUtil;

import java.util.ArrayList;

import org.linphone.LinphoneManager;
import org.linphone.LinphoneService;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.mediastream.Log;

public class SipCallActivity extends BaseActivity implements View.OnClickListener, LinphoneCoreListener.LinphoneCallStateListener {

	/**
	 * Key under which the caller stores the ContactModel; a null value makes onCreate close the
	 * screen at once.
	 */
	public final static String CALL_CONTACT = "call_contact";// 通话记录

	private ContactModel contact;
	/**
	 * 呼叫等待超时消息
	 */
	private final int MSG_CALLWAIT = 0x3F3;
	/**
	 * 60000 ms is 60 s, so a callback request that produces no ending message within a minute
	 * closes the screen.
	 */
	private final long TIME_WAIT = 60000;// 呼叫等待超时，毫秒
	/**
	 * When no value is stored under this key, isCallSip stays false and the screen runs in
	 * callback mode.
	 */
	public final static String CALL_IS_SIPCALL = "call_is_sipcall";// 拨号过程是否是使用SIP拨号
	private boolean isMicMuted = false;
	private boolean isSpeakerEnabled = false;
	private boolean isKeyboardEnabled = false;
	private boolean mPlayDtmf = true;
	/**
	 * Set when Linphone reports StreamsRunning and cleared by hangUp; it gates the duration
	 * counter and picks the branch callState takes on CallEnd or Error.
	 */
	private boolean isGetThrough = false;
	private boolean isCallSip = false;
	/**
	 * Stops callState from offering the callback dialog when the user ended a call that had not
	 * yet connected.
	 */
	private boolean isClickEnd = false;// 点击了挂断按钮

	private ImageButton ib_micro;
	private ImageButton ib_speaker;
	private ImageButton ib_keyboard;
	private ImageButton ib_contact;
	private View view_top;
	private View view_keyboard;
	private TextView tv_number;
	private TextView tv_name;
	private TextView tv_state;
	private TextView tv_keyCode;
	private ViewPager adPager;
	private ProgressBar proBar;

	private String callNumber;
	private CallAdAdapter adapter;
	private IContactLogic mContactLogic;
	private ITimerTaskLogic mTimerTaskLogic;
	private ISettingLogic mISettingLogic;
	/**
	 * Holds every key pressed so the whole sequence stays on screen; nothing in this class clears
	 * it.
	 */
	private StringBuffer sb_keyCode = new StringBuffer();
	/**
	 * Milliseconds, raised by 1000 per CALLTIME_COUNT tick; 65 ticks give 65000, which finish
	 * writes to the current call record.
	 */
	private int callDuration;// 通话时长
	private ArrayList<AdModel> array = new ArrayList<AdModel>();
	/**
	 * Built only once, so a second failed-call event cannot stack a second dialog.
	 */
	private ConfirmDialog dialog;// 回拨Dialog

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the call screen show over the lock screen and keeps the display on for the length
		// of the call.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_sipcall);

		contact = (ContactModel) PassValueUtil.getValue(CALL_CONTACT);
		// Read before initView because initView changes the layout for callback mode.
		Object obsip = PassValueUtil.getValue(CALL_IS_SIPCALL, true);
		if (obsip != null) {
			isCallSip = (Boolean) obsip;
		}
		initView();
		setAd();

		if (contact != null) {
			callNumber = contact.getCallNo();
			setNumberInfo();
			// SIP mode dials at once through Linphone; callback mode sends the request to the
			// server and arms the 60 s timeout.
			if (isCallSip) {
				LinphoneManager.getInstance().newOutgoingCall(callNumber, "Lanrerix");// 调用Sip拨打电话
			} else {
				startCall();
			}
			LinphoneManager.startProximitySensorForActivity(this);
		} else {
			finish();
		}
	}

	private void initView() {
		view_top = findViewById(R.id.ll_sipcall_top);
		view_keyboard = findViewById(R.id.call_keyboard_ll);
		ib_micro = (ImageButton) findViewById(R.id.img_call_mute);
		ib_speaker = (ImageButton) findViewById(R.id.img_call_speaker);
		ib_keyboard = (ImageButton) findViewById(R.id.img_call_keyboard);
		ib_contact = (ImageButton) findViewById(R.id.img_call_contact);
		tv_keyCode = (TextView) findViewById(R.id.call_keyboard_text);
		tv_number = (TextView) findViewById(R.id.text_call_number);
		tv_name = (TextView) findViewById(R.id.text_call_name);
		tv_state = (TextView) findViewById(R.id.text_call_state);
		adPager = (ViewPager) findViewById(R.id.call_ad_pager);
		proBar = (ProgressBar) findViewById(R.id.current_call_state_pro);
		// In callback mode the contact button is relabelled and the keyboard button is hidden;
		// onClick also ignores the contact button in this mode.
		if (!isCallSip) {// 渠道拨号，此时界面调整
			((TextView) findViewById(R.id.call_contact)).setText(R.string.yingcang);
			ib_contact.setBackgroundResource(R.drawable.call_yingcang_selector);
			findViewById(R.id.call_keyboard).setVisibility(View.GONE);
		}

		ib_micro.setOnClickListener(this);
		ib_speaker.setOnClickListener(this);
		ib_keyboard.setOnClickListener(this);
		ib_contact.setOnClickListener(this);
		findViewById(R.id.btn_endcall).setOnClickListener(this);

		findViewById(R.id.digit0).setOnClickListener(this);
		findViewById(R.id.digit1).setOnClickListener(this);
		findViewById(R.id.digit2).setOnClickListener(this);
		findViewById(R.id.digit3).setOnClickListener(this);
		findViewById(R.id.digit4).setOnClickListener(this);
		findViewById(R.id.digit5).setOnClickListener(this);
		findViewById(R.id.digit6).setOnClickListener(this);
		findViewById(R.id.digit7).setOnClickListener(this);
		findViewById(R.id.digit8).setOnClickListener(this);
		findViewById(R.id.digit9).setOnClickListener(this);
		findViewById(R.id.star_key).setOnClickListener(this);
		findViewById(R.id.pound_key).setOnClickListener(this);
	}

	/**
	 * An empty number leaves both views blank and records no current call, so finish writes no
	 * call log.
	 */
	private void setNumberInfo() {
		if (StringUtil.isNullOrEmpty(callNumber))
			return;

		tv_number.setText(callNumber);
		String name = contact.getName();
		if (StringUtil.isNullOrEmpty(name)) {
			// The looked-up device contact name is only displayed; the recorded current call still
			// takes contact.getName().
			name = ContactUtil.getContactName(this, callNumber);
		}
		tv_name.setText(name);
		/** 最近通话 **/
		mContactLogic.setCurrentCall(callNumber, contact.getName());
		mContactLogic.getCurrentCall().setDate(System.currentTimeMillis());
	}

	private void setAd() {
		// Ads of type CALLWAIT fill the pager; the click callback reads the list and its size at
		// the moment of the click.
		array = AdDao.getInstance(this).getAdList(AdType.CALLWAIT);
		adapter = new CallAdAdapter(this, array);
		adapter.setCallback(new PagerCallback() {

			@Override
			public void onClick(int position) {
				Util.onAdClick(getApplicationContext(), array.get(position));
				if (array != null && array.size() > 0) {
					mISettingLogic.countAd(array.get(position).type, array.size());
				}
			}
		});
		adPager.setAdapter(adapter);
	}

	@Override
	protected void onPause() {
		// The listener is attached only while the screen is visible, so callState runs only
		// between onResume and onPause; onResume ends a connected call that ended meanwhile.
		if (isCallSip) {
			// Returns null once the manager is gone, and the removal is skipped in that case.
			LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
			if (lc != null) {
				lc.removeListener(this);
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isCallSip) {
			LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
			if (lc != null) {

				lc.addListener(this);
				// The call connected, but the core has no current call now, so a synthetic CallEnd
				// sends callState down the connected path, which hangs up and closes.
				if (isGetThrough && lc.getCurrentCall() == null) {// 暂停期间对方已挂断
					callState(lc, null, LinphoneCall.State.CallEnd, null);
				}
			}
		}
	}

	@Override
	public void finish() {
		// 关闭感应器
		LinphoneManager.stopProximitySensorForActivity(this);
		// A current call exists only after setNumberInfo or handleCallbackSuccess set it; only
		// then are the duration and log written.
		if (mContactLogic.getCurrentCall() != null) {
			mContactLogic.getCurrentCall().setDuration(callDuration);
			mContactLogic.handleCallLog();
		}
		// Clears the flag that handleCallbackSuccess raises.
		ClientConfig.TIME_IN_CALLBACK = false;
		stopSound();
		getHandler().removeMessages(MSG_CALLWAIT);
		callDuration = 0;
		super.finish();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mContactLogic = LogicFactory.getLogicByClass(IContactLogic.class);
		mTimerTaskLogic = LogicFactory.getLogicByClass(ITimerTaskLogic.class);
		mISettingLogic = LogicFactory.getLogicByClass(ISettingLogic.class);
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		// Ringing and off-hook only hide the progress bar; callback error, idle, end and the wait
		// timeout all close the screen.
		switch (message.what) {
			case UserMessage.SUBMIT_CALLBACK_SUCCESS:
				handleCallbackSuccess();
				break;
			case ContactMessage.CALL_STATE_RINGING:
			case ContactMessage.CALL_STATE_OFFHOOK:
				stopSound();
				proBar.setVisibility(View.GONE);
				break;
			case UserMessage.SUBMIT_CALLBACK_ERROR:
			case ContactMessage.CALL_STATE_IDLE:
			case ContactMessage.CALL_STATE_END:
			case MSG_CALLWAIT:
				finish();
				break;
			case TaskMessage.CALLTIME_COUNT:
				// Ticks that arrive before the call connects are dropped, so the shown time covers
				// only connected talk.
				if (isGetThrough) {// 通话开始才计时
					callDuration += 1000;
					tv_state.setText(DateUtil.formatRemainTime(callDuration));
				}
				break;
			case TaskMessage.VIEWPAGER_SCROLL:
				if (adapter.getCount() > 0) {
					// Wraps to the first page; with 3 ads, page 2 advances to (2 + 1) % 3 = 0.
					int index = (adPager.getCurrentItem() + 1) % adapter.getCount();
					adPager.setCurrentItem(index, true);
				}
				break;
		}
	}

	private boolean linphoneServiceReady() {
		if (!LinphoneService.isReady()) {
			Log.w("Service is not ready while pressing digit");
			return false;
		}
		return true;
	}

	/**
	 * Marks a callback as under way and logs the call immediately with the current time as its
	 * date.
	 */
	private void handleCallbackSuccess() {
		ClientConfig.TIME_IN_CALLBACK = true;
		tv_state.setText(R.string.callback_success);
		mContactLogic.setCurrentCall(callNumber, contact.getName());
		if (mContactLogic.getCurrentCall() != null) {
			mContactLogic.getCurrentCall().setDate(System.currentTimeMillis());
			mContactLogic.handleCallLog();
		}
	}

	private void stopSound() {
	}

	private void sendToDtmf(String number) {
		// Only the first character is used; onClick always passes a one-character string.
		char mKeyCode = number.charAt(0);
		sb_keyCode.append(mKeyCode);
		tv_keyCode.setText(sb_keyCode);
		if (mPlayDtmf && linphoneServiceReady()) {
			final LinphoneCore lc = LinphoneManager.getLc();
			// Any playing tone is stopped first, and a digit is sent only while the core is in a
			// call, so keys pressed before the call connects are shown but not sent.
			lc.stopDtmf();
			if (lc.isIncall()) {
				lc.sendDtmf(mKeyCode);
			}
		}
	}

	private void toggleMicro() {
		LinphoneCore lc = LinphoneManager.getLc();
		// The local flag is the source of the new state; callState reloads it from the core when
		// the streams start.
		isMicMuted = !isMicMuted;
		lc.muteMic(isMicMuted);
		ib_micro.setSelected(isMicMuted);
	}

	private void toggleSpeaker() {
		isSpeakerEnabled = !isSpeakerEnabled;
		// Turning on routes audio to the speaker and enables it; turning off only routes audio
		// back to the receiver.
		if (isSpeakerEnabled) {
			LinphoneManager.getInstance().routeAudioToSpeaker();
			LinphoneManager.getLc().enableSpeaker(isSpeakerEnabled);
		} else {
			LinphoneManager.getInstance().routeAudioToReceiver();
		}
		ib_speaker.setSelected(isSpeakerEnabled);
	}

	private void toggleKeyboard() {
		isKeyboardEnabled = !isKeyboardEnabled;
		if (isKeyboardEnabled) {
			view_top.setVisibility(View.GONE);
			view_keyboard.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.VISIBLE);
			view_keyboard.setVisibility(View.GONE);
		}
	}

	private void showContact() {
		Intent i = new Intent(this, ContactActivity.class);
		startActivity(i);
	}

	/**
	 * Ends the current call if there is one, otherwise the conference, otherwise all calls; the
	 * flag and the tick task are reset even when the core is gone.
	 */
	private void hangUp() {
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			LinphoneCall currentCall = lc.getCurrentCall();

			if (currentCall != null) {
				lc.terminateCall(currentCall);
			} else if (lc.isInConference()) {
				lc.terminateConference();
			} else {
				lc.terminateAllCalls();
			}
		}
		isGetThrough = false;
		mTimerTaskLogic.canceCallTimeTask();
	}

	// 终止渠道回拨
	private void cancelCall() {
		mContactLogic.cancelCallback();
	}

	@Override
	public void onBackPressed() {
		// do nothing
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.digit0:
				sendToDtmf("0");
				break;
			case R.id.digit1:
				sendToDtmf("1");
				break;
			case R.id.digit2:
				sendToDtmf("2");
				break;
			case R.id.digit3:
				sendToDtmf("3");
				break;
			case R.id.digit4:
				sendToDtmf("4");
				break;
			case R.id.digit5:
				sendToDtmf("5");
				break;
			case R.id.digit6:
				sendToDtmf("6");
				break;
			case R.id.digit7:
				sendToDtmf("7");
				break;
			case R.id.digit8:
				sendToDtmf("8");
				break;
			case R.id.digit9:
				sendToDtmf("9");
				break;
			case R.id.star_key:
				sendToDtmf("*");
				break;
			case R.id.pound_key:
				sendToDtmf("#");
				break;
			case R.id.img_call_mute:
				toggleMicro();
				break;
			case R.id.img_call_speaker:
				toggleSpeaker();
				break;
			case R.id.img_call_keyboard:
				toggleKeyboard();
				break;
			case R.id.img_call_contact:
				if (isCallSip) {
					showContact();
				}
				break;
			case R.id.btn_endcall:
				// Set before hanging up so that a CallEnd arriving for this call does not open the
				// callback dialog.
				isClickEnd = true;
				if (isCallSip) {
					hangUp();
				} else {
					cancelCall();
				}
				finish();
				break;
			default:
				break;
		}
	}

	private void enableAndRefreshInCallActions() {
		tv_state.setText(R.string.dial_success);
		ib_micro.setEnabled(true);
		ib_speaker.setEnabled(true);
		proBar.setVisibility(View.GONE);

	}

	@Override
	public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
		if (lc != null) {
			// Streams running marks the call as connected: the speaker choice made earlier is
			// applied, the mute state is taken from the core, and the one-second ticks begin.
			if (state == LinphoneCall.State.StreamsRunning) {
				isGetThrough = true;
				lc.enableSpeaker(isSpeakerEnabled);
				isMicMuted = lc.isMicMuted();
				enableAndRefreshInCallActions();
				mTimerTaskLogic.startCallTimeTask();
			} else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error) {
				LinphoneManager.stopProximitySensorForActivity(this);
				// A connected call that ended is hung up and closed; an unconnected one, unless
				// the user ended it, gets the callback dialog, and each dialog button closes the
				// screen.
				if (isGetThrough) {
					hangUp();
					finish();
				} else {
					if (!isClickEnd) {
						showCallBackDailog();
					}
				}
			}
		}
	}

	private void startCall() {
		mContactLogic.submitCallback(callNumber);
		// The timeout is posted after the request, so a callback that never answers still closes
		// the screen after TIME_WAIT.
		getHandler().sendEmptyMessageDelayed(MSG_CALLWAIT, TIME_WAIT);
	}

	private void showCallBackDailog() {
		if (dialog == null) {
			// Submit posts CALL_SIP_HUIBO with the contact before finishing; cancel only finishes.
			// The dialog cannot be dismissed any other way.
			dialog = new ConfirmDialog(this, new ConfirmDialog.DialogCallBack() {

				@Override
				public void submit() {
					// Hands the contact to the message center, where MainActivity calls it back, before closing.
					MessageCenter.getInstance().sendMessage(ContactMessage.CALL_SIP_HUIBO, contact);
					finish();
				}

				@Override
				public void cancel() {
					finish();
				}
			});
			dialog.setTip(getString(R.string.sip_error_huibo));
			dialog.setSureTip(getString(R.string.huibo_btn));
			dialog.setCancelable(false);
			dialog.show();
		}
	}

}
