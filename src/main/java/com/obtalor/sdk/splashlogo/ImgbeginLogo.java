package com.obtalor.sdk.splashlogo;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fxlib.util.FJFile;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.HUAWEIADBid;
import com.games.gp.sdks.ad.channel.OpenADListener;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.newad.BiddingItem;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AllParamBiz;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.GameUpdateUtil;
import com.obtalor.sdk.UnityUpdateUtil;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.ui.TipsDialog;
import com.obtalor.sdk.base.utils.FileUtil;
import com.obtalor.sdk.base.utils.GameUtil;
import com.obtalor.sdk.base.utils.Oaid2Utils;
import com.obtalor.sdk.base.utils.SDKDrawableUtil;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.inf.GAction;
import com.support.utils.HttpClientSupport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 闪屏 logo 图
 * 
 */
public class ImgbeginLogo extends AbsLogo {


	/**
	 * Index of the next logo to show. Entries are read from 1 up to logo_num, so this.logos needs
	 * an entry at each of those indexes.
	 */
	private int logoIndex = 1;

	private LinearLayout layout;

	private Activity mActivity;
	private GAction mFinishCallback = null;

	@Override
	public void showLoge(Activity activity, GAction callback) {
		mFinishCallback = callback;
		mActivity = activity;
		// With logo_num at 0 or below, nothing is shown and mFinishCallback is never called from
		// here.
		if (logo_num > 0) {

			layout = new LinearLayout(mActivity);
			layout.setGravity(Gravity.CENTER);

			show();

			mActivity.addContentView(layout, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		}
	}

	private void show() {

		final Logos logos = this.logos.get(logoIndex);
		layout.setBackgroundColor(Color.rgb(logos.getLogo_bgcolor_r(),
				logos.getLogo_bgcolor_g(), logos.getLogo_bgcolor_b()));
		final ImageView iView = new ImageView(mActivity);
		layout.addView(iView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		String name = logos.getLogo_src();
		Drawable drawable = SDKDrawableUtil.getInstance(mActivity).getDrawable(name);
		iView.setImageDrawable(drawable);
		iView.setVisibility(View.VISIBLE);

		// Incremented before the wait so checkLogo sees how many logos are done. With logo_num 2:
		// show 1 makes it 2, then 2 > 2 fails; show 2 makes it 3, then 3 > 2 ends the sequence.
		logoIndex++;

		GHandler.waitForSecondMillis(new Runnable() {
			@Override
			public void run() {
				checkLogo(iView);
			}
		}, logos.getLogo_time());
	}

	private void checkLogo(final View logoView) {
		if (logoIndex > logo_num) {
			GLog.i("has no logo,logoindex ==> " + logoIndex);

			SharePreSaver.set(mActivity, "isRequestPermissionFinish", 1);//Logo 显示结束，动态申请权限

			final String channelID = GameBaseConfig.getInstance().getChannelId();
			// TV builds skip the server parameter request, except for the two listed channel IDs.
			if (GameBaseConfig.getInstance().isTVGame() && !"0003068".equals(channelID) && !"7000016".equals(channelID)) {
				GLog.i("TV游戏 并且非华为体感渠道包或非玩世不恭包 直接进游戏");
				enterGame();
				return;
			}

					// Empty responses on channel "0003068" go straight into the game. Any other
					// empty response shows a retry dialog, which refetches with this same callback
					// until a response arrives.
					getNetData(new GAction<String>() {
						@Override
						public void onResult(final String info) {
							if(TextUtils.isEmpty(info)) {
								if("0003068".equals(channelID)){
									GLog.i("获取控制参数失败 华为体感包直接进游戏");
									enterGame();
									return;
								}
								final GAction<String> call = this;
								TipsDialog.show("您的网络状况较差，请检查网络后重试[-90005]", new GAction<Boolean>() {
									@Override
									public void onResult(Boolean data) {
										getNetData(call);
									}
								});
							}else{
								// getNetData delivers on a pool thread, and parsing opens dialogs,
								// so it moves to the main thread.
								GHandler.runOnMainThread(new Runnable() {

									@Override
									public void run() {
										parseServerParams(info);
									}
								});

							}

						}
					});

		} else {
			GLog.i("has more logo,logoindex ==> " + logoIndex);
			// 如果还有闪屏图，就销毁之前的，创建下一张
			layout.removeView(logoView);
			show();
		}
	}

	/**
	 * On any JSON error the game is entered directly, as for a malformed bidding config.
	 */
	private void parseServerParams(final String info) {
		try {
			final JSONObject jsonObject = new JSONObject(info);
			final JSONObject param = jsonObject.optJSONObject("param");
			final String notice = jsonObject.optString("notice", "");
			JSONObject oaid = jsonObject.optJSONObject("oaid");

			try{
				// The oaid values are applied only when Oaid2Utils is present; otherwise
				// Class.forName throws and the block is skipped.
				Class.forName("com.obtalor.sdk.base.utils.Oaid2Utils");
				if(oaid != null) {
					Oaid2Utils.__set(mActivity, "content", oaid.optString("content"));
					Oaid2Utils.__set(mActivity, "version", oaid.optString("version"));
				}
			} catch (Exception e) {

			}
			/*notice 为空不弹出
			  notice 不为空 弹出公告，点“确定”后继续
			 */
			SharePreSaver.set(mActivity,"notice",notice);
			// When the notice dialog reports false, startup stops here.
			if(!TextUtils.isEmpty(notice)){
				SingleAPI.openUrlWithDialog(notice, true, new GAction<Boolean>() {
					@Override
					public void onResult(Boolean data) {

						if(data){
							parseServerParams1(jsonObject,param);
						}
					}
				});
			}else{
				parseServerParams1(jsonObject,param);
			}

		} catch (Exception e) {
			e.printStackTrace();
			enterGame();
		}

	}

	/**
	 * Each early return below also skips the ad lookup, so the game is never entered.
	 */
	private void parseServerParams1(final JSONObject json,JSONObject param) {
		try {
	        GLog.i("parseServerParams1");
			JSONObject jsonObject = json;

			if(param != null) {
				/**
				 * 黑名单功能（强控功能）
				 *
				 * 下发black，传值为1
				 * 游戏弹框提示，blackReason内容
				 * 点“退出游戏”，游戏强制退出
				 * blackReason，黑名单提示内容
				 */
				boolean isBlack = param.optInt("black", 0) ==1;
				// The dialog cannot be dismissed. Its only action exits the process.
				String blackReason = param.optString("blackReason","你的当前账号异常，请联系客服");
				GLog.i("isBalck="+isBlack);
				if(isBlack){
					TipsDialog.show("提 示",blackReason,"退出游戏",false, new GAction<Boolean>() {
						@Override
						public void onResult(Boolean data) {
							System.exit(0);
						}
					});
					return;
				}



				/**
				 * 玩家存档上传
				 *
				 * 读取下发的uploadArchive参数
				 *
				 * uploadArchive=1，每次启动游戏都上传存档
				 * uploadArchive=2，本地记录的上次上传日期跟当天日期不一致才上传存档
				 */
				int isuploadArchive = param.optInt("uploadArchive", 0);
				GLog.i("isuploadArchive="+isuploadArchive);

				// Value 1 uploads on every start, 2 uploads once per local calendar day, and any
				// other value never uploads.
				boolean upload = false;
				if(isuploadArchive == 1){
					GLog.i("下发 1 ，每次启动 可以上传");
					upload = true;

				}else if(isuploadArchive == 2) {
					GLog.i("当前时间="+getdate());
					// 每次启动 当前时间和保存时候的 对比下 一致 就不上传了
					String uploadArchiveldata = SharePreSaver.get(mActivity,"uploadArchiveldata","");
					GLog.i("上次保存的时间="+uploadArchiveldata);
					if(!uploadArchiveldata.equals(getdate())){
						GLog.i("下发 2 ，触发时间不一致  可以上传");
						upload = true;
					}
				}

				if(upload) {
					// The date is saved before the upload runs, so a failed upload is not retried
					// that same day.
					SharePreSaver.set(mActivity,"uploadArchiveldata",getdate());
					ThreadPool.getThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							JSONObject response = new JSONObject();
							String path = SdkAPI.getGameArchivePath();
							GLog.i("isuploadArchive path " + path);
							if(!TextUtils.isEmpty(path)) {
								File f = new File(path);
								GLog.d("f exist: " + f.exists() + ", " + f.length());
								// Stale copies are deleted first. Both files go into the "11"
								// folder beside the archive, and that whole folder is zipped.
								File tmpFile1 = new File(f.getParentFile() + File.separator + "11", "sdk_tmp.xml");
								if (tmpFile1.exists()) {
									tmpFile1.delete();
								}
								FJFile.copy(path, tmpFile1.getAbsolutePath());
								GLog.d("tmpFile1 exist: " + tmpFile1.exists() + ", " + tmpFile1.length());

								// Source is the app's shared_prefs file named after the package.
								String _path = "/data/data/" + GameUtil.getPackageName() + "/shared_prefs/" + GameUtil.getPackageName() + ".xml";
								File tmpFile2 = new File(f.getParentFile() + File.separator + "11", "uid_tmp.xml");
								if (tmpFile2.exists()) {
									tmpFile2.delete();
								}
								FJFile.copy(_path, tmpFile2.getAbsolutePath());
								GLog.d("tmpFile2 exist: " + tmpFile2.exists() + ", " + tmpFile2.length());

								File tmpFileZip = new File(f.getParentFile(), "sdk_tmp.zip");
								if (tmpFileZip.exists()) {
									tmpFileZip.delete();
								}
								FileUtil.ZipFolder(tmpFile1.getParent(), tmpFileZip.getAbsolutePath());

								HttpClientSupport.post3("https://api.sdk-vendor.example/archive/archiveMore",tmpFileZip.getAbsolutePath(),response);
								// Only the zip is removed afterwards. The copies in "11" remain.
								if (tmpFileZip.exists()) {
									tmpFileZip.delete();
								}
							}
						}
					});
				}
				// Runs whenever "param" is present, whether or not an upload happens.
				ThreadPool.getThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						//获取服务器时间
						AllParamBiz.getInstance().getServerTimeParam();
					}
				});
			}


			//版本更新判断
			JSONObject versionCheck = jsonObject.optJSONObject("versionCheck");
			if(versionCheck!=null) {
				GLog.i("versionCheck="+versionCheck.toString());
				boolean isForceUpdate = GameUpdateUtil.getInstance().doCheckVersion(versionCheck);
				GLog.i("isForceUpdate="+isForceUpdate);
				// A forced update ends startup here. Resource update, ParamManager.set and the ad
				// lookup are skipped.
				if(isForceUpdate){
					return;
				}
			}

			//资源更新
			JSONObject resource = jsonObject.optJSONObject("resource");
			if(resource!=null) {
				UnityUpdateUtil.getInstance().onUpdateData(resource);
				GLog.i("mUpdateJson="+resource);
			}

			//参数保存
			ParamManager.set(jsonObject);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Without HUAWEIADBid, Class.forName throws and the game is entered directly via
			// init7723.
			Class.forName("com.games.gp.sdks.ad.channel.HUAWEIADBid");
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {

                String info =  HttpClientSupport.post2("https://api.sdk-vendor.example/biddingad/getBiddingConfig", null);
                GLog.i("广告info="+info);
                try{
                    JSONObject jsonE = new JSONObject(info);
                    JSONArray jsonArray = jsonE.getJSONArray("data");
                    GLog.i("广告data="+jsonArray);
                    boolean isHUAWEI = false;
                    for(int i=0;i<jsonArray.length();i++){

                        JSONObject adConfig = jsonArray.getJSONObject(i);

                        // 平台类型 6 华为

                        String pool_type = adConfig.getString("pool_type");

                       if("6".equals(pool_type)){
                           isHUAWEI = true;
                            GLog.i("info="+i+"="+adConfig);
                            String ad_detail = adConfig.getString("ad_detail");
                            GLog.i("ad_detail="+ad_detail);
                           // Every bracket is stripped, then fields are split on '|'. "[a|b|c|d]"
                           // gives appId "b" and unit "d". With fewer than four fields an index
                           // exception is thrown, which the catch below handles by entering the
                           // game.
                           String  ad_fields = ad_detail.replace("[","").replace("]","");
                           GLog.i("ad_detail="+ad_fields);
                            String  hwad_appid = ad_fields.split("\\|")[1];
                            String  hwad_appid_unit = ad_fields.split("\\|")[3];
                            GLog.i("hwad_appid="+hwad_appid);
                            GLog.i("hwad_unit="+hwad_appid_unit);
                            if(!TextUtils.isEmpty(hwad_appid)&&!TextUtils.isEmpty(hwad_appid_unit)){
                                BiddingItem item = new BiddingItem();
                                item.appUnit = hwad_appid_unit;
                                item.type = PushType.OpenAD;
                                item.revert = new JSONObject();
                                item.appId = hwad_appid;
                                item.appKey = "";
                                item.plat = ChannelType.huaweiad;
                                HUAWEIADBid.loadOpenAd(mActivity, item, new OpenADListener() {
                                    @Override
                                    public void onResult(boolean success) {
                                        // Loaded or not, the open ad leads on to the game.
                                        enterGame();
                                    }
                                });
                                // One open ad per launch, so the game is entered once.
                                break;
                            }

                       }
                    }
                     // No entry with pool_type "6" means no open ad.
                     if(!isHUAWEI){
							GLog.i("未配置华为开屏广告 直接进游戏");
						 	enterGame();
					 }

                } catch (Exception e1) {
                    e1.printStackTrace();
							// A null or malformed config response enters the game, just like any
							// parse error.
							enterGame();
                }
			}
		});
		} catch (Exception e) {
			e.printStackTrace();
			init7723();
		}
	}

	/**
	 * The callback always fires in finally, with "" on any failure, and that empty string is what
	 * triggers the retry dialog.
	 */
	private void getNetData(final GAction<String> call) {
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String info = "";
				try {
					JSONObject param = new JSONObject();
					UnityUpdateUtil.getInstance().fillUpdateParams(param);

					try {
						Class.forName("com.obtalor.sdk.base.utils.Oaid2Utils");
						// package_name and oaid_version are sent only when Oaid2Utils is present.
						// The version defaults to "1".
						param.put("package_name",mActivity.getPackageName());
						String version = Oaid2Utils.__get(mActivity, "version");
						if(TextUtils.isEmpty(version)) {
							version = "1";
						}
						param.put("oaid_version",version);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// APK 长度和 MD5，获取失败时不上报
					try {
						PackageInfo pi = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
						ApplicationInfo appInfo = pi.applicationInfo;
						// If a step fails, the fields not yet put are left out; file_length can be
						// sent without file_md5.
						long apkLength = new File(appInfo.sourceDir).length();
						param.put("file_length", apkLength);
						// The MD5 is cached per version code and APK length, for example
						// "12_5242880". A new build or size recomputes it.
						String key = GameUtil.getVersionCode() + "_" + apkLength;
						String md5 = SharePreSaver.get(mActivity, key, "");
						if(TextUtils.isEmpty(md5)) {
							md5 = Utils.getAPKMD5(mActivity);
							SharePreSaver.set(mActivity, key, md5);
						}
						param.put("file_md5", md5);
					} catch (Exception e) {
					}

					info = HttpClientSupport.postL("https://api.sdk-vendor.example/paramconfigv2/gt", param);

				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					call.onResult(info);
				}
			}
		});
	}

	private void init7723() {
		enterGame();
	}

	private void enterGame() {
		GLog.i("进入游戏");
		// Passes null; mFinishCallback must already be set by showLoge.
		mFinishCallback.onResult(null);
	}
	/**
	 * Local date as yyyy-MM-dd, compared as a string for the once-per-day upload rule.
	 */
	private  String getdate(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return formatter.format(date);
	}
}
