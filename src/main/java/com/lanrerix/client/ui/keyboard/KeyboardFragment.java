/*
 * Drives the dial-pad screen: typed digits build keyNumber, which either filters contacts or, when
 * empty, brings back the call log, the scrolling marquee and the keyboard ads. Key presses go
 * through onClick, which plays a DTMF tone, updates keyNumber and its header, and calls switchSate
 * to swap the list adapter between call log and search results and to tell MainActivity whether to
 * show the dialing tab. Asynchronous results come back through handleStateMessage: loaded call
 * logs, refreshed ads, login (marquee text), auto-scroll ticks for the ad pager and
 * number-location lookups. The ToneGenerator is created in onCreate and released in onDestroy, and
 * both release and playback hold mToneGeneratorLock.
 */
package com.lanrerix.client.ui.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseFragment;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.LogicMessageType.SettingMessage;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types.AdType;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.callback.ContactCallback;
import com.lanrerix.client.component.callback.PagerCallback;
import com.lanrerix.client.component.widget.MarqueeTextView;
import com.lanrerix.client.component.widget.TipViewPager;
import com.lanrerix.client.logic.db.AdDao;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.logic.i.ISettingLogic;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.model.CallLogModel;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.ui.MainActivity;
import com.lanrerix.client.ui.adapter.CallLogAdapter;
import com.lanrerix.client.ui.adapter.KeyboardAdapter;
import com.lanrerix.client.ui.adapter.SearchAdapter;
import com.lanrerix.client.ui.contact.ContactDetailActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.base.MessageCenter;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.user.data.NumberCity;
import com.lanrerix.platform.utils.DensityUtil;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.platform.utils.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * @description 键盘页
 */
