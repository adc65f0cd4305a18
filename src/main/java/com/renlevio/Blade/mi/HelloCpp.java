/*
 * Connects the native game code to Android dialogs and Xiaomi offline billing. Native code calls
 * the static entry points (sendSms, exitGame, showAlertDialog, moreGame), and each one posts its
 * work to the UI thread through the shared instance. A purchase runs like this: sendSms stores the
 * index in smsIndex and asks the user to confirm. Confirming starts miLogin, and a successful
 * login in finishLoginProcess starts miUniPayOffline. Every outcome ends in PaymentResult, which
 * calls nativePayCallback. onCreate must run before any static entry point, because they all
 * dereference instance.
 */
package com.renlevio.Blade.mi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Serves as the running activity and as the Xiaomi login listener, so login results come back to
 * finishLoginProcess on this object.
 */
public class HelloCpp extends Cocos2dxActivity implements OnLoginProcessListener {
	
	/**
	 * Assigned in onCreate and dereferenced by every static method without a null check.
	 */
	static HelloCpp instance;
	
	/**
	 * isSuccess is 1 for success and 0 otherwise, as passed on by PaymentResult.
	 */
	static native void nativePayCallback(int isSuccess, int smsIndex);
	static native void nativeAlertDialogCallback(boolean isOk);
	static native void nativeInitMusic(boolean isDegrade);
	
	/**
	 * The dialog, login and pay callbacks read this field when they run instead of capturing it,
	 * so they report whichever index was stored last.
	 */
	public static int smsIndex = -1;
	
	/**
	 * A purchase index k of 1 or more maps to PAY_CODES[k-1]; for example, index 3 maps to
	 * "000002".
	 */
	private static final String []PAY_CODES = new String[] {
		"000000",
		"000001",
		"000002",	
		"000003",	
		"000004",	
		"000005",	
		"000006"	
	};
	
	/**
	 * PAY_NAMES and PAY_DECS are indexed directly by smsIndex for the dialog title and message, so
	 * they hold eight entries against seven pay codes.
	 */
	private static final String []PAY_NAMES = new String[] {		
		"激活游戏",
		"购买铜钱",
		"等级提升",
		"洗点卷",
		"灵狐出世",
		"召唤仙兽",
		"幻化石",
		"死亡复活",
	};
	
	private static final String []PAY_DECS = new String[] {		
		"斩妖除魔，英雄救美，畅游刀剑世界，开启斩妖除魔的热血历程。激活即赠极品套装，和除魔大礼包。",
		"万法归宗，千金袭来，购买后即可获得5000铜钱，帮助您幻化神装，斩妖除魔。",
		"等级不足？获得的神装无法穿上。技能点不足，无法习得强悍的降魔绝技。不怕，购买后即可连升5级。羽化飞升。",
		"对降妖除魔卫士的培养不满意？没关系，此处可以帮您重新塑造更加强大的卫士。购买后可重置属性点和技能点。",
		"捡取物品太麻烦？呼唤狐仙灵瑶，帮助帮助您拣取妖魔掉落的宝物。",
		"妖魔太强？天神降临，帮助您扫清障碍，勇往直前！",
		"神器成长太慢，幻化老失败，那就是用幻化之石吧，百分之百幻化出更好属性的必须之宝。一次动手即可获得5颗幻化石，一次性将装备打造成最强神器。",
		"满血重生，继续完爆小小妖魔。",
	};
	
