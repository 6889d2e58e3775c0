/*
 * Wraps the Unipay plug-in payment API as a lazily created singleton. init binds the payment
 * service with the plain callback and sets the offer, release environment and logging.
 * setLoginInfo stores open-API login values, which pay later copies into a goods request that it
 * launches with the Pro callback. Both callbacks record the last result code and message in static
 * fields, and only the Pro callback also reports success or failure to the game through
 * AnySdkUtils.JS_rechargeFinished. uninit unbinds the service, while reset only drops the
 * activity.
 */
package com.norlerio.guesscolor.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.util.Log;

import com.norlerio.guesscolor.AnySdkUtils;
import com.norlerio.guesscolor.R;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayResponse;
import com.tencent.unipay.request.UnipayGoodsRequest;

import java.io.ByteArrayOutputStream;

public class MidasEngine {
    public static final String TAG = "CMCCPayEngine";

    private static MidasEngine mInstance = null;

    // open api 登陆信息
    private String m_openId = "";
    private String m_openKey = "";
    private String m_pfKey = "";
    private String m_payToken = "";
    private String m_pf = "";

    /**
     * Holds the last payment result from either callback; it stays -100 until the first callback
     * arrives.
     */
    private static int retCode = -100;
    private static String retMessage = "";

    private Activity mCtx = null;

    private MidasEngine() {

    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the re-check
     * inside it keeps two racing threads from creating two instances.
     */
    public static MidasEngine getInstnace() {
        if (null == mInstance) {
            synchronized (MidasEngine.class) {
                if (null == mInstance) {
                    mInstance = new MidasEngine();
                }
            }
        }

        return mInstance;
    }

    /**
     * The API is created, given its callback and bound before the offer id, environment and
     * logging are set; pay later uses this same instance.
     */
    public void init(Activity act) {
        this.mCtx = act;

        this.unipayAPI = new UnipayPlugAPI(this.mCtx);
        this.unipayAPI.setCallBack(this.unipayStubCallBack);
        this.unipayAPI.bindUnipayService();

        unipayAPI.setOfferId("YOUR_MIDAS_OFFER_ID");
        unipayAPI.setEnv("release"); //test:内测环境 release:正式环境
        unipayAPI.setLogEnable(true);//开启log
    }

    //  应用程序退出时要记得销毁服务
    public void uninit() {
        // Must follow init, since unipayAPI is only created there.
        this.unipayAPI.unbindUnipayService();
    }

    /**
     * Only the activity is cleared; the service stays bound and the login info is kept, and uninit
     * is the step that releases the service.
     */
    public void reset() {
        this.mCtx = null;
    }

    /**
     * Values are stored as given and read by pay; until this is called each one is an empty
     * string.
     */
    public void setLoginInfo(String openid, String openkey, String pfKey, String payToken, String pf) {
        this.m_openId = openid;
        this.m_openKey = openkey;
        this.m_pfKey = pfKey;
        this.m_payToken = payToken;
        this.m_pf = pf;
    }


    // 传递支付商品参数
    public void pay(String orderId, String goodsName) {



        // Needs init to have run, since the bitmap is decoded from the stored activity's
        // resources.
        Bitmap bmp = BitmapFactory.decodeResource(this.mCtx.getResources(), R.drawable.sample_mofaquan);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        baos.toByteArray();

        UnipayGoodsRequest request = new UnipayGoodsRequest();
        request.offerId = "YOUR_MIDAS_OFFER_ID";
        request.openId = this.m_openId;
        //假如返回了paytoken就填在这，没有返回就填accesstoken
        request.openKey = this.m_payToken;
        request.sessionId = "openid";
        request.sessionType = "kp_actoken";
        request.zoneId = "1";
        request.pf = this.m_pf;
        request.pfKey = this.m_pfKey;
        request.tokenType = 1;
        // The caller's orderId is sent as goodsTokenUrl; the payment outcome arrives later through
        // unipayStubCallBackPro rather than as a return value.
        request.goodsTokenUrl = orderId;

        request.saveValue = "1";

        String appInfo = "offerId="+request.offerId;
        appInfo += "&openId="+request.openId;
        appInfo += "&openKey="+request.openKey;
        appInfo += "&sessionId="+request.sessionId;
        appInfo += "&sessionType="+request.sessionType;
        appInfo += "&zoneId="+request.zoneId;
        appInfo += "&pf="+request.pf;
        appInfo += "&pfKey="+request.pfKey;
        appInfo += "&tokenType="+request.tokenType;
        appInfo += "&goodsTokenUrl="+request.goodsTokenUrl;
        appInfo += "&saveValue="+request.saveValue;

        //直接调用支付
        unipayAPI.LaunchPay(request, this.unipayStubCallBackPro);

    }

    /**
     * Returns the epoch-millisecond clock as a decimal string, so two calls in the same
     * millisecond return the same key.
     */
    public static String createLoginKey() {
        return "" + System.currentTimeMillis();
    }

    /**
     * Stays null until init; uninit and pay both dereference it, so both need init first.
     */
    private UnipayPlugAPI unipayAPI = null; //注意：必须是全局唯一的

    /**
     * Passed to LaunchPay in pay, so it receives the outcome of each purchase started there.
     */
    IUnipayServiceCallBackPro.Stub unipayStubCallBackPro = new IUnipayServiceCallBackPro.Stub() {

        // 需要登录时的回调接口
        @Override
        public void UnipayNeedLogin() throws RemoteException {
            Log.i("UnipayPlugAPI","UnipayNeedLogin");
        }

        /**
         * 扣费完成时的回调接口
         * resultCode 为 0 表示支付成功
         * */
        @Override
        public void UnipayCallBack(UnipayResponse response) throws RemoteException {
            Log.i("UnipayPlugAPI","UnipayCallBack \n\n"
                    + "resultCode = " + response.resultCode + "\n"
                    + "payChannel = " + response.payChannel + "\n"
                    + "payState = " + response.payState + "\n"
                    + "providerState = " + response.provideState + "\n"
                    + "savetype = " + response.extendInfo);
            retCode = response.resultCode;
            retMessage = response.resultMsg;

            // Example: resultCode 0 sends "1" to the game, and any other code, such as -1, sends
            // "0".
            if(retCode == 0)
                AnySdkUtils.JS_rechargeFinished("1");
            else
                AnySdkUtils.JS_rechargeFinished("0");
        }

    };

    /**
     * Registered on the API in init; it only logs and records the result and does not notify the
     * game.
     */
    IUnipayServiceCallBack.Stub unipayStubCallBack =  new IUnipayServiceCallBack.Stub() {

        @Override
        public void UnipayNeedLogin() throws RemoteException {
            Log.i("UnipayPlugAPI","UnipayNeedLogin");
        }

        @Override
        public void UnipayCallBack(int resultCode, int payChannel, int payState, int providerState, int saveNum, String resultMsg, String extendInfo) throws RemoteException {
            Log.i("UnipayPlugAPI","UnipayCallBack \n\n"
                    + "resultCode = " + resultCode + "\n"
                    + "payChannel = " + payChannel + "\n"
                    + "payState = " + payState + "\n"
                    + "providerState = " + providerState + "\n"
                    + "savetype = " + extendInfo);
            retCode = resultCode;
            retMessage = resultMsg;
        }

    };
}