public class KeyboardFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Guards mToneGenerator so that onDestroy cannot release it while playTone is starting a tone.
     */
    private Object                  mToneGeneratorLock    = new Object();
    private ToneGenerator           mToneGenerator;
    /**
     * Length of each key tone in milliseconds, passed to startTone.
     */
    private final int               TONE_TIME             = 150;
    private TextView                centerText;
    private ListView                listView;
    private View                    keyboardView;
    private CallLogAdapter          callLogAdapter;
    private IContactLogic           mContactLogic;                      //联系人接口
    private ISettingLogic           mISettingLogic;
    private IUserLogic              mUserLogic;
    private SearchAdapter           searchAdapter;
    private ArrayList<CallLogModel> arrayCallLog          = new ArrayList<CallLogModel>();
    private ArrayList<ContactModel> arrayResult           = new ArrayList<ContactModel>();
    private AudioManager            audioManager;
    private TipViewPager            keyboard_viewpager;
    private KeyboardAdapter         headAdapter;                        //广告适配器
    private ArrayList<AdModel>      adList                = new ArrayList<AdModel>(); //广告列表集合
    /**
     * True while keyNumber is non-empty; onItemClick uses it to decide whether list rows come from
     * arrayResult or arrayCallLog.
     */
    private boolean                 searching;                          //是否是搜索
    /**
     * Digits typed so far; it is never null, so length checks in onClick and switchSate need no
     * null guard.
     */
    private String                  keyNumber             = "";         //号码
    private MarqueeTextView         marquee;                            //滚动广告
    private String                  marqueetext;                        //滚动广告文本
    /**
     * Width in pixels that the marquee text is padded to fill: screen width minus a 20dp margin.
     */
    private int                     marqueeViewWidth;
    private ImageView               daial_ad;                           //替代广告的图片
    private TextView                center_phone_num;                   //拨号键盘输入的号码
    private TextView                center_attribution;                 //拨号键盘号码的归属地
    private boolean                 searchRest            = true;
    private String                  mobileAttribution;
    /**
     * Both callbacks route detail taps: a contact row opens ContactDetailActivity, while a
     * call-log row is first turned into a ContactModel and then opens KeyboardDetailActivity.
     */
    private ContactCallback         contactCallback       = new ContactCallback() {
                                                              public void onDetail(ContactModel model) {
                                                                  // The key string equals
                                                                  // KeyboardDetailActivity.CONTACT_MODEL, and the
                                                                  // value must be stored before startActivity so the
                                                                  // target can read it during its own onCreate.
                                                                  PassValueUtil.putValue("contact_model", model);
                                                                  Intent i = new Intent();
                                                                  i.setClass(getActivity(), ContactDetailActivity.class);
                                                                  startActivity(i);
                                                              }

                                                              @Override
                                                              public void onDetail(CallLogModel model) {
                                                                  showDetail(mContactLogic.getContactModel(model));
                                                              }
                                                          };
    InputStream                     inputStream           = null;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContactLogic must already be set by initLogics here; the loaded list arrives later as
        // LOAD_CALLLOG_SUCCESS.
        mContactLogic.loadCallLog();
        initTonePlayer();
        // Computed once per fragment creation; startmarquee reuses it for every padding pass.
        marqueeViewWidth = DensityUtil.getDisplayWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 20);
        // Disk and network access on this thread is logged only.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build());
        // Leaked SQLite cursors or unclosed Closeables are logged and then end the process,
        // because penaltyDeath is set.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());

    }

    @Override
    public void onDestroy() {
        // 释放按键音
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator != null) {
                mToneGenerator.release();
                mToneGenerator = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root parameters come from the fragment
        // container only when it is attached.
        View view = inflater.inflate(R.layout.fragment_keyboard, null);
        keyboardView = view.findViewById(R.id.keyboard);
        listView = (ListView) view.findViewById(R.id.calllog_list);
        centerText = (TextView) view.findViewById(R.id.center);
        center_phone_num = (TextView) view.findViewById(R.id.center_phone_num);
        center_attribution = (TextView) view.findViewById(R.id.center_attribution);

        marquee = (MarqueeTextView) view.findViewById(R.id.marquee);
        // The listener stays registered but acts only while the shared
        // ClientConfig.KeyboardAdHeight is 0. If the first measured height is also 0, it tries
        // again on each pre-draw until a real height is stored and KEYBOARD_AD_LAYOUT is sent.
        // Returning true lets every draw go ahead.
        keyboardView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (ClientConfig.KeyboardAdHeight == 0) {
                    ClientConfig.KeyboardAdHeight = keyboardView.getHeight();
                    MessageCenter.getInstance().sendEmptyMessage(ContactMessage.KEYBOARD_AD_LAYOUT);
                }
                return true;
            }
        });
        setupView(view);
        //刷新滚动条
        startmarquee();
        return view;
    }


    /**
     * 开始滚动广告
     */
    private void startmarquee() {
        marqueetext = PlatformConfig.getString("user_marquee");

        // With no stored text the header is left as setupView configured it.
        if (!StringUtil.isNullOrEmpty(marqueetext)) {
            String spaceString = " ";
            Paint paint = new Paint();
            paint.setTextSize(marquee.getTextSize());
            float textlength = paint.measureText(marqueetext);
            float spacelength = paint.measureText(spaceString);
            // Short text is padded with one space on each side per pass until it nearly fills the
            // view, and then doubled. Example: width 1020 px, text 300 px, space 10 px. The loop
            // runs while the text is under 1000 px, adding 20 px per pass, so it stops after 35
            // passes at 1000 px and the doubled string measures 2000 px. Text already at least as
            // wide as the view is used as it is.
            if (textlength < marqueeViewWidth) {
                while (textlength < (marqueeViewWidth - 2 * spacelength)) { //第一次刷屏至少需要两个空格的长度
                    marqueetext = spaceString + marqueetext + spaceString;  //循环往文字两边加空格
                    textlength = paint.measureText(marqueetext);
                }
                marqueetext = marqueetext + marqueetext;                    //设定第一次刷新后才跑第二次，这样看起来滚动广告文字没有停顿
            }
            centerText.setVisibility(View.GONE);
            center_attribution.setVisibility(View.GONE);
            center_phone_num.setVisibility(View.GONE);
            marquee.setText(marqueetext);
            marquee.setVisibility(View.VISIBLE);
            // The marquee scrolls only while the view is selected.
            marquee.setSelected(true);
        }
    }

    /**
     * 停止滚动条
     */
    private void stopmarquee() {
        // Only hides the view; startmarquee must be called again to re-measure and show the text.
        marquee.setVisibility(View.GONE);
    }

    private void setupView(View view) {
        centerText.setVisibility(View.VISIBLE);
        centerText.setText(getString(R.string.dial));
        view.findViewById(R.id.key_0).setOnClickListener(this);
        view.findViewById(R.id.key_1).setOnClickListener(this);
        view.findViewById(R.id.key_2).setOnClickListener(this);
        view.findViewById(R.id.key_3).setOnClickListener(this);
        view.findViewById(R.id.key_4).setOnClickListener(this);
        view.findViewById(R.id.key_5).setOnClickListener(this);
        view.findViewById(R.id.key_6).setOnClickListener(this);
        view.findViewById(R.id.key_7).setOnClickListener(this);
        view.findViewById(R.id.key_8).setOnClickListener(this);
        view.findViewById(R.id.key_9).setOnClickListener(this);
        view.findViewById(R.id.key_star).setOnClickListener(this);
        view.findViewById(R.id.key_husa).setOnClickListener(this);

        // The call log adapter and the search adapter share contactCallback; switchSate and
        // onSearchContact decide which one the list shows.
        callLogAdapter = new CallLogAdapter(getActivity(), arrayCallLog);
        listView.setAdapter(callLogAdapter);
        listView.setOnItemClickListener(this);
        callLogAdapter.setCallback(contactCallback);
        searchAdapter = new SearchAdapter(getActivity(), arrayResult);
        searchAdapter.setCallback(contactCallback);

        daial_ad = (ImageView) view.findViewById(R.id.daial_ad);

        keyboard_viewpager = (TipViewPager) view.findViewById(R.id.keyboard_viewpager);
        headAdapter = new KeyboardAdapter(getActivity(), adList);
        headAdapter.setListener(new PagerCallback() {
            @Override
            public void onClick(int position) {
                // position indexes adList, the same list the pager adapter renders. Each click
                // opens the ad and reports its type together with the current ad count.
                if (adList != null && adList.size() > 0) {
                    Util.onAdClick(getActivity(), adList.get(position));
                    mISettingLogic.countAd(adList.get(position).type, adList.size());
                }
            }
        });
        keyboard_viewpager.setAdapter(headAdapter);
        showadlist();
    }

    /**
     * Reloads the keyboard ads from the local store. An empty result shows the daial_ad
     * placeholder image instead of the pager. It runs at setup and again whenever
     * REQUEST_AD_SUCCESS arrives.
     */
    public void showadlist() {
        adList.clear();
        adList.addAll(AdDao.getInstance(getActivity()).getAdList(AdType.KEYBOARD));
        if (adList.isEmpty()) {
            keyboard_viewpager.setVisibility(View.GONE);
            daial_ad.setVisibility(View.VISIBLE);
        } else {
            keyboard_viewpager.setVisibility(View.VISIBLE);
            daial_ad.setVisibility(View.GONE);
        }
        keyboard_viewpager.notifyDataSetChanged();
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            case ContactMessage.LOAD_CALLLOG_SUCCESS: //加载通话记录
                arrayCallLog.clear();
                arrayCallLog.addAll(mContactLogic.getCallLogList());
                callLogAdapter.notifyDataSetChanged();
                break;
            case SettingMessage.REQUEST_AD_SUCCESS:  //广告加载
                showadlist();
                break;
            case UserMessage.LOGIN_SUCCESS: //滚动广告
                startmarquee();
                break;
            case TaskMessage.VIEWPAGER_SCROLL:
                // Advances the pager one page and wraps around: with 3 pages, page 2 goes to page
                // 0. With no pages the tick is ignored, which also avoids a modulo by zero.
                if (headAdapter.getCount() > 0) {
                    int i = keyboard_viewpager.getViewPager().getCurrentItem();
                    i = (i + 1) % (headAdapter.getCount());
                    keyboard_viewpager.getViewPager().setCurrentItem(i, true);
                }
                break;
            case UserMessage.PHONE2CITY_SUCCESS:           // 显示查到的手机归属地运营商
                // The result belongs to the 7-digit query made in onClick, but it is shown next to
                // the current keyNumber, which may have grown or shrunk since.
                NumberCity obj = (NumberCity) message.obj;
                System.out.println("devtag---" + (obj != null ? obj.belonging : null));
                // A null result or an empty location string leaves the header unchanged.
                if (obj != null && obj.belonging.length() > 0) {
                    centerText.setVisibility(View.GONE);
                    center_phone_num.setText(keyNumber);
                    center_attribution.setText(obj.belonging);
                    center_phone_num.setVisibility(View.VISIBLE);
                    center_attribution.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        mContactLogic = LogicFactory.getLogicByClass(IContactLogic.class);
        mISettingLogic = LogicFactory.getLogicByClass(ISettingLogic.class);
        mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
    }

    /**
     * Returns true when the keypad becomes visible. Hiding it also hides both ad views and the
     * dialing tab. Showing it brings back an ad view only when nothing is typed, and otherwise
     * shows the dialing tab again.
     */
    public boolean toggleKeyboard() {
        boolean ret;
        if (keyboardView.getVisibility() == View.VISIBLE) {
            if (StringUtil.isNullOrEmpty(keyNumber)) centerText.setText(R.string.dial_record);
            keyboardView.setVisibility(View.GONE);
            keyboard_viewpager.setVisibility(View.GONE);
            daial_ad.setVisibility(View.GONE);
            ((MainActivity) getActivity()).showDialingTab(false);
            ret = false;
        } else {
            keyboardView.setVisibility(View.VISIBLE);
            if (StringUtil.isNullOrEmpty(keyNumber)) {
                centerText.setText(R.string.dial);
                if (adList.isEmpty()) daial_ad.setVisibility(View.VISIBLE);
                else keyboard_viewpager.setVisibility(View.VISIBLE);
            } else {
                ((MainActivity) getActivity()).showDialingTab(true);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * A long press on delete clears the whole number and resets the screen through switchSate.
     */
    public void onLongClick(int id) {
        if (id == R.id.tab_del) {
            keyNumber = "";
            switchSate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dials the typed number with no name attached; on success callNumber clears
            // keyNumber.
            case R.id.tab_call:
                ContactModel m = new ContactModel();
                m.setCallNo(keyNumber);
                callNumber(m);
                break;
            case R.id.tab_del:
                int len = keyNumber.length();
                // Deleting from an empty number does nothing.
                if (len > 0) keyNumber = keyNumber.substring(0, len - 1);
                break;
            case R.id.key_1:
                playTone(ToneGenerator.TONE_DTMF_1);
                keyNumber += "1";
                break;
            case R.id.key_2:
                playTone(ToneGenerator.TONE_DTMF_2);
                keyNumber += "2";
                break;
            case R.id.key_3:
                playTone(ToneGenerator.TONE_DTMF_3);
                keyNumber += "3";
                break;
            case R.id.key_4:
                playTone(ToneGenerator.TONE_DTMF_4);
                keyNumber += "4";
                break;
            case R.id.key_5:
                playTone(ToneGenerator.TONE_DTMF_5);
                keyNumber += "5";
                break;
            case R.id.key_6:
                playTone(ToneGenerator.TONE_DTMF_6);
                keyNumber += "6";
                break;
            case R.id.key_7:
                playTone(ToneGenerator.TONE_DTMF_7);
                keyNumber += "7";
                break;
            case R.id.key_8:
                playTone(ToneGenerator.TONE_DTMF_8);
                keyNumber += "8";
                break;
            case R.id.key_9:
                playTone(ToneGenerator.TONE_DTMF_9);
                keyNumber += "9";
                break;
            case R.id.key_star:
                playTone(ToneGenerator.TONE_DTMF_S);
                keyNumber += "*";
                break;
            case R.id.key_0:
                playTone(ToneGenerator.TONE_DTMF_0);
                keyNumber += "0";
                break;
            case R.id.key_husa:
                // The # key uses the pound DTMF tone.
                playTone(ToneGenerator.TONE_DTMF_P);
                keyNumber += "#";
                break;
        }
        // Below 7 characters only the plain header shows; the location views are hidden again, for
        // example after a delete takes 7 digits back to 6.
        if (keyNumber.length() < 7) {
            centerText.setVisibility(View.VISIBLE);
            center_attribution.setVisibility(View.GONE);
            center_phone_num.setVisibility(View.GONE);

        } else {
            centerText.setVisibility(View.GONE);
        }

        // 7位时查询手机归属地
        if (keyNumber.length() == 7) {
            mUserLogic.phone4City(keyNumber + "1111");
        }

        if (keyNumber.length() >= 7) {
            // At 7 or more digits the number moves into center_phone_num; the location text keeps
            // its last value until a new result arrives.
            displayAttriibution();
        }

        // Runs after every key, including the call and delete cases, so the header and the list
        // always match keyNumber.
        switchSate();
    }

    /**
     * A non-empty number enters search mode: the marquee and ads are hidden and the list shows
     * matching contacts. An empty number restores the marquee, the dial title and the call log
     * adapter. In that case the ad view copies the keypad's visibility, so ads stay hidden while
     * the keypad is collapsed.
     */
    private void switchSate() {
        centerText.setText(keyNumber);
        if (keyNumber.length() > 0) {
            searching = true;
            stopmarquee();
            keyboard_viewpager.setVisibility(View.GONE);
            daial_ad.setVisibility(View.GONE);
            this.onSearchContact();
        } else {
            startmarquee();
            centerText.setText(getString(R.string.dial));
            searching = false;
            listView.setAdapter(callLogAdapter);
            if (adList.isEmpty()) daial_ad.setVisibility(keyboardView.getVisibility());
            else keyboard_viewpager.setVisibility(keyboardView.getVisibility());
        }
        ((MainActivity) getActivity()).showDialingTab(searching);
    }

    private void displayAttriibution() {
        centerText.setVisibility(View.GONE);
        center_phone_num.setText(keyNumber);
        center_phone_num.setVisibility(View.VISIBLE);
        center_attribution.setVisibility(View.VISIBLE);
    }

    /**
     * 搜索联系人
     */
    private void onSearchContact() {
        arrayResult.clear();
        // searchRest is passed unchanged to the contact search; it is true when the fragment is
        // created, and this class never changes it.
        arrayResult.addAll(mContactLogic.searchContact(keyNumber, searchRest));
        listView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * 呼叫电话号码
     *
     * @param model 联系人model
     */
    private void callNumber(ContactModel model) {
        // A failed call keeps the typed number so the user can retry; a successful one clears it
        // and returns to the call log view.
        if (!Util.callNumber(getActivity(), model)) showToast(R.string.call_error);
        else {
            keyNumber = "";
            switchSate();   //清空查询号码
        }
    }

    /**
     * 跳转到通话记录详情
     *
     * @param model 联系人model
     */
    private void showDetail(ContactModel model) {
        PassValueUtil.putValue(KeyboardDetailActivity.CONTACT_MODEL, model);
        Intent i = new Intent();
        i.setClass(getActivity(), KeyboardDetailActivity.class);
        startActivity(i);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactModel m = new ContactModel();
        if (searching) {
            // A contact with no phone numbers leaves the call number unset, and only the name is
            // passed to callNumber.
            if (arrayResult.get(position).getPhoneList() != null && arrayResult.get(position).getPhoneList().size() > 0) {
                m.setCallNo(arrayResult.get(position).getPhoneList().get(0).number); // 取第一个号码
            }
            m.setName(arrayResult.get(position).getName());//名字
        } else {
            m.setCallNo(arrayCallLog.get(position).getNumber());//获取号码
            m.setName(arrayCallLog.get(position).getName());//名字
        }
        callNumber(m);
    }

    private void initTonePlayer() {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        try {
            // The generator plays on the DTMF stream at volume 60 (ToneGenerator's maximum is
            // 100). Creation can throw a RuntimeException; the field then stays null and playTone
            // returns without sound.
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 60);
        } catch (RuntimeException e) {
            mToneGenerator = null;
        }
    }

    private void playTone(int tone) {
        // A tone plays only if all three hold: the app flag flag_dial_tone is on, the system
        // setting for dial-pad tones is 1 (a missing setting counts as 1), and the ringer is
        // neither silent nor vibrate.
        if (PlatformConfig.getBoolean("flag_dial_tone")) {
            boolean bOpenTone;
            bOpenTone = (Settings.System.getInt(getActivity().getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1);
            // 静音或震动模式时不播放按键音
            int mode = audioManager.getRingerMode();
            boolean bSilentMode = (AudioManager.RINGER_MODE_SILENT == mode || AudioManager.RINGER_MODE_VIBRATE == mode);
            if (bSilentMode == false && bOpenTone == true) {
                synchronized (mToneGeneratorLock) {
                    // Null either because creation failed or because onDestroy has already
                    // released the generator.
                    if (mToneGenerator == null) {
                        return;
                    }
                    mToneGenerator.startTone(tone, TONE_TIME);
                }
            }
        }
    }

}
