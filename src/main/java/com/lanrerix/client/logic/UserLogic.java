/*
 * Wraps account, balance, ad-admin and sharing requests. Each method fills a request, sends it,
 * and turns the reply into a UserMessage success or error message carrying the result. Two
 * factories cover most replies: reply judges a UserAuthResult by code 0, and replyCommon judges
 * any CommonResult by isSuccess. Replies that change local state write to PlatformConfig or
 * ClientConfig before the message goes out. Register, login and validate save phone and password;
 * login also copies chosen server settings. Password change and image upload update their stored
 * values, and admin login keeps its credentials in ClientConfig.
 */
package com.lanrerix.client.logic;

import android.content.Context;

import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.model.UserInfoModel;
import com.lanrerix.platform.base.data.CommonResult;
import com.lanrerix.platform.base.logic.BaseLogic;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.request.balance.ChaYue;
import com.lanrerix.platform.request.balance.Chongzhi;
import com.lanrerix.platform.request.balance.RequestJifenDuihuan;
import com.lanrerix.platform.request.balance.RequestPayList;
import com.lanrerix.platform.request.balance.RequestQuickPay;
import com.lanrerix.platform.request.balance.UNIONPay;
import com.lanrerix.platform.request.balance.data.ChongzhiResult;
import com.lanrerix.platform.request.user.*;
import com.lanrerix.platform.request.user.data.UserAuthResult;
import com.lanrerix.platform.request.user.data.UserImage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 用户逻辑：每个调用发一个请求，应答转为UserMessage中的成功或失败消息
 */
public class UserLogic extends BaseLogic implements IUserLogic {

	/** 登录应答中保存到设置的项（SIP帐号、跑马灯、客服电话、头像、支付宝、分享短信等） */
	private static final String[] LOGIN_SETTINGS = { PlatformConfig.USER_ACCOUNT, PlatformConfig.USER_SIP_ACCOUNT,
			PlatformConfig.USER_SIP_PASSWORD, PlatformConfig.USER_SIP_IP, PlatformConfig.USER_SIP_PORT,
			PlatformConfig.USER_MARQUEE, PlatformConfig.USER_TEL, PlatformConfig.USER_IMAGE_URL,
			PlatformConfig.USER_ALIPAYPARTNER, PlatformConfig.USER_ALIPAYSELLER, PlatformConfig.USER_ALIPAYRSAPRIVATE,
			PlatformConfig.USER_SMS_CONTENT };

	public UserLogic(Context context) {
		super(context);
	}

	/**
	 * Error unless the transport succeeded and code is 0; the result goes with either message.
	 */
	private IReturnCallback<UserAuthResult> reply(final int successId, final int errorId) {
		return new IReturnCallback<UserAuthResult>() {
			@Override
			public void onReturn(boolean success, UserAuthResult result) {
				sendMessage(success && result.code == 0 ? successId : errorId, result);
			}
		};
	}

	/** 应答msg为OK发成功消息，否则发失败消息 */
	private <T extends CommonResult> IReturnCallback<T> replyCommon(final int successId, final int errorId) {
		return new IReturnCallback<T>() {
			@Override
			public void onReturn(boolean success, T result) {
				sendMessage(success && result.isSuccess() ? successId : errorId, result);
			}
		};
	}

	/**
	 * Stores phone and password in PlatformConfig. recharge later reads the phone back as its
	 * account.
	 */
	private void saveAccount(String phone, String password) {
		PlatformConfig.setValue(PlatformConfig.USER_PHONENO, phone);
		PlatformConfig.setValue(PlatformConfig.USER_PASSWORD, password);
	}

	@Override
	public void register(final String phone, final String password) {
		RequestRegister request = new RequestRegister(new IReturnCallback<UserAuthResult>() {
			@Override
			public void onReturn(boolean success, UserAuthResult result) {
				// Credentials are saved only on code 0, so a failed registration leaves the stored
				// account unchanged.
				if (success && result.code == 0) {
					saveAccount(phone, password);
					sendMessage(UserMessage.REGISTER_SUCCESS, result);
				} else {
					// On a good reply, code 1 means the phone is already registered. Other
					// failures are generic errors.
					sendMessage(success && result.code == 1 ? UserMessage.REGISTER_USER_EXIST : UserMessage.REGISTER_ERROR, result);
				}
			}
		});
		request.phone = phone;
		request.password = password;
		request.send();
	}

	@Override
	public void findpassword(String phone) {
		// Only the phone is sent, and the reply is judged by code 0.
		RequestFindPassword request = new RequestFindPassword(reply(UserMessage.FINDPSW_SUCCESS, UserMessage.FINDPSW_ERROR));
		request.phone = phone;
		request.send();
	}

