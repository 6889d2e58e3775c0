/*
 * Build-time switches for the app; AppEngine passes ENV_BUGLY to CrashHandler.init to turn crash
 * reporting on or off.
 */
package com.norlerio.guesscolor.data;

public class Config {
    // 平台名称
    public static final String PLAT_NAME = "PLAT_TENCENT_YYB";

    // 是否切换环境到测试环境（true：测试环境，false：正式环境）
    public static boolean SWITCH_ENV_TEST = false;
    // 是否开启Bugly崩溃信息上报（true：上报开启，false：上报关闭）
    public static boolean ENV_BUGLY = false;

    // 登录测试开关
    public static int SWITCH_LOGIN_TEST = 0;

    // API域名测试开关
    public static final int SWITCH_API_DOMAIN_TEST = 0;
}
