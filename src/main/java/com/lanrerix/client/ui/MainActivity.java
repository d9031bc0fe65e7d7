/*
 * Hosts the app's main tabbed screen, where a bottom bar swaps four fragments inside one frame and
 * a dial bar forwards its buttons to the keyboard fragment. On creation it reads the stored
 * credentials from PlatformConfig, starts a login and a balance query, and writes a single SIP
 * account into the Linphone preferences. Replies come back as messages to handleStateMessage,
 * which chains the next steps. A successful login requests ads, runs the SIP setup again and signs
 * in or registers with the market. Market replies switch between the register and login requests.
 * currentTab and currentFragment track what is visible. The static instance is set in onCreate and
 * cleared in onDestroy, and the Linphone call listener is attached in onResume and detached in
 * onPause.
 */
package com.lanrerix.client.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseFragmentActivity;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.common.LogicMessageType.MsgMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.jpush.ExampleUtil;
import com.lanrerix.client.component.pop.PopManager;
import com.lanrerix.client.component.upgrade.IUpgradeListener;
import com.lanrerix.client.component.upgrade.UpgradeMgr;
import com.lanrerix.client.component.widget.dialog.ConfirmDialog;
import com.lanrerix.client.component.widget.dialog.InfoDialog;
import com.lanrerix.client.component.widget.dialog.UpdateDialog;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.logic.i.IMessageLogic;
import com.lanrerix.client.logic.i.ISettingLogic;
import com.lanrerix.client.logic.i.ITimerTaskLogic;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.ui.contact.ContactFragment;
import com.lanrerix.client.ui.keyboard.KeyboardFragment;
import com.lanrerix.client.ui.membership.VKMemFragment;
import com.lanrerix.client.ui.membership.money.ChongzhiListActivity;
import com.lanrerix.client.ui.message.MessageFragment;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.balance.data.YueResult;
import com.lanrerix.platform.request.user.data.UserAuthResult;
import com.lanrerix.platform.utils.StringUtil;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneService;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreListener;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener,
LinphoneCoreListener.LinphoneCallStateListener {

	/**
	 * Set true in onResume and false in onPause, so other code can test whether this screen is in
	 * the foreground.
	 */
	public static boolean isForeground = false;
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Action matched by MessageReceiver; the filter for it is registered in
     * registerMessageReceiver.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.priveto.hb" + ".MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
		
	/**
	 * Message code posted by onKeyUp 2000 ms after the first back press; handleStateMessage clears
	 * keybackFinish on it, which closes the window for the second press.
	 */
	private final int MESSAGE_KEYBACK = 100;
	/**
	 * Starts at -1 so that the first setBottomTab(0) from onCreate passes its currentTab != index
	 * check and draws the tabs.
	 */
	private int currentTab = -1;
	/**
	 * Null until the first showFragment call, and that null is what makes showFragment add all
	 * fragments in one transaction.
	 */
	private Fragment currentFragment;

	private MessageReceiver mMessageReceiver;
		
	//android:id="@+id/main_tab1"
	private View mTab1;
	private View mTab2;
	private View mTab3;
	private View mTab4;
	private View mTab5;

	private View tabDialingView;
	private View tabNormalView;
	private Fragment fg_keyboard;
	private Fragment fg_contact;
	private Fragment fg_message;
	private Fragment fg_memvk;
	private Fragment fg_member;
	private Fragment fg_market;

	private TextView tvMsgNew;
	/**
	 * Icon for tab 1 while it is selected. setDialTab switches it between the down and up
	 * drawables, so setBottomTab(0) draws the icon that matches the keyboard's state.
	 */
	private int keyboardResid = R.drawable.tab_keybord_down;
	private IMessageLogic messageLogic;
	private boolean keybackFinish;//back pressed status
	/**
	 * Returned by instance(); assigned in onCreate and reset to null in onDestroy.
	 */
	private static MainActivity instance;//activity instance
	private String phone = "";//user phone num 
	private String password = "";
	private LinphonePreferences mPrefs;
	private ITimerTaskLogic mTimerTaskLogic;
	private IMarketLogic mMarketLogic;
	private IUserLogic mUserLogic;
	/**
	 * Makes only the first QUERY_BALANCE_SUCCESS reply lead to the balance dialog.
	 */
	private Boolean yueshowed = false;
	/**
	 * Last "position" extra read in onResume; the value "3" selects tab index 2.
	 */
	String position = null;

	/**
	 * Lets callers check first, because instance() throws when no MainActivity exists.
	 */
	public static final boolean isInstanciated() {
		return instance != null;
	}

	public static final MainActivity instance() {
		if (instance != null) {
			return instance;			
		}
		throw new RuntimeException("LinphoneActivity not instantiated yet");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of the saved state means the support fragment manager restores no
		// earlier fragments, so the fragments created below are the only ones showFragment adds.
		super.onCreate(null);
		instance = this;
		setContentView(R.layout.activity_main);		
		// Must run before mTab5 and mTab4 are used below and before setBottomTab, which all rely
		// on the tab views found here.
		setupView();
		
		registerMessageReceiver();
		// The fragments must exist before setBottomTab(0), because the first showFragment call
		// adds all of them at once.
		fg_keyboard = new KeyboardFragment();		
		fg_contact = new ContactFragment();
		fg_message = new MessageFragment();
		// Tab 5 stays hidden; tab 4 is relabelled below and shows fg_memvk.
		mTab5.setVisibility(View.GONE);
		fg_memvk = new VKMemFragment();
		((TextView) mTab4.findViewById(R.id.tab_text)).setText(R.string.membership);
		setBottomTab(0);
		mTimerTaskLogic.startViewPagerTask();
		
		//login
		phone = PlatformConfig.getString("user_phoneno");
		password = PlatformConfig.getString("user_password");
		// The login reply arrives later as UserMessage.LOGIN_SUCCESS, which calls initSip again
		// and starts the market login.
		mUserLogic.login(phone, password);
		mUserLogic.queryBalance(PlatformConfig.getString("user_phoneno"));
		// Also called again after a successful login. saveCreatedAccount returns early while the
		// Linphone core is missing or the SIP credentials are empty, so the later call can still
		// create the account.
		initSip();
		checkMsgNew();
	}
	//for receive cutom axtion
	public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only decides the order among receivers of an ordered broadcast.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }
	//sip init 
	private void initSip() {
		String sip_account = PlatformConfig.getString("user_sip_account");
		String sip_password = PlatformConfig.getString("user_sip_password");
		// Host and port are joined with a colon to form the domain passed to the account builder.
		String sip_domain = PlatformConfig.getString("user_sip_ip")+":"+PlatformConfig.getString("user_sip_port");
		mPrefs = LinphonePreferences.instance();
		saveCreatedAccount(sip_account, sip_password, sip_domain);
	}
		
	 private void saveCreatedAccount(String username, String password, String domain) {
    	 // Leaves the stored accounts untouched when either credential is empty or no Linphone
    	 // core is available.
    	 if (StringUtil.isNullOrEmpty(username) ||StringUtil.isNullOrEmpty(password) || LinphoneManager.getLcIfManagerNotDestroyedOrNull() == null) {
             return;
         }

         // The count is read once and index 0 is deleted each time because every removal shifts
         // the rest down; with 3 accounts, three deletions at index 0 empty the list.
         int acCount = mPrefs.getAccountCount();
         for (int i = 0; i < acCount; ++i) {
             mPrefs.deleteAccount(0);
         }
         
         LinphonePreferences.AccountBuilder builder = new LinphonePreferences.AccountBuilder(LinphoneManager.getLcIfManagerNotDestroyedOrNull())
         .setUsername(username)
         .setDomain(domain)
         .setPassword(password);

         // When this resource string is not empty it becomes the proxy, with the outbound proxy
         // enabled and an AVPF RR interval of 5.
         String forcedProxy = getResources().getString(R.string.setup_forced_proxy);
         if (!TextUtils.isEmpty(forcedProxy)) {
             builder.setProxy(forcedProxy)
             .setOutboundProxyEnabled(true)
             .setAvpfRRInterval(5);
         }

         // Push contact parameters are added only when the resource flag is on, a registration ID
         // exists and push is enabled; otherwise the account is saved without them.
         if (getResources().getBoolean(R.bool.enable_push_id)) {
        	  String regId = mPrefs.getPushNotificationRegistrationID();
              String appId = getString(R.string.push_sender_id);
              if (regId != null && mPrefs.isPushNotificationEnabled()) {
                  String contactInfos = "app-id=" + appId + ";pn-type=google;pn-tok=" + regId;
                  builder.setContactParameters(contactInfos);
              }
         }


         try {
             // If saving throws LinphoneCoreException, the stack trace is printed and
             // firstLaunchSuccessful is skipped.
             builder.saveNewAccount();
             mPrefs.firstLaunchSuccessful();
             
         } catch (LinphoneCoreException e) {
             e.printStackTrace();
           
         }
	 }
	
		 //for market login
	 private void loginMarket() {
         // The "REGISTER" extra chooses between registering a shop (with an empty third argument)
         // and logging in. Either reply is handled in handleStateMessage.
         if(getIntent().getBooleanExtra("REGISTER", false)) {
        	 mMarketLogic.requestRegShop(phone,password,"");        	
         }else {
        	 mMarketLogic.requestLoginMarket(phone,password);
        	 
         }   
	 }
	private void setupView() {
		mTab1 = findViewById(R.id.main_tab1);
		mTab2 = findViewById(R.id.main_tab2);
		mTab3 = findViewById(R.id.main_tab3);
		mTab4 = findViewById(R.id.main_tab4);
		mTab5 = findViewById(R.id.main_tab5);
		// The unread badge sits inside tab 3 and is updated by checkMsgNew.
		tvMsgNew = (TextView)mTab3.findViewById(R.id.tab_new);
		
		tabDialingView = findViewById(R.id.tab_dialing);
		tabNormalView = findViewById(R.id.tab_normal);
		
		((TextView)mTab1.findViewById(R.id.tab_text)).setText(R.string.call_recent);
		((TextView)mTab2.findViewById(R.id.tab_text)).setText(R.string.contact);
		((TextView)mTab3.findViewById(R.id.tab_text)).setText(R.string.message);
		((TextView)mTab4.findViewById(R.id.tab_text)).setText(R.string.market);
		((TextView)mTab5.findViewById(R.id.tab_text)).setText(R.string.membership);
		
		findViewById(R.id.tab_dial).setOnClickListener(this);
		findViewById(R.id.tab_call).setOnClickListener(this);
		findViewById(R.id.tab_del).setOnClickListener(this);
		
		mTab1.setOnClickListener(this);
		mTab2.setOnClickListener(this);
		mTab3.setOnClickListener(this);
		mTab4.setOnClickListener(this);
		mTab5.setOnClickListener(this);
			
		// Returning false leaves the long press unconsumed, so the normal click on tab_del can
		// still fire when the finger lifts.
		findViewById(R.id.tab_del).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				((KeyboardFragment) fg_keyboard).onLongClick(R.id.tab_del);
				return false;
			}
		});
	}
		
	/* 
	 * @see com.lanrerix.client.base.BaseFragmentActivity#onPause()
	*/
	@Override
	protected void onPause() {
		// Removal pairs with addListener in onResume, so callState is only received while this
		// screen is active.
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null)
            lc.removeListener(this);
        getIntent().putExtra("PreviousActivity", 0);
        isForeground = false;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		 isForeground = true;
		super.onResume();
		// start lincphone service
        if(!LinphoneService.isReady()) {
            // The service may not be ready right after starting. In that case the core below can
            // still be null and the listener is not added on this resume.
            startService(new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class));
        }
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null)
            lc.addListener(this);
       position = getIntent().getStringExtra("position");
       // The intent keeps this extra, so each resume with the same intent returns to the message
       // tab. Otherwise setBottomTab(currentTab) only re-stores the unchanged index.
       if(position != null  && position.equals("3")) {
    	   setBottomTab(2);
       }else {
    	   setBottomTab(currentTab);
       }
	}
	@Override
	public void finish() {	
		super.finish();
	}
	/* 
	 * @see com.lanrerix.client.base.BaseFragmentActivity#onDestroy()
	*/
	@Override
	protected void onDestroy() {
		// Cleared first so instance() throws from here on. The receiver is unregistered to match
		// its registration in onCreate.
		instance = null;
		mTimerTaskLogic.cancelViewPagerTask();
		
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	
	/**
	 * handler the message send by thread
	 * @param message message
	 */
	@Override
	protected void handleStateMessage(Message message){
		super.handleStateMessage(message);
		switch(message.what){
			// The 2-second window after the first back press has ended, so the next press shows
			// the exit hint again.
			case MESSAGE_KEYBACK:
				keybackFinish = false;
				break;
			case UserMessage.LOGIN_SUCCESS://user auth result
				final UserAuthResult result = (UserAuthResult)message.obj;
				// An updateType of 2 opens the update dialog, which cannot be cancelled, and
				// starts the download.
				if(result.updateType == 2){
					ShowUpdateDialog(result.updateUrl,true);					
				}
				LogicFactory.getLogicByClass(ISettingLogic.class).requestAd();
				// Runs the SIP setup again after login with the values stored in PlatformConfig at
				// this point.
				initSip();
				loginMarket();
				break;
			case UserMessage.QUERY_BALANCE_SUCCESS://balance result
                if(yueshowed == false){
			        YueResult yue = (YueResult) message.obj;
                    if(yue != null){
                        showBalanceDialog(yue);
                    }
                     yueshowed = true;
                }
			break;
			case UserMessage.SUBMIT_CALLBACK_ERROR:{//拨打失败提示对话框
				showInfodialog();
				break;
			}
			case UserMessage.EXIT_LOGIN:
				finish();
				break;
			case ContactMessage.CALL_STATE_RINGING://自动接听
				// The in-call view is shown only when TIME_IN_CALLBACK is set and the
				// flag_auto_answer setting is true.
				if(ClientConfig.TIME_IN_CALLBACK){
					if(PlatformConfig.getBoolean("flag_auto_answer")){
						PopManager.showInCallView(this);
					}
				}
				break;
			case ContactMessage.CALL_STATE_OFFHOOK://call answered
				// Clearing TIME_IN_CALLBACK stops later RINGING messages from showing the in-call
				// view; the call timer runs until IDLE cancels it and removes the view.
				ClientConfig.TIME_IN_CALLBACK = false;
				mTimerTaskLogic.startCallTimeTask();
				break;
			case ContactMessage.CALL_STATE_IDLE://call disconnected
				mTimerTaskLogic.canceCallTimeTask();
				PopManager.removeInCallView(this);
				break;
			case ContactMessage.CALL_SIP_HUIBO://call back a contact
				if(message.obj!=null && message.obj instanceof ContactModel){
					final ContactModel model = (ContactModel)message.obj;
					// The callback call is posted 300 ms later on the activity handler, using the
					// model captured above.
					getHandler().postDelayed(new Runnable(){					
						public void run() {
							Util.callNumberBack(MainActivity.this, model);
						}
					},300);				
				}
				break;
			// Login error and the need-to-register reply both request a shop registration, and a
			// successful registration requests the market login again.
			case MarketMessage.REQUEST_LOGIN_MARKET_ERROR:
                 mMarketLogic.requestRegShop(phone,password,"");
                 break;
			case MarketMessage.REQUEST_REG_SHOP_SUCCESS:
                 mMarketLogic.requestLoginMarket(phone,password);
                 break;
			case MarketMessage.REQUEST_NEED_REG_SHOP:
                 mMarketLogic.requestRegShop(phone,password,"");
                 break;
			// A new message and a read message both refresh the unread badge.
			case MsgMessage.REQUEST_SUCCESS://new message
			case MsgMessage.MESSAGE_READ:
				checkMsgNew();
				break;
			default : 
				break;
		}
	}
	
	private void checkMsgNew(){
		// The badge shows the count only when it is above zero; otherwise it is hidden.
		int unread = messageLogic.getUnreadCount();
		if(unread > 0){
			tvMsgNew.setText(String.valueOf(unread));
			tvMsgNew.setVisibility(View.VISIBLE);
		}else{
			tvMsgNew.setVisibility(View.GONE);
		}	
	}
	
	//show yue dialog
	private void showBalanceDialog(final YueResult yue){
		 String endTime = yue.valid;

        if(!StringUtil.isNullOrEmpty(endTime)){
    		// Dashes become slashes, so dates written with either separator parse with the single
    		// "yyyy/MM/dd" pattern. A parse failure leaves date null and no dialog is shown.
    		if(endTime.contains("-")){
            	endTime = endTime.replace("-", "/");
            }
       	 Date date = null;
	     try {
		      date = new SimpleDateFormat("yyyy/MM/dd").parse(endTime);
	   	} catch (ParseException e) {
		  e.printStackTrace();
	     }
       	 if(date != null){
       		 // Confirming opens ChongzhiListActivity; cancelling does nothing.
       		 ConfirmDialog yuedialog = new ConfirmDialog(MainActivity.this,new ConfirmDialog.DialogCallBack() {               	
                  @Override
                   public void submit() {
             	   Intent intent = new Intent(MainActivity.this,ChongzhiListActivity.class);
            	   startActivity(intent);
                   }      
                   @Override
                   public void cancel() {               		
                   	
                   }      
              });
              yuedialog.setSureTip(getString(R.string.chongzhi));              
              Calendar endCal = Calendar.getInstance();
			  endCal.setTime(date);
              // A balance below 5.0 wins over the date check. Otherwise the expiry tip shows when
              // the parsed day's midnight is at most 2*24*60*60*1000 = 172,800,000 ms (two days)
              // ahead, including dates already past. For example, a balance of 3.0 shows jine_buzu
              // whatever the date is.
              if(yue.balance < 5.0f){
	              yuedialog.setTip(getString(R.string.jine_buzu));
	              yuedialog.show();
              }else if(endCal.getTimeInMillis() - System.currentTimeMillis() <= 2*24*60*60*1000){
	              yuedialog.setTip(getString(R.string.youxiaoqi_buzu));
	              yuedialog.show();
              }
       	 }
       }
	}
	
	public void showInfodialog(){
		final InfoDialog infodialog = new InfoDialog(MainActivity.this);
		infodialog.setContent(getString(R.string.call_error));
		infodialog.show();
	}
	
	public void ShowUpdateDialog(final String updateUrl,Boolean showdialog){
		// The dialog is shown straight away while the download runs. It can only close through
		// onError, and onResult launches a VIEW intent with the APK MIME type for the file named
		// by UpgradeMgr.getFileName().
		final UpdateDialog dialog=new UpdateDialog(MainActivity.this);
		dialog.setTip(getString(R.string.update));
		dialog.setCancelable(false);
		UpgradeMgr.getInstance(this).startDownload(updateUrl, new IUpgradeListener() {				
			@Override
			public void onResult(String path, boolean alreadyExist) {					
				Intent i = new Intent();	
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				i.setAction("android.intent.action.VIEW");
				i.setDataAndType(Uri.fromFile(new File(UpgradeMgr.getInstance(getApplicationContext()).getFileName())),"application/vnd.android.package-archive");
				startActivity(i);
			}				
			@Override
			public void onProcess(long current, long total) {
				// A total of zero or less leaves the progress text unchanged. For example, 512 of
				// 1024 gives 0.5, which the percent format turns into fifty percent in the
				// locale's style.
				if(total>0){
					float present = (float)current/(float)total;
					NumberFormat nFromat = NumberFormat.getPercentInstance(); 
					String progress=nFromat.format(present);
					dialog.setprogress(progress);
				}
			}
			@Override
			public void onError(int error, Throwable throwable) {					
				// On failure the dialog is dismissed and the update_fail toast is shown.
				dialog.dismiss();
				showToast(R.string.update_fail);
			}
		});
		dialog.show();
	}	
	
	
	@Override
	protected void initLogics() {
		super.initLogics();
		// onCreate and handleStateMessage call through these four fields.
		mTimerTaskLogic = LogicFactory.getLogicByClass(ITimerTaskLogic.class);
		mMarketLogic = LogicFactory.getLogicByClass(IMarketLogic.class);
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
		messageLogic = LogicFactory.getLogicByClass(IMessageLogic.class);
	}
	
	/* 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	*/
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.main_tab1:
				// setDialTab acts only when tab 0 is already current. It then toggles the
				// keyboard, and setBottomTab(0) stores the same index without redrawing.
				setDialTab();
				setBottomTab(0);
				break;
			case R.id.main_tab2:
				setBottomTab(1);
				break;
			case R.id.main_tab3:
				setBottomTab(2);
				break;
			case R.id.main_tab4:
				setBottomTab(3);
				break;
			case R.id.main_tab5:
				setBottomTab(4);
				break;
			case R.id.tab_dial:
			    setDialTab();
				break;
			case R.id.tab_call:
			// The call and delete buttons of the dial bar are handled by the keyboard fragment.
			case R.id.tab_del:
				((KeyboardFragment) fg_keyboard).onClick(view);
				break;
		}
	}

	private void setDialTab() {
		if(currentTab == 0){
			// toggleKeyboard reports whether the keyboard is now shown. Shown uses the down icon
			// and the call_recent text; hidden uses the up icon and the dial text.
			boolean show =((KeyboardFragment) fg_keyboard).toggleKeyboard();
			keyboardResid = show ? R.drawable.tab_keybord_down : R.drawable.tab_keybord_up;
			mTab1.findViewById(R.id.tab_icon).setBackgroundResource(keyboardResid);
			((TextView)mTab1.findViewById(R.id.tab_text)).setText(show ? R.string.call_recent : R.string.dial);
		}
	}
	
	private void showFragment(Fragment fragment){
		  // Showing the fragment that is already current does nothing.
		  if(currentFragment!=fragment){
			  FragmentManager fragmentManager = getSupportFragmentManager();
			  FragmentTransaction  ft = fragmentManager.beginTransaction();
			  // On the first call all four fragments are added to main_frameLayout, hidden, and
			  // only the requested one is shown, in a single transaction. Later calls hide the
			  // previous fragment and show the new one, so fragments keep their views between tab
			  // switches.
			  if(currentFragment ==null){
				  ft.add(R.id.main_frameLayout, fg_contact)
				  .add(R.id.main_frameLayout, fg_message)
				  .add(R.id.main_frameLayout, fg_memvk)
				  .add(R.id.main_frameLayout, fg_keyboard);
				  
				  ft.hide(fg_keyboard)
				  .hide(fg_contact)
				  .hide(fg_message)
				  .hide(fg_memvk);
				  
				  ft.show(fragment).commit();
			  }else{
				  ft.hide(currentFragment)
				  	.show(fragment).commit();
			  }
			  currentFragment = fragment;
		  }
	}
	
	private int getTab4Res(boolean selected){
		return selected ? R.drawable.tab_shop_pressed : R.drawable.tab_shop_normal;
	}
	
	private void setBottomTab(int index){
		// Each case shows one fragment and marks one tab selected. Tab 1 uses keyboardResid when
		// selected and tab_phonel when not. currentTab is stored even when the index is unchanged.
		if(currentTab != index){
			switch (index) {
				case 0:
					showFragment(fg_keyboard);
					// tab1
					setTabState(mTab1, true, keyboardResid);
					// tab2
					setTabState(mTab2, false, R.drawable.tab_contacts_normal);
					// tab3
					setTabState(mTab3, false, R.drawable.tab_detect_normal);
                    // tab4
                    setTabState(mTab4, false, getTab4Res(false));
					// tab5
					setTabState(mTab5, false, R.drawable.tab_huiyuan_normal);
					break;
				case 1:
					showFragment(fg_contact);
					// tab1
					setTabState(mTab1, false, R.drawable.tab_phonel);
					// tab2
					setTabState(mTab2, true, R.drawable.tab_contacts_pressed);
					// tab3
					setTabState(mTab3, false, R.drawable.tab_detect_normal);
					// tab4
					setTabState(mTab4, false, getTab4Res(false));
					// tab5
					setTabState(mTab5, false, R.drawable.tab_huiyuan_normal);
					break;
				case 2:
					showFragment(fg_message);
					// tab1
					setTabState(mTab1, false, R.drawable.tab_phonel);
					// tab2
					setTabState(mTab2, false, R.drawable.tab_contacts_normal);
					// tab3
					setTabState(mTab3, true, R.drawable.tab_detect_pressed);
					// tab4
					setTabState(mTab4, false, getTab4Res(false));
					// tab5
					setTabState(mTab5, false, R.drawable.tab_huiyuan_normal);
					break;
				case 3:
					showFragment(fg_memvk);
					// tab1
					setTabState(mTab1, false, R.drawable.tab_phonel);
					// tab2
					setTabState(mTab2, false, R.drawable.tab_contacts_normal);
					// tab3
                    setTabState(mTab3, false, R.drawable.tab_detect_normal);
					// tab4
					setTabState(mTab4, true, getTab4Res(true));
					// tab5
					setTabState(mTab5, false, R.drawable.tab_huiyuan_normal);
					break;
				case 4:
					showFragment(fg_member);
					// tab1
					setTabState(mTab1, false, R.drawable.tab_phonel);
					// tab2
					setTabState(mTab2, false, R.drawable.tab_contacts_normal);
					// tab3
					setTabState(mTab3, false, R.drawable.tab_detect_normal);
					// tab4
					setTabState(mTab4, false, getTab4Res(false));
					// tab5
					setTabState(mTab5, true, R.drawable.tab_huiyuan_pressed);
					break;
			}
		}
		currentTab = index;
	}
	
	private void setTabState(View view, boolean show, int icon_res) {
		// The selected tab's text uses top_color and the others use tab_font_color_normal; the
		// icon background is replaced either way.
		int colorRes = show ? R.color.top_color : R.color.tab_font_color_normal;
		((TextView) view.findViewById(R.id.tab_text))
				.setTextColor(this.getResources().getColor(colorRes));
		View icon = view.findViewById(R.id.tab_icon);
		icon.setBackgroundResource(icon_res);
	}

	/* 
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	*/
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean backKeyHandler = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press shows exit_tip and opens a 2000 ms window, and a second press
			// inside it finishes the activity. The back key is reported as handled, and other keys
			// go to the superclass.
			if(keybackFinish){
				finish();
			}else{
				showToast(R.string.exit_tip);
				keybackFinish = true;
				getHandler().sendEmptyMessageDelayed(MESSAGE_KEYBACK,2000);
			}
		}else{
			backKeyHandler = super.onKeyUp(keyCode, event);
		}
		return backKeyHandler;
	}
	
	public void showDialingTab(boolean flag){
		// Exactly one of the dialing bar and the normal tab bar is visible: flag true shows the
		// dialing bar and hides the normal one, and false does the reverse.
		tabDialingView.setVisibility(flag?View.VISIBLE:View.GONE);
		tabNormalView.setVisibility(!flag?View.VISIBLE:View.GONE);
	}
	
	@Override
	public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State cstate, String message) {
	    if (cstate == LinphoneCall.State.IncomingReceived || cstate == LinphoneCall.State.OutgoingInit || cstate == LinphoneCall.State.StreamsRunning) {
	    	
	    } else if (cstate == LinphoneCall.State.CallEnd || cstate == LinphoneCall.State.Error|| cstate == LinphoneCall.State.CallReleased) {
	        if (message != null && message.equals("Call declined.")) {
	        } else if (message != null && message.equals("Not Found")) {
	        } else if (message != null && message.equals("Unsupported media type")) {
	        } else if (message != null) {
	        }
	    }
	}
	
	//for custom action receiver class
	public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append( "message : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                	showMsg.append( "extras : " + extras + "\n");
                }
            }
        }
    }
}
