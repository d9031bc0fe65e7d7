/*
 * Shows the sub-options of one recharge category and starts the matching payment when one is
 * tapped. onCreate reads the PayListItem from PassValueUtil and either lists its items or, for the
 * own-card type or a category without a list, forwards to ChongzhiActivity and finishes. Tapping
 * an Alipay item builds a quoted key=value order string, signs it with RSA and hands it to AliPay.
 * Tapping a UnionPay item asks the user logic for a transaction number, and the reply comes back
 * through handleStateMessage, which starts the UnionPay plugin. The loading dialog and the package
 * receiver are state shared between the starting calls and the later callbacks and onDestroy.
 */
package com.lanrerix.client.ui.membership.money;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;
import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types.PayType;
import com.lanrerix.client.component.alipay.AliPay;
import com.lanrerix.client.component.alipay.AliProduct;
import com.lanrerix.client.component.alipay.Keys;
import com.lanrerix.client.component.alipay.MSPayHelper;
import com.lanrerix.client.component.alipay.Rsa;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.ui.adapter.PaySubAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.balance.data.PayItem;
import com.lanrerix.platform.request.balance.data.PayListItem;
import com.lanrerix.platform.request.balance.data.UNIONResult;
import com.lanrerix.platform.utils.LogUtil;
import com.lanrerix.platform.utils.PassValueUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ChongzhiSubActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Key under which the caller stores the PayListItem in PassValueUtil; onCreate reads it back
     * with this same key.
     */
    public static final String PAY_LIST_ITEM = "pay_list_item";

    /**
     * Message code passed to AliPay.pay together with the activity handler, so the payment result
     * can be told apart from other messages.
     */
    private static final int RQF_PAY = 1;

	/**
	 * Plugin needs upgrade
	 */
	public static final int PLUGIN_NEED_UPGRADE = 2;

	/**
	 * Plugin not installed
	 */
	public static final int PLUGIN_NOT_INSTALLED = -1;
    
    
    private PaySubAdapter adapter;

    private ListView listView;
    
    /**
     * Category chosen on the previous screen; its type decides whether the list is shown and which
     * payment path onItemClick takes, and its payItemList is indexed by the tapped position.
     */
    private PayListItem listItem;

    private TextView center;
    
    /**
     * Set only after registerReceiver has run in doPay, so onDestroy unregisters packageListener
     * only when it was registered.
     */
    private boolean broadcastReged;

	private IUserLogic mUserLogic;
    
    /**
     * Listens for package-added broadcasts; it is registered in doPay only when MSPayHelper does
     * not detect the payment service.
     */
    private BroadcastReceiver packageListener = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getDataString();

            // c. 报文,是否是对安全支付服务的安装
            if ("com.alipay.android.app".equalsIgnoreCase(packageName)) {
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_chongzhisub);
    	View left=findViewById(R.id.left_ll);
    	left.setVisibility(View.VISIBLE);
    	left.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.sub_list);
        listItem = (PayListItem)PassValueUtil.getValue(PAY_LIST_ITEM, true);
        // Only a category with a non-null item list that is not the own-card type gets the list;
        // the own-card type is handled entirely by ChongzhiActivity.
        if(listItem!=null && listItem.payItemList!=null && listItem.type != PayType.OWN_KARD){
        	setupList();
        }else{
        	// With no PayListItem at all nothing is started and the list stays empty.
        	if(listItem!=null){
        		Intent i  = new Intent();
        		i.putExtra(ChongzhiActivity.CHARGE_TYPE, listItem.type);
        		i.setClass(this, ChongzhiActivity.class);
        		startActivity(i);
        		// finish removes this screen, so going back from ChongzhiActivity does not return
        		// to an empty sub-list.
        		finish();
        	}
        }
    }
    
    private void setupList(){
        // The adapter gets the same list that onItemClick indexes, so list positions line up with
        // payItemList entries.
        adapter = new PaySubAdapter(this, listItem.payItemList,listItem.type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        center = (TextView) findViewById(R.id.center);
        center.setVisibility(View.VISIBLE);
        center.setText(listItem.title);
    }
    
	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered; the flag and the catch keep
		// that from breaking onDestroy.
		if (broadcastReged) {
			try {
				unregisterReceiver(packageListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}    

    /**
     * call alipay sdk pay. 调用SDK支付
     * 
     */
    private void doPay(AliProduct aliProduct) {
    	
        MSPayHelper help = new MSPayHelper(this);
        // When detectMobile_sp is false no payment is made here; instead the package receiver is
        // registered for install broadcasts.
        if (help.detectMobile_sp()) {
            try {
                //e.  获得最重要的参数,订单格式
                String orderInfo = getNewOrderInfo(aliProduct); 

                //2.对订单做RSA签名
                String sign = Rsa.sign(orderInfo, Keys.KEY_PRIVATE);
                sign = URLEncoder.encode(sign);                 // 仅需对sign 做URL编码
                // The signature is computed over orderInfo before the sign and sign_type fields
                // are appended, so those two fields are not part of the signed text.
                orderInfo += "&sign=\"" + sign + "\"&" + getSignType();
                
                Log.i(TAG, "info = " + orderInfo);
                
                AliPay msp = new AliPay();
                // AliPay reports the outcome to the activity handler using RQF_PAY as the message
                // code.
                msp.pay(orderInfo, getHandler(), RQF_PAY, this);
                
                
                
            } catch (Exception e) {
                // Any failure while signing, encoding or starting the payment ends in this toast;
                // the order is not retried.
                showToast("Failure calling remote service");
                e.printStackTrace();
            }
        } else {
            IntentFilter filter = new IntentFilter(
                    "android.intent.action.PACKAGE_ADDED");
            filter.addDataScheme("package");
            registerReceiver(packageListener, filter);
            broadcastReged = true;
        }
    }

    /**
     * build the order info string for the alipay request.
     * 
     */
    private String getNewOrderInfo(AliProduct product) {
        
        String notify_url = getNotifyUrl();
        StringBuilder sb = new StringBuilder();
        // Each field is written as key="value" and the fields are joined with &; this exact string
        // is what doPay signs.
        sb.append("partner=\"");
        sb.append(Keys.PARTNER);
        sb.append("\"&out_trade_no=\"");
        // A new order number is generated on every call, so each tap produces a distinct order.
        sb.append(getOutTradeNo());
        sb.append("\"&subject=\"");
        sb.append(product.subject);
        sb.append("\"&body=\"");
        sb.append(product.body);
        sb.append("\"&total_fee=\"");
        sb.append(product.price);
        sb.append("\"&notify_url=\"");
        // The notify URL is encoded as a whole so that its own ? and & characters do not split the
        // outer order string.
        sb.append( URLEncoder.encode(notify_url));
        sb.append("\"&service=\"mobile.securitypay.pay");
        sb.append("\"&_input_charset=\"UTF-8");
        sb.append("\"&return_url=\"");
        sb.append(URLEncoder.encode("http://m.alipay.com"));
        sb.append("\"&payment_type=\"1");
        sb.append("\"&seller_id=\"");
        sb.append(Keys.SELLER);
        // 未付款交易的超时时间
        sb.append("\"&it_b_pay=\"1m");
        sb.append("\"");

        return new String(sb);

    }

    private String getNotifyUrl() {
    	// The server callback address carries the stored account and phone number plus fixed mcid
    	// and series_type values.
    	String url="http://billing.example:8888/app/notify_url.jsp?";
    	url+="account="+PlatformConfig.getString("user_account")+"&";
        url+="phonenumber="+PlatformConfig.getString("user_phoneno")+"&";
        url+="mcid=8305&";
        url+="series_type=2";
        return url;
    }
    
    private String getOutTradeNo() {
        // Builds the order number from the device-local time as MMddHHmmss followed by a random
        // int, then keeps the first 15 characters; for example 0312143005 followed by 1234567890
        // gives 031214300512345.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        Log.d(TAG, "outTradeNo: " + key);
        return key;
    }

    private String getSignType() {
        // Appended after the signature; it names the RSA algorithm that Rsa.sign uses in doPay.
        return "sign_type=\"RSA\"";
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.e(TAG, "listItem.type="+listItem.type);
        // The position indexes payItemList directly. Alipay items become an AliProduct with the
        // item title as both subject and body and the item money as price. UnionPay items go
        // through the transaction-number request, and any other type opens ChongzhiActivity
        // without finishing this screen.
        PayItem item = listItem.payItemList.get(position);
        if(listItem.type == PayType.ALIPAY){
            AliProduct aliProduct = new AliProduct();
            aliProduct.body = item.title;
            aliProduct.subject = item.title;
            aliProduct.price = item.money;
            doPay(aliProduct);
        }else if(listItem.type == PayType.CPU_PAYMENT){
        	doStartUnionPayPlugin(item.money);
        }
        else{
    		Intent i  = new Intent();
    		i.putExtra("charge_type", listItem.type);
    		i.setClass(this, ChongzhiActivity.class);
    		startActivity(i);
        }
    }

    
	/**
	 * Created in doStartUnionPayPlugin and dismissed when either UnionPay result message arrives.
	 */
	private ProgressDialog mLoadingDialog = null;
	/**
	 * start unionpay plugin
	 */
	private void doStartUnionPayPlugin(String money) {
		// start pay for this order
		mLoadingDialog = ProgressDialog.show(ChongzhiSubActivity.this, "", "下单中,请稍候...",
				true);
		// The reply arrives later as UNIONPAY_SUCCESS or UNIONPAY_ERROR in handleStateMessage;
		// this relies on mUserLogic having been set by initLogics.
		mUserLogic.getTN(PlatformConfig.getString("user_account"), money);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case UserMessage.UNIONPAY_SUCCESS:
			// Dismissed first so the loading dialog does not cover the plugin or the install
			// prompt.
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			UNIONResult result =(UNIONResult) msg.obj;
			// The transaction number from the server is handed to the plugin, and its return code
			// is checked against the two plugin-state constants.
			int ret = UPPayAssistEx.startPay(this, null, null,
					result.tn, "00");
			// 收到ret返回值，通过这个ret判断调用支付控件是否成功。
			if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {

				AlertDialog.Builder builder = new AlertDialog.Builder(ChongzhiSubActivity.this);
				builder.setTitle("提示");
				builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
				// The OK button is attached as the negative button and starts the plugin
				// installation; the Cancel button, attached as positive, only closes the prompt.
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						UPPayAssistEx.installUPPayPlugin(ChongzhiSubActivity.this);

						dialog.dismiss();
					}
				});
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			break;
		case UserMessage.UNIONPAY_ERROR:
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			result =  (UNIONResult) msg.obj;
			// With a null result, the error only dismisses the dialog and shows no message.
			if(result != null){
				showToast(result.msg);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initLogics() {
		super.initLogics();
		// The user logic looked up here serves both getTN and the result messages handled above.
		mUserLogic = LogicFactory
				.getLogicByClass(IUserLogic.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;

		default:
			break;
		}
	}
}