	@Override
	public void changePassword(String oldpassword, final String newpassword) {
		RequestChangePassword request = new RequestChangePassword(new IReturnCallback<UserAuthResult>() {
			@Override
			public void onReturn(boolean success, UserAuthResult result) {
				if (success && result.code == 0) {
					// The new password is stored only after the server accepts it, so a rejected
					// change keeps the old one.
					PlatformConfig.setValue(PlatformConfig.USER_PASSWORD, newpassword);
					sendMessage(UserMessage.CHANGE_PSW_SUCCESS, result);
				} else {
					sendMessage(UserMessage.CHANGE_PSW_ERROR, result);
				}
			}
		});
		request.oldPassword = oldpassword;
		request.newPassword = newpassword;
		request.send();
	}

	@Override
	public void login(final String phone, final String password) {
		RequestLogin request = new RequestLogin(new IReturnCallback<UserAuthResult>() {
			@Override
			public void onReturn(boolean success, UserAuthResult result) {
				// Phone and password are saved first, then the settings, then LOGIN_SUCCESS. A
				// failed login leaves everything stored untouched.
				if (success && result.code == 0) {
					saveAccount(phone, password);
					// Copies only listed keys that are present in the reply. For example, a reply
					// without USER_TEL keeps the stored service number, which loadContact uses to
					// offset letter positions.
					for (String key : LOGIN_SETTINGS) {
						if (result.settings.containsKey(key)) {
							PlatformConfig.setValue(key, result.settings.get(key));
						}
					}
					sendMessage(UserMessage.LOGIN_SUCCESS, result);
				} else {
					sendMessage(UserMessage.LOGIN_ERROR, result);
				}
			}
		});
		request.phone = phone;
		request.password = password;
		request.send();
	}

	/** 充值卡充值：界面传入类型、卡号、密码、金额 */
	@Override
	public void recharge(int chargeType, String series, String password, String amount) {
		Chongzhi request = new Chongzhi(new IReturnCallback<ChongzhiResult>() {
			@Override
			public void onReturn(boolean success, ChongzhiResult result) {
				sendMessage(success && result.code == 0 ? UserMessage.CHONGZHI_SUCCESS : UserMessage.CHONGZHI_ERROR, result);
			}
		});
		// The account is the phone saved at login, registration or validation, not a parameter.
		request.account = PlatformConfig.getString(PlatformConfig.USER_PHONENO);
		request.chargeType = chargeType;
		request.ka_no = series;
		request.ka_psw = password;
		request.ka_balance = amount;
		request.send();
	}

	@Override
	public void queryChargeList() {
		// Judged by isSuccess rather than code; the list travels inside the result.
		new RequestPayList(replyCommon(UserMessage.CHONGZHI_LIST_SUCCESS, UserMessage.CHONGZHI_LIST_ERROR)).send();
	}

	@Override
	public void UpdateUser(UserInfoModel model) {
		// Only nick and sign are taken from the model.
		RequestUpdateUser request = new RequestUpdateUser(reply(UserMessage.UPDATE_SUCCESS, UserMessage.UPDATE_ERROR));
		request.nick = model.nick;
		request.sign = model.sign;
		request.send();
	}

	@Override
	public void UploadImage(String file) {
		RequestUploadImage request = new RequestUploadImage(new IReturnCallback<UserImage>() {
			@Override
			public void onReturn(boolean success, UserImage result) {
				if (success && result.isSuccess()) {
					// The returned file value replaces the saved image URL before the success
					// message.
					PlatformConfig.setValue(PlatformConfig.USER_IMAGE_URL, result.file);
					sendMessage(UserMessage.UPDATE_IMAGE_SUCCESS, result);
				} else {
					sendMessage(UserMessage.UPDATE_IMAGE_ERROR, result);
				}
			}
		});
		request.file = file;
		request.send();
	}

	@Override
	public void QueryUserInfo() {
		new RequestUserInfo(replyCommon(UserMessage.QUERYINFO_SUCCESS, UserMessage.QUERYINFO_ERROR)).send();
	}

	@Override
	public void quickPay(String orderNo, String mobile, String amount) {
		RequestQuickPay request = new RequestQuickPay(new IReturnCallback<UserAuthResult>() {
			@Override
			public void onReturn(boolean success, UserAuthResult result) {
				// Starts as an error. On a good reply, code 0 means success and code 1 means
				// QUICK_CZ_EXIST.
				int id = UserMessage.QUICK_CZ_ERROR;
				if (success && result.code == 0) {
					id = UserMessage.QUICK_CZ_SUCCESS;
				} else if (success && result.code == 1) {
					id = UserMessage.QUICK_CZ_EXIST;
				}
				sendMessage(id, result);
			}
		});
		request.orderNo = orderNo;
		request.mobile = mobile;
		request.amount = amount;
		request.send();
	}

