/*
 * Shows the account's balance, expiry, package and points, and links to recharge, recharge
 * history, call history and points exchange. onCreate shows a progress dialog and asks the user
 * logic to query the balance for the stored phone number. The answer arrives in
 * handleStateMessage, which dismisses the dialog and fills each field with its value or a
 * placeholder string. The points-exchange entry reuses the same progressDialog field and, on
 * success, queries the balance again to refresh the values. mUserLogic must already be set by
 * initLogics when onCreate issues the query.
 */
package com.lanrerix.client.ui.membership.money;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.balance.data.YueResult;
import com.lanrerix.platform.request.user.data.UserAuthResult;
import com.lanrerix.platform.utils.MathUtil;
import com.lanrerix.platform.utils.StringUtil;

public class YueActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_account,tv_yue,tv_expiry,tv_taocan,tv_jifen;
    private IUserLogic mUserLogic;
    private TextView jifen_text;
    /**
     * Holds the last progress dialog shown; each result message dismisses whichever dialog was
     * stored last.
     */
    private Dialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue);
        View left =findViewById(R.id.left_ll);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);
        TextView center = (TextView) findViewById(R.id.center);
        center.setText(R.string.chaxun_yue);
        center.setVisibility(View.VISIBLE);
        tv_account = (TextView) findViewById(R.id.ye_account);
        tv_yue = (TextView) findViewById(R.id.ye_yue);
        tv_expiry = (TextView) findViewById(R.id.ye_expiry);
        tv_taocan = (TextView) findViewById(R.id.ye_taocan);
        tv_jifen = (TextView) findViewById(R.id.ye_jifen);
        jifen_text = (TextView) findViewById(R.id.jifen_text);
        // The dialog stays up until one of the balance result messages arrives.
        progressDialog=showProgressDialog(R.string.dlg_wating);
        progressDialog.show();
       
        // The on-screen account is also read from user_phoneno, so the query and the display use
        // the same number.
        mUserLogic.queryBalance(PlatformConfig.getString("user_phoneno"));
        TextView t1,t2,t3,t4;
        t1 = (TextView) findViewById(R.id.txt_1);
        t2 = (TextView) findViewById(R.id.txt_2);
        t3 = (TextView) findViewById(R.id.txt_3);
        t4 = (TextView) findViewById(R.id.txt_4);
        ImageView i1,i2,i3,i4;
        i1 = (ImageView) findViewById(R.id.tv_1);
        i2 = (ImageView) findViewById(R.id.tv_2);
        i3 = (ImageView) findViewById(R.id.tv_3);
        i4 = (ImageView) findViewById(R.id.tv_4);
        // The four entry layouts all route their clicks to onClick.
        findViewById(R.id.chongzhi_layout).setOnClickListener(this);
        findViewById(R.id.chongzhihistory_layout).setOnClickListener(this);
        findViewById(R.id.callhistory_layout).setOnClickListener(this);
        findViewById(R.id.jifen_layout).setOnClickListener(this);
        // Makes the labels and icons of the four entries visible.
        t1.setVisibility(View.VISIBLE);
        t2.setVisibility(View.VISIBLE);
        t3.setVisibility(View.VISIBLE);
        t4.setVisibility(View.VISIBLE);
        i1.setVisibility(View.VISIBLE);
        i2.setVisibility(View.VISIBLE);
        i3.setVisibility(View.VISIBLE);
        i4.setVisibility(View.VISIBLE);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // The base class handles the message first; only the balance and points codes are handled
        // here.
        super.handleStateMessage(msg);
        switch (msg.what) {
            // On error every value shows the R.string.wu placeholder, while the account still
            // shows the stored phone number.
            case UserMessage.QUERY_BALANCE_ERROR:
            	dismissDialog(progressDialog);
            	tv_account.setText(PlatformConfig.getString("user_phoneno"));
            	tv_yue.setText(getString(R.string.wu));
            	tv_expiry.setText(getString(R.string.wu));
            	tv_taocan.setText(getString(R.string.wu));
            	tv_jifen.setText(getString(R.string.wu));
                break;
            case UserMessage.QUERY_BALANCE_SUCCESS:
                dismissDialog(progressDialog);
                YueResult yue = (YueResult)msg.obj;
            	tv_account.setText(PlatformConfig.getString("user_phoneno"));
            	// The balance is shown with two decimals through MathUtil.formatDecimal; each text
            	// field falls back to R.string.wu when null or empty.
            	if(StringUtil.isNullOrEmpty(String.valueOf(yue.balance)))
            		tv_yue.setText(getString(R.string.wu));
            	else tv_yue.setText(String.valueOf(MathUtil.formatDecimal(yue.balance, 2)));
            	if(StringUtil.isNullOrEmpty(yue.valid)){
            		tv_expiry.setText(getString(R.string.wu));
            	}else{
            		tv_expiry.setText(yue.valid);
            	}
            	if(StringUtil.isNullOrEmpty(yue.series)){
            		tv_taocan.setText(getString(R.string.wu));
            	}else{
                	tv_taocan.setText(yue.series);
            	}
            	if(StringUtil.isNullOrEmpty(yue.integral)){
            		tv_jifen.setText(getString(R.string.wu));
            	}else{
                	tv_jifen.setText(yue.integral);
            	}
            	// Only a non-empty Convertedvalue hides tishi_layout and replaces jifen_text; for
            	// example, "100" gives "2、100" followed by the jifen_2 string. Otherwise the
            	// layout's own text stays.
            	if(!StringUtil.isNullOrEmpty(yue.Convertedvalue)){
            		findViewById(R.id.tishi_layout).setVisibility(View.GONE);
            		String str="2、"+yue.Convertedvalue+getString(R.string.jifen_2);
            		jifen_text.setText(str);
            	}
                break;
            case UserMessage.JIFEN_DUIHUAN_SUCCESS:
            	dismissDialog(progressDialog);
            	showToast(R.string.jifen_duihuan_success);
				// Re-querying after a successful exchange refreshes the points and balance; no
				// dialog covers this second query because the one just dismissed is not shown
				// again.
				mUserLogic.queryBalance(PlatformConfig.getString("user_phoneno"));
            	break;
            case UserMessage.JIFEN_DUIHUAN_ERROR:
            	dismissDialog(progressDialog);
            	// The error object can be null, in which case the generic exchange-error string is
            	// shown instead of the server message.
            	UserAuthResult rt = (UserAuthResult)msg.obj;
            	if(rt!=null){
            		showToast(rt.msg);
            	}else{
            		showToast(R.string.jifen_duihuan_error);
            	}
            	
            	break;
            default:
                break;
        }
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        mUserLogic = LogicFactory
                .getLogicByClass(IUserLogic.class);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_ll:
			finish();
			break;
		case R.id.chongzhi_layout:
			// The recharge flow starts at ChongzhiListActivity, which is opened on top of this
			// screen.
			startActivity(new Intent(this,ChongzhiListActivity.class));
			break;
		case R.id.chongzhihistory_layout:
            // The history pages open in a web view with mcid, the stored phone number as account
            // and the stored password as query parameters; the last argument is the page title.
            Util.openByWebView(this, "http://billing.example:8888/app/rechargeList.jsp?mcid=8305"
            							+ "&account=" + PlatformConfig.getString("user_phoneno")
            							+ "&password=" + PlatformConfig.getString("user_password"),	 getString(R.string.setting_rechargehistory));  
			break;
		case R.id.callhistory_layout:
            Util.openByWebView(this, "http://billing.example:8888/app/callList.jsp?mcid=8305"
            							+"&account=" + PlatformConfig.getString("user_phoneno")
            							+ "&password=" + PlatformConfig.getString("user_password"),	getString(R.string.callhistory_chaxun));    
			break;
		case R.id.jifen_layout:
            // A new dialog is assigned to progressDialog, so the exchange result handlers dismiss
            // this one.
            progressDialog=showProgressDialog(R.string.dlg_wating);
            progressDialog.show();
			mUserLogic.jifenduihuan();
			break;
		}
	}
}