	/**
	 * Uses a linear search for the first match and returns -1 when nothing matches, including when
	 * payCode is null.
	 */
	private static int getSmsIndex(String payCode) {
		int smsIndex = -1;
		for(int i=0; i<PAY_CODES.length; i++) {
			if(PAY_CODES[i].equals(payCode)) {
				smsIndex = i;
				break;
			}
		}
		return smsIndex;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		nativeInitMusic(true);
			
		MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(0);// 请使用游戏在小米开发平台的appid
        appInfo.setAppKey("YOUR_MI_APP_KEY");// 请使用游戏在小米开发平台的appkey
        appInfo.setAppType(MiGameType.offline);// 请使用游戏类型
        appInfo.setOrientation(ScreenOrientation.horizontal);
        // Must succeed before miLogin is called in the confirmation dialog.
        MiCommplatform.Init(instance, appInfo);
		
	}
	/**
	 * Shows a dialog that can't be dismissed by tapping outside; the cancel button only closes it.
	 */
	public static void exitGame() {
	    instance.runOnUiThread(new Runnable() {  
			@Override
			public void run() {
			    new AlertDialog.Builder(instance)
			    .setTitle("信息")
			    .setMessage("是否退出游戏")
			    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                        instance.finish();
			                        // Runs after finish() to end the whole process, native side
			                        // included.
			                        System.exit(0);
			                    }
			                })
			         .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                    }
			                })
			         .setCancelable(false)
			         .create()
			         .show();
			}
	    });
	}
	
	/**
	 * Always false, so moreGame returns before building its intent.
	 */
	public static boolean hasMoreGameBtn() {
		return false;
	}
	public static void moreGame() {
		if(!hasMoreGameBtn()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse("http://wapgame.189.cn/"));
		instance.startActivity(intent);
	}
	
	/**
	 * Index 0 reports success at once, with no dialog and no billing; for example, sendSms(0)
	 * leads to nativePayCallback(1, 0).
	 */
	public static void sendSms(int index) {
		final int SMS_ACTIVATE = 0;
		if(index == SMS_ACTIVATE) {
			String []strs = new String[] {
					String.valueOf(index),
			};
			instance.PaymentResult(1, strs);
			return;
		}
		
		// Stored before posting because the runnable and later callbacks read the field, not the
		// parameter.
		smsIndex = index;
		instance.runOnUiThread(new Runnable() {  
			@Override
			public void run() {
			    new AlertDialog.Builder(instance)
			    .setTitle(PAY_NAMES[smsIndex])
			    .setMessage(PAY_DECS[smsIndex])
			    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
			                @Override
			                public void onClick(DialogInterface dialog, int which) {

								// Passes instance both as the context and as the
								// OnLoginProcessListener.
								MiCommplatform.getInstance().miLogin(instance, instance);

			                    }
			                })
			         .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			                @Override
			                public void onClick(DialogInterface dialog, int which) {
								String []strs = new String[] {
										String.valueOf(smsIndex),
								};
								// Declining reports failure for the stored index without
								// contacting the SDK.
								instance.PaymentResult(0, strs);
			                    }
			                })
			         .setCancelable(false)
			         .create()
			         .show();
			}
	    });		
	}

	/**
	 * Parses only the first element back to an int; every caller builds a one-element array from
	 * an int, so parsing succeeds.
	 */
	public void PaymentResult(int isSuccess, String[] smsIndexes) {
		nativePayCallback(isSuccess, Integer.parseInt(smsIndexes[0]));
	}

	/**
	 * The dialog can't be cancelled, so nativeAlertDialogCallback is reached only through one of
	 * the two buttons.
	 */
	static public void showAlertDialog(final String title, final String msg) {
	    instance.runOnUiThread(new Runnable() {  
			@Override
			public void run() {
			    new AlertDialog.Builder(instance)
			    .setTitle(title)
			    .setMessage(msg)
			    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                	nativeAlertDialogCallback(true);
			                    }
			                })
			         .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                	nativeAlertDialogCallback(false);
			                    }
			                })
			         .setCancelable(false)
			         .create()
			         .show();
			}
	    });		
	}

	@Override
	public void finishLoginProcess(final int code, MiAccountInfo accountInfo) {
	    // Posted to the UI thread so the toasts and the pay call run there, whatever thread the
	    // SDK calls back on.
	    instance.runOnUiThread(new Runnable() {  
			@Override
			public void run() {
				switch (code) {
				case 0: // login succeeded
					Toast.makeText(instance, "登陆成功", Toast.LENGTH_SHORT).show();
					// A fresh random UUID gives each purchase attempt a distinct order id.
					MiBuyInfoOffline miBuyInfoOffline = new MiBuyInfoOffline();
			        miBuyInfoOffline.setCpOrderId(UUID.randomUUID().toString());// 透传计费信息
			        // smsIndex 0 is the free activation, so pay codes start at index 1
			        miBuyInfoOffline.setProductCode(PAY_CODES[smsIndex - 1]);
			        // Buys one unit; for example, smsIndex 2 buys product "000001".
			        miBuyInfoOffline.setCount(1);
			        // The pay result arrives in finishPayProcess and is forwarded with the same
			        // stored index.
			        MiCommplatform.getInstance().miUniPayOffline(instance, miBuyInfoOffline, new OnPayProcessListener() {
			        	@Override
			        	public void finishPayProcess(int payCode) {
			        		String []payStrs = new String[] {
			        			String.valueOf(smsIndex),
			        		};
			        		// only 0 means the payment went through
			        		if(payCode == 0) {
			        			instance.PaymentResult(1, payStrs);
			        		} else {
			        			instance.PaymentResult(0, payStrs);
			        		}
			        	}
			        });
					break;
				// Every non-success login code ends in PaymentResult(0, ...), so native code
				// always gets an answer.
				case -12: // login cancelled
					Toast.makeText(instance, "取消登录", Toast.LENGTH_SHORT).show();
					String []strs = new String[] {
						String.valueOf(smsIndex),
					};
					instance.PaymentResult(0, strs);
					break;
				case -102: // login failed
					Toast.makeText(instance, "登陆失败", Toast.LENGTH_SHORT).show();
					strs = new String[] {
						String.valueOf(smsIndex),
					};
					instance.PaymentResult(0, strs);
					break;
				case -18006: // login already in progress
					Toast.makeText(instance, "登录操作正在进行中",Toast.LENGTH_SHORT).show();
					strs = new String[] {
						String.valueOf(smsIndex),
					};
					instance.PaymentResult(0, strs);
					break;
				// Any unlisted login code is treated as a failed login.
				default:
					Toast.makeText(instance, "登陆失败", Toast.LENGTH_SHORT).show();
					strs = new String[] {
						String.valueOf(smsIndex),
					};
					instance.PaymentResult(0, strs);
					break;
				}
			}
	    });		
	}

}