	/** 有应答即发SIGN_IN_SUCCESS，由界面按code区分签到成功、已签到与失败 */
	@Override
	public void sign() {
		new RequestSign(new IReturnCallback<UserAuthResult>() {
			@Override
			public void onReturn(boolean success, UserAuthResult result) {
				sendMessage(success ? UserMessage.SIGN_IN_SUCCESS : UserMessage.SIGN_IN_ERROR, result);
			}
		}).send();
	}

	/** 失败时只在服务端给出说明时带上结果，界面据此提示 */
	@Override
	public void jifenduihuan() {
		new RequestJifenDuihuan(new IReturnCallback<UserAuthResult>() {
			@Override
			public void onReturn(boolean success, UserAuthResult result) {
				if (success && result.code == 0) {
					sendMessage(UserMessage.JIFEN_DUIHUAN_SUCCESS, result);
				} else {
					// With a null or empty msg the error message carries null instead of the
					// result, so handlers must allow a null object.
					sendMessage(UserMessage.JIFEN_DUIHUAN_ERROR, result.msg == null || result.msg.length() == 0 ? null : result);
				}
			}
		}).send();
	}

	@Override
	public void getTN(String transId, String txnAmt) {
		UNIONPay request = new UNIONPay(replyCommon(UserMessage.UNIONPAY_SUCCESS, UserMessage.UNIONPAY_ERROR));
		// transId goes into the account field and txnAmt into payMoney.
		request.account = transId;
		request.payMoney = txnAmt;
		request.send();
	}

	@Override
	public void phone4City(String phone) {
		RequestPhoneCity request = new RequestPhoneCity(replyCommon(UserMessage.PHONE2CITY_SUCCESS, UserMessage.PHONE2CITY_ERROR));
		request.phone = phone;
		request.send();
	}

	@Override
	public void Admin(final String username, final String password) {
		RequestAdminLogin request = new RequestAdminLogin(new IReturnCallback<UserAuthResult>() {
			@Override
			public void onReturn(boolean success, UserAuthResult result) {
				if (success && result.code == 0) {
					// Admin credentials are kept only in static ClientConfig fields, not
					// PlatformConfig. deleteAdvertisement takes its username and password as
					// arguments instead.
					ClientConfig.AdminAccount = username;
					ClientConfig.AdminPassword = password;
					sendMessage(UserMessage.ADMIN_LOGIN_SUCCESS, result);
				} else {
					sendMessage(UserMessage.ADMIN_LOGIN_ERROR, result);
				}
			}
		});
		request.username = username;
		request.password = password;
		request.send();
	}

	@Override
	public void SendOpinion(String comment, int level) {
		RequestSendOpinion request = new RequestSendOpinion(reply(UserMessage.SENDOPINION_SUCCESS, UserMessage.SENDOPINION_ERROR));
		request.comment = comment;
		request.level = level;
		request.send();
	}

	@Override
	public void deleteAdvertisement(int adId, String username, String password) {
		RequestDeleteAd request = new RequestDeleteAd(reply(UserMessage.DELETE_AD_SUCCESS, UserMessage.DELETE_AD_ERROR));
		request.adId = adId;
		request.username = username;
		request.password = password;
		request.send();
	}

	@Override
	public void uplodAdvertisement(String title, String content, String infoUrl, String infoTitle, String infoImgUrl,
			int expUser, int clickUser) {
		// Builds a fresh upload request and lets sendAd set the shared fields and send it.
		sendAd(new RequestUploadAd(reply(UserMessage.UPLOAD_AD_SUCCESS, UserMessage.UPLOAD_AD_ERROR)),
				title, content, infoUrl, infoTitle, infoImgUrl, expUser, clickUser);
	}

	@Override
	public void updateAdvertisement(String title, String content, String infoUrl, String infoTitle, String infoImgUrl,
			int expUser, int clickUser, String adId, String state) {
		// The update request goes to sendAd as a RequestUploadAd. adId and state must be set here
		// before that call, because sendAd sends at once.
		RequestUpdateAd request = new RequestUpdateAd(reply(UserMessage.UPDATE_AD_SUCCESS, UserMessage.UPDATE_AD_ERROR));
		request.adId = adId;
		request.state = state;
		sendAd(request, title, content, infoUrl, infoTitle, infoImgUrl, expUser, clickUser);
	}

