/*
 * Shared constants for version checks, downloads, crash reporting and the list of build platforms.
 */
package com.renvatec.meiwei;

public class CommonConfig {
	public static final String VERSION_CODE_TAG = "version_code";
	public static final String FLAG_NEW_VERSION_ID = "new_version_id";
	public static final int NO_VERSION_ID = -1;
	public static final String LOCAL_SAVE_FILE_NAME = "hsll";
	public static final String DIR_DOWN_LOAD = "/HSDownload/";
    
    // for bugly
    public static final long BUGLY_REPORT_DELAY = 500;
    public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
    public static final String BUGLY_USER_ID = "dev_team_user";
    public static final String BUGLY_CHANNEL = "海水来了";

	/**
	 * Index-matched with PLATFORM: both have 11 entries, so PLATFORM_NAME[p.ordinal()] gives a
	 * platform's display name. For example, meiwei_cmcc_jidi has ordinal 0 and maps to the first
	 * name. Adding or reordering entries in one list without the other breaks the match.
	 */
	public static final String[] PLATFORM_NAME = { "海水来了_中国移动游戏基地版", "海水来了_原版", "海水来了_91版", "海水来了_anysdk版",
			"海水来了_百度多酷版", "海水来了_移动支付版", "海水来了_联通支付版", "海水来了_爱贝支付偶像版", "海水来了_电信版", "海水来了_腾讯版", "海水来了_UC版" };
	public enum PLATFORM {
		meiwei_cmcc_jidi, meiwei, meiwei_91, meiwei_anysdk, meiwei_baidu, meiwei_cmcc,
		meiwei_cucc, meiwei_iapppay, meiwei_telcom, meiwei_tencent, meiwei_uc
	}


}
