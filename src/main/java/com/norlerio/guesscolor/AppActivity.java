/*
 * Hosts the Cocos2d-x game and acts as the platform object behind AnySdkUtils. On create it
 * registers itself there, starts AppEngine, writes a preload JSON file and sets up banner and
 * interstitial ads. Requests forwarded from JavaScript go to different places: login goes to
 * OpenSdkEngine, payment goes to MidasEngine on the UI thread, and version updates go to
 * VersionControl. initSDK and logout reply at once through the JS_ callbacks, and several protocol
 * methods have empty bodies. The Back key is intercepted to ask for confirmation before shutting
 * down.
 */
package com.norlerio.guesscolor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlerio.guesscolor.data.Config;
import com.norlerio.guesscolor.engine.AppEngine;
import com.norlerio.guesscolor.engine.MidasEngine;
import com.norlerio.guesscolor.engine.OpenSdkEngine;
import com.renvatec.meiwei.IPlatformProtocol;
import com.renvatec.meiwei.VersionControl;
import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity  implements IPlatformProtocol {
    public static final String TAG= "AppActivity";
    private AdView bannerAD;// 广告条
    private InterstitialAd interAD;
    private long mLastClickBackTime = 0;


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView= new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before engine and ad setup so that AnySdkUtils calls made from here on reach
        // this activity. The interstitial listener also reaches interAD through this reference.
        AnySdkUtils.mInstance = this;

        AppEngine.sharedInstance().init(this);
        loadDataToFiles();

        initBannerAd();
        initGdtInterAd();
    }

    @Override
    protected void onStop() {
        // MidasEngine.uninit runs on every stop, including when the activity merely goes to the
        // background, not only when it is destroyed.
        MidasEngine.getInstnace().uninit();
        super.onStop();
        Log.i(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        AppEngine.sharedInstance().reset();
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    public void initBannerAd() {
        // 广告条
        final FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerAD = new AdView(this, AdSize.BANNER, "1104697590",
                "8050608431825521");
        bannerAD.setLayoutParams(adParams);
        bannerAD.setAdListener(new AdListener() {

            @Override
            public void onNoAd() {
                // Removes the bar if it is attached, then schedules one fetch after 3000 ms on a
                // new Timer thread. If that fetch also fails, this runs again, so retries continue
                // every 3 s for as long as loads keep failing. The task cancels itself after its
                // single run.
                if (bannerAD.getParent() != null) {
                    hideAdsBar();
                }
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        bannerAD.fetchAd(new AdRequest());
                        this.cancel();

                    }
                }, 3000);
                Log.i("admsg:", "Banner AD LoadFail");

            }

            @Override
            public void onNoAd(int errorCode) {
                // Behaves the same as the parameterless overload; errorCode is not used.
                if (bannerAD.getParent() != null) {
                    hideAdsBar();
                }
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        bannerAD.fetchAd(new AdRequest());
                        this.cancel();

                    }
                }, 3000);
                Log.i("admsg:", "Banner AD LoadFail");

            }

            @Override
            public void onBannerClosed() {
                // Closing only detaches the bar. No new fetch is scheduled here, so it stays
                // hidden until showBannerAd is called again.
                if (bannerAD.getParent() != null) {
                    hideAdsBar();
                }
                Log.i("admsg:", "Banner AD Closed");

            }

            @Override
            public void onAdReceiv() {
                Log.i("admsg:", "Banner AD Ready to show");
                // The parent check stops the view from being attached a second time when a new ad
                // arrives while the bar is already shown.
                if (bannerAD.getParent() == null) {
                    showAdsBar(bannerAD);
                }
            }

            @Override
            public void onAdExposure() {
                Log.i("admsg:", "Banner AD Exposured");
            }

            @Override
            public void onAdClicked() {
                Log.i("admsg:", "Banner AD Clicked");
            }
        });

    }

    /**
     * Only starts a fetch. The bar appears later, in onAdReceiv, once an ad has arrived.
     */
    public void showBannerAd() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerAD.fetchAd(new AdRequest());
            }
        });
    }

    /**
     * Creates a new interstitial and starts loading it immediately. onBack destroys the current
     * instance and calls this method again, so each closed ad is replaced by a freshly loaded one.
     */
    public void initGdtInterAd() {
        interAD = new InterstitialAd(this, "1104697590",
                "5020909491423512");
        interAD.setAdListener(new InterstitialAdListener() {

            @Override
            public void onBack() {
                Log.i("admsg:", "Intertistial AD Closed");
                AnySdkUtils.mInstance.interAD.destory();
                AnySdkUtils.mInstance.initGdtInterAd();
            }

            @Override
            public void onFail() {
                Log.i("admsg:", "Intertistial AD Load Fail");
                // The parameterless failure retries loadAd once after 1000 ms, and a further
                // failure schedules another retry. The errorCode overload only logs.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        interAD.loadAd();
                        this.cancel();

                    }
                }, 1000);

            }

            @Override
            public void onAdReceive() {
                Log.i("admsg:", "Intertistial AD  ReadyToShow");
            }

            @Override
            public void onClicked() {
                Log.i("admsg:", "Intertistial AD Clicked");
            }

            @Override
            public void onExposure() {
                Log.i("admsg:", "Intertistial AD Exposured");
            }

            @Override
            public void onFail(int errorCode) {
                Log.i("admsg:", "Intertistial AD onFail:::" + errorCode);
            }
        });
        interAD.loadAd();
    }

    public void showInterAd() {

        // Show runs on the UI thread against whichever interAD is current. If it has not finished
        // loading, there is no ad-ready check here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnySdkUtils.mInstance.interAD.show();
            }
        });
    }

    public void loadDataToFiles() {
        // The file is written in private mode, which replaces its contents on every launch.
        String filename = "hsll_preload_data.txt";
        // The JSON is built by string concatenation, so Config values are inserted without
        // escaping. Note that the ENV_TEST key takes Config.SWITCH_LOGIN_TEST.
        String string = "{\"plat_name\":\""+Config.PLAT_NAME+"\",\"ENV_TEST\":\""+Config.SWITCH_LOGIN_TEST+"\",\"api_domain_test\":\""+Config.SWITCH_API_DOMAIN_TEST+"\"}";
        FileOutputStream fout;
        try {
            fout = openFileOutput(filename, MODE_PRIVATE);
            fout.write(string.getBytes());
            fout.close();
        } catch (FileNotFoundException e) {
            // Write failures are only printed. Startup continues without the file.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        boolean isConsum = false;
        // Every Back press is consumed and opens a new dialog. Confirming calls
        // AppEngine.shutDown, and the negative button only dismisses the dialog. All other keys
        // fall through to Cocos2dxActivity.
        if (keyCoder == KeyEvent.KEYCODE_BACK ) {
            new AlertDialog.Builder(AppActivity.this).setTitle("确认退出吗？")
                    .setIcon(android.R.drawable.ic_dialog_info)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppEngine.sharedInstance().shutDown();
                }
            })
            .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            }).show();
            isConsum = true;
        }
        else {
            isConsum = super.onKeyDown(keyCoder, event);
        }
        return isConsum;
    }

    @Override
    public void downLoadVersion(String url, int isForced) {
        VersionControl.getInstance().update(url, isForced);
    }

    @Override
    public void initSDK() {
        // No SDK work is done here. Completion is reported straight away with the type "1".
        AnySdkUtils.JS_initSdkFinished("1");
    }

    @Override
    public boolean checkLastLogin(String type) {
        // The type argument is ignored; OpenSdkEngine alone decides the result.
        return OpenSdkEngine.getInstnace().checkLastLogin();
    }





    @Override
    public void showToolBar() {

    }

    @Override
    public void hideToolBar() {

    }

    @Override
    public void accountSwitch() {

    }

    @Override
    public void share(String title, String site, String siteUrl, String titleUrl,
                      String text, String imgPath, String imgUrl, boolean isEditText, String notifyIcon, String notifyText, String comment) {

    }

    @Override
    public void login(String type) {
        // The type argument is ignored, and any login result is delivered by OpenSdkEngine rather
        // than returned here.
        OpenSdkEngine.getInstnace().login();
    }

    @Override
    public void logout(String type) {
        // No platform call is made; JavaScript is only told that logout has finished.
        AnySdkUtils.JS_logoutFinished();
    }

    @Override
    public void enterPlatform() {

    }



    @SuppressWarnings("deprecation")
    @Override
    public void recharge(String stage, String productName, String productPrice, String coinNum, String orderID, String exchange,
                         String roleLevel, String vipLvl, String gameServerID, String guildId) {

    }

    @Override
    public void recharge(String orderId, int GoodsID, final String GoodsName, int GoodsCount, float goodsPrice, float goodsOrgPric) {
        // Only orderId and GoodsName reach MidasEngine.pay. GoodsID, GoodsCount and both prices
        // are unused. The call is posted to the UI thread because it is requested from the
        // JavaScript side.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MidasEngine.getInstnace().pay(orderId,GoodsName);
            }});
    }

    @Override
    public void shutDown() {
        // Follows the same path as confirming the Back-key dialog.
        AppEngine.sharedInstance().shutDown();
    }



    @Override
    public void onLoginSucc(String loginStr) {
    }
}
