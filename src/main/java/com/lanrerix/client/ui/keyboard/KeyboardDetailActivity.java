/*
 * Shows the call details for one contact or bare number: its name, the numbers to reach it, and
 * its call history. From there the user can dial, text or delete that history. onCreate reads the
 * ContactModel that the caller stored through PassValueUtil under CONTACT_MODEL, and builds the
 * view only when one is present. initView and delCallLog both use mContactLogic, which initLogics
 * sets. A delete request only asks the logic layer to act; the history list is emptied later, when
 * handleStateMessage receives DEL_CALLLOG_SUCCESS.
 */
package com.lanrerix.client.ui.keyboard;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.model.CallLogModel;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.model.NumberModel;
import com.lanrerix.client.ui.adapter.DetailCallLogAdapter;
import com.lanrerix.client.ui.adapter.DetailNumberAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.utils.ActivityUtil;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.platform.utils.StringUtil;

import java.util.ArrayList;

/**
 * @description 拨号详情页
 */
public class KeyboardDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String CONTACT_MODEL = "contact_model";          //传递联系人model的参数键
    private Button              send_message_btn;                        //发送短信按钮
    private Button              detail_call_btn;                         //呼叫按钮
    private Button              btn_contact;
    private TextView            name;
    private TextView            center;
    private ListView            phoneList;
    private ListView            logList;
    private DetailNumberAdapter numberAdapter;
    /**
     * Contact being shown; onItemClick overwrites its call number with the tapped row, so later
     * call-button presses dial that number.
     */
    private ContactModel        model;
    private DetailCallLogAdapter callLogAdapter;
    private IContactLogic       mContactLogic;                           //ilogic通讯录
    private ArrayList<CallLogModel> arrayLog;                            //通话记录集合
    /**
     * Backs numberAdapter, so a row position in phoneList indexes this list directly; it also
     * supplies the SMS target in onClick.
     */
    private ArrayList<NumberModel>  arrayNumber = new ArrayList<NumberModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_keyboard_detail);

        // With no stored model nothing is bound, so the screen shows the bare layout and its
        // buttons have no listeners.
        model = (ContactModel) PassValueUtil.getValue(CONTACT_MODEL);
        if (model != null) initView();
    }

    private void initView() {

        View left = findViewById(R.id.left_ll);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);

        center = (TextView) findViewById(R.id.center);
        center.setVisibility(View.VISIBLE);
        center.setText(getString(R.string.call_details));

        name = (TextView) findViewById(R.id.calllog_name);
        phoneList = (ListView) findViewById(R.id.phone_list);
        logList = (ListView) findViewById(R.id.calllog_list);
        // An empty name means the entry is only a number: history is fetched by number and a
        // single NumberModel is built from it. Otherwise history is fetched by name and the
        // contact's own phone list, if any, fills the numbers.
        if (StringUtil.isNullOrEmpty(model.getName())) {                   //获取通话记录详情
            name.setText(model.getCallNo());
            // Needs mContactLogic already set by initLogics by the time onCreate reaches initView.
            arrayLog = mContactLogic.getCallLogByNumber(model.getCallNo());
            NumberModel numberModel = new NumberModel();
            numberModel.number = model.getCallNo();
            arrayNumber.add(numberModel);
        } else {
            name.setText(model.getName());
            arrayLog = mContactLogic.getCallLogByName(model.getName());
            if (model.getPhoneList() != null) arrayNumber.addAll(model.getPhoneList());
        }

        findViewById(R.id.calllog_del_log).setOnClickListener(this);

        callLogAdapter = new DetailCallLogAdapter(this, arrayLog);
        logList.setAdapter(callLogAdapter);
        numberAdapter = new DetailNumberAdapter(this, arrayNumber);
        phoneList.setAdapter(numberAdapter);
        phoneList.setOnItemClickListener(this);
        detail_call_btn = (Button) findViewById(R.id.detail_call_btn);
        send_message_btn = (Button) findViewById(R.id.send_message_btn);
        send_message_btn.setOnClickListener(this);
        detail_call_btn.setOnClickListener(this);
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            // Only the success case is handled; any other message is left to the base class.
            case UserMessage.DEL_CALLLOG_SUCCESS:                //删除通话记录
                showToast(R.string.callog_del_success);
                // The local list is cleared instead of reloaded, because a successful delete
                // leaves this entry with no history.
                arrayLog.clear();
                callLogAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void initLogics() {                                    //获取通话记录接口
        super.initLogics();
        mContactLogic = LogicFactory.getLogicByClass(IContactLogic.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calllog_del_log:
                delCallLog();
                break;
            case R.id.send_message_btn:
                // Only the first entry of arrayNumber is texted, with an empty body; without one, the
                // model's call number.
                ActivityUtil.sendSms(this, arrayNumber.isEmpty() ? model.getCallNo() : arrayNumber.get(0).number, "");
                break;
            case R.id.detail_call_btn:
                // Dials whatever call number the model holds now, which is the last tapped row if
                // onItemClick ran.
                Util.callNumber(this, model);
                break;
            case R.id.left_ll:
                finish();
                break;
        }
    }

    /**
     * 删除通话记录
     */
    private void delCallLog() {
        // Uses the same name-or-number choice as initView, so the delete covers the same history
        // that was listed.
        if (StringUtil.isNullOrEmpty(model.getName())) {
            mContactLogic.delCallLogByNumber(model.getCallNo());
        } else {
            mContactLogic.delCallLogByName(model.getName());
        }
    }

    /**
     * 编辑联系人
     */
    private void editContact() {
        if (StringUtil.isNullOrEmpty(model.getName())) {
            ActivityUtil.addContact(this, model.getCallNo());
        } else {
            ActivityUtil.editContact(this, model.getName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's number becomes the model's call number, which is then dialled.
        model.setCallNo(arrayNumber.get(position).number);
        Util.callNumber(this, model);
    }

}