	/**
	 * Sets the fields shared by upload and update, then sends. Any extra field must already be set
	 * by the caller.
	 */
	private void sendAd(RequestUploadAd request, String title, String content, String infoUrl, String infoTitle,
			String infoImgUrl, int expUser, int clickUser) {
		request.title = title;
		request.content = content;
		request.infoUrl = infoUrl;
		request.infoTitle = infoTitle;
		request.infoImgUrl = infoImgUrl;
		request.expUser = expUser;
		request.clickUser = clickUser;
		request.send();
	}

	@Override
	public void ChangeShopPsw(String pasd) {
		RequestChangeShopPsw request = new RequestChangeShopPsw(reply(UserMessage.CHANGE_SHOP_PSW_SUCCESS, UserMessage.CHANGE_SHOP_PSW_ERROR));
		request.password = pasd;
		request.send();
	}

	@Override
	public void queryBalance(String mobile) {
		// mobile goes into account; unlike recharge, the saved phone is not used.
		ChaYue request = new ChaYue(replyCommon(UserMessage.QUERY_BALANCE_SUCCESS, UserMessage.QUERY_BALANCE_ERROR));
		request.account = mobile;
		request.send();
	}

	/** showProgress由界面自己处理 */
	@Override
	public void RequestTypeList(String category, boolean showProgress) {
		RequestTypeList request = new RequestTypeList(replyCommon(UserMessage.REQUEST_TYPELIST_SUCCESS, UserMessage.REQUEST_TYPELIST_ERROR));
		// Only category is sent; showProgress is not read here.
		request.category = category;
		request.send();
	}

	@Override
	public void RequestGetRechargeHistory(int currentPage, String startTime, String endTime) {
		// Page and time range are sent as given. The call-history request below differs only in
		// request type and message ids.
		RequestRechargeHistory request = new RequestRechargeHistory(
				replyCommon(UserMessage.GETRECHARGE_HISTORY_SUCCESS, UserMessage.GETRECHARGE_HISTORY_ERROR));
		request.currentPage = currentPage;
		request.startTime = startTime;
		request.endTime = endTime;
		request.send();
	}

	@Override
	public void RequestGetCallHistory(int currentPage, String startTime, String endTime) {
		RequestCallHistory request = new RequestCallHistory(
				replyCommon(UserMessage.GETCALLLIST_HISTORY_SUCCESS, UserMessage.GETCALLLIST_HISTORY_ERROR));
		request.currentPage = currentPage;
		request.startTime = startTime;
		request.endTime = endTime;
		request.send();
	}

	@Override
	public void ChongzhisuccessAd(String adId) {
		RequestChongzhiAd request = new RequestChongzhiAd(new IReturnCallback<AdItem>() {
			@Override
			public void onReturn(boolean success, AdItem result) {
				// Success requires a reply with a non-null ad id rather than a code.
				sendMessage(success && result.id != null ? UserMessage.CHONGZHI_REQUESTAD_SUCCESS : UserMessage.CHONGZHI_REQUESTAD_ERROR, result);
			}
		});
		request.adId = adId;
		request.send();
	}

	@Override
	public void share(int shareType) {
		RequestShare request = new RequestShare(reply(UserMessage.USER_SHARE_SUCCESS, UserMessage.USER_SHARE_ERROR));
		// shareType is sent as the request type, and the reply is judged by code 0.
		request.type = shareType;
		request.send();
	}

	/** 未接入微信SDK（ClientConfig.WeiXinAppID为空），没有可用的接口 */
	@Override
	public IWXAPI getWxApi() {
		return null;
	}

	/** 未接入微博SDK，没有可用的接口 */
	@Override
	public IWeiboShareAPI getSinaApi() {
		return null;
	}

	/** 验证码正确即设置密码：code 1为验证码错误，其他失败为号码验证失败 */
	@Override
	public void validate(final String phone, String code, final String password, String repassword) {
		RequestValidate request = new RequestValidate(new IReturnCallback<UserAuthResult>() {
			@Override
			public void onReturn(boolean success, UserAuthResult result) {
				if (success && result.code == 0) {
					// A verified phone is saved with its password as the account, the same as
					// after registration.
					saveAccount(phone, password);
					sendMessage(UserMessage.VERIFICATION_PHONE_SUCCESS, result);
				} else {
					sendMessage(success && result.code == 1 ? UserMessage.SMS_VERIFICATION_ERROR : UserMessage.VERIFICATION_PHONE_ERROE, result);
				}
			}
		});
		request.phone = phone;
		request.code = code;
		request.password = password;
		request.repassword = repassword;
		request.send();
	}
}
