/*
 * Drives an in-app upgrade through the system DownloadManager. A caller calls init with an
 * Activity context, a Handler and a listener, then calls update with a package URL, and finally
 * calls reset to release everything. update clears any earlier download, shows a confirm dialog,
 * and on confirm enqueues the download and stores its id in SharedPreferences. Broadcast receivers
 * then match completion and notification clicks against that stored id and hand the downloaded
 * file to the installer. In forced mode, a Timer polls the download row and feeds a non-cancelable
 * progress dialog through the Handler.
 */
package com.renvatec.meiwei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 *VersionControl类用于对版本的升级
 *使用方式
 *1.VersionControl.getInstance().init（）
 *2.VersionControl.getInstance().update()
 *3.VersionControl.getInstance().reset()
 */
public class VersionControl {
    public final static String TAG = "VersionControl";

    /**
     * Callbacks fire from the confirm dialog's buttons, and each receives the forced flag that was
     * set by the latest update call.
     */
    public interface VersionControlListener {
        public void cancelDownLoad(boolean isForce); //isForce表示是否为强制更新

        public void confirmDownLoad(boolean isforce); //isForce表示是否为强制更新
    }

    private VersionControl() {

    }

    /**
     * The single instance is created lazily by getInstance; on first use it is created inside a
     * lock on the class and re-checked there.
     */
    private static VersionControl mInstance = null;

    public static VersionControl getInstance() {
        if (mInstance == null) {
            synchronized (VersionControl.class) {
                if (mInstance == null) {
                    mInstance = new VersionControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Every system call here goes through this context, and update and the dialogs cast it to
     * Activity, so init must be given an Activity before update.
     */
    private Context mCtx = null;
    /**
     * The Timer thread posts progress updates through this handler, so it must run on the UI
     * thread's looper for the dialog changes to be valid.
     */
    private Handler mHandler = null;
    /**
     * The URL of the current update; its last path segment is the download file name that
     * createTask writes and installNewVersion reads back.
     */
    private String mTmpUrl = null;
    /**
     * The row cursor is reopened on every timer tick so each poll reads fresh byte counts; reset
     * and the finish branch close it.
     */
    private Cursor mTmpCursor = null;
    private boolean mIsForced = false;
    /**
     * Both receivers are registered lazily by initListener and stay registered until reset
     * unregisters them.
     */
    private BroadcastReceiver mCompleteReceiver = null;
    private BroadcastReceiver mClickReceiver = null;
    /**
     * Holds either the confirm AlertDialog or, later in forced mode, the ProgressDialog that
     * replaces it.
     */
    private Dialog mHintDialog = null;
    private VersionControlListener mListener = null;
    private Timer mTimer = null;
    /**
     * Set on the UI thread once downloaded bytes equal the total; the next timer tick then stops
     * polling. Only reset sets it back to false.
     */
    private boolean isFinished = false;

    /**
     * Only stores references; nothing is registered until a download is confirmed.
     */
    public void init(Context ctx, Handler handler, VersionControlListener listener) {
        mCtx = ctx;
        mListener = listener;
        mHandler = handler;
    }

    public void reset() {
        // Receivers must be unregistered before mCtx is cleared below, because unregistering needs
        // the same context.
        if (mCtx != null) {
            if (mCompleteReceiver != null) {
                mCtx.unregisterReceiver(mCompleteReceiver);
                mCompleteReceiver = null;
            }

            if (mClickReceiver != null) {
                mCtx.unregisterReceiver(mClickReceiver);
                mClickReceiver = null;
            }
        }

        mTmpUrl = null;
        if (mTmpCursor != null) {
            mTmpCursor.close();
        }
        mIsForced = false;
        if (null != mHintDialog) {
            mHintDialog.dismiss();
            mHintDialog = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Clearing the context and handler last means any later update call returns early until
        // init is called again.
        isFinished = false;
        mListener = null;
        mHandler = null;
        mCtx = null;
    }

    /**
     * Any value other than 1 is treated as a non-forced update.
     */
    public void update(String url, int isForced) {
        update(url, isForced == 1);
    }

    public void update(final String url, final boolean isForced) {
        // Returns without action when init was not called or has been undone by reset.
        if (url == null || mCtx == null) {
            return;
        }
        ((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTmpUrl = url;
                mIsForced = isForced;
                // Cancels and forgets the previously stored download before a new one can be
                // enqueued, so only one id is tracked at a time.
                removeTsk();
                clearDownLoadDir();
                showDownLoadStart();
            }
        });

    }

    /**
     *检查最后下载状态
     *检查的结果:
     *1.如果之前下载成功，则直接请求安装新版本
     *2.如果下载进行中、排队中或暂停，则提示用户等待
     *3.其他情况返回true，表示需要重新下载
     */
    private boolean checkLastDownLoadStat() {
        // Starts as true, meaning a fresh download is needed; the branches below clear it when a
        // download is still active or has been installed.
        boolean need = true;
        DownloadManager.Query query = new DownloadManager.Query();
        // Filters on the stored id; when none is stored, the id is NO_VERSION_ID and the query
        // finds no row, so need stays true.
        query.setFilterById(getTskFromLocal());
        DownloadManager mgr = (DownloadManager) mCtx.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = mgr.query(query);
        if (c.moveToFirst()) {
            switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                // Paused has no break, so after any reason toast it falls through to the running
                // case, also toasts that downloading is in progress, and returns false.
                case DownloadManager.STATUS_PAUSED:
                    switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON))) {
                        case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                            CommonUtils.toastInUiThread(mCtx, "等待wifi");
                            break;
                        case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                            CommonUtils.toastInUiThread(mCtx, "等待网络链接");
                            break;
                        default:
                            break;
                    }
                case DownloadManager.STATUS_RUNNING:
                case DownloadManager.STATUS_PENDING:
                    CommonUtils.toastInUiThread(mCtx, "正在下载...");
                    need = false;
                    break;
                // Success only clears need when the file is still on disk; if the file is gone,
                // installNewVersion forgets the task and true is returned.
                case DownloadManager.STATUS_SUCCESSFUL:
                    if (installNewVersion()) {
                        need = false;
                    }
                    break;
                default:

                    break;
            }
        }
        c.close();
        return need;
    }


    //根据传进来的地址，创建一个Request
    private DownloadManager.Request createTask(String url) {
        // The receivers are registered before enqueueing so that the completion broadcast for this
        // request cannot be missed.
        initListener();
        Uri uri = Uri.parse(url);
        DownloadManager.Request ret = new DownloadManager.Request(uri);
        // The download is allowed on both mobile data and Wi-Fi and, on the next line, while
        // roaming.
        ret.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        ret.setAllowedOverRoaming(true);
        ret.setVisibleInDownloadsUi(true);
        ret.setTitle("海水来了");
        ret.setDescription("正在下载");
        //下载中及下载完成后都显示通知
        ret.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置文件存放路径
        ret.setDestinationInExternalPublicDir(CommonConfig.DIR_DOWN_LOAD, mTmpUrl.substring(mTmpUrl.lastIndexOf("/") + 1));
        //文件类型
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(mTmpUrl));
        // The MIME type comes from the URL's extension; for an .apk name, the type is looked up
        // from "apk".
        ret.setMimeType(mimeString);
        ret.setVisibleInDownloadsUi(true);
        return ret;
    }

    /**
     * Persists the id so that a later process can still find, query or remove the same download;
     * commit writes synchronously before returning.
     */
    private void saveTskToLocal(long id) {
        if (mCtx != null) {
            SharedPreferences sp = mCtx.getSharedPreferences(CommonConfig.LOCAL_SAVE_FILE_NAME, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(CommonConfig.FLAG_NEW_VERSION_ID, id);
            editor.commit();
        }
    }

    /**
     * Returns NO_VERSION_ID when no context is set or no id has been saved yet.
     */
    private long getTskFromLocal() {
        if (mCtx != null) {
            SharedPreferences sp = mCtx.getSharedPreferences(CommonConfig.LOCAL_SAVE_FILE_NAME, Activity.MODE_PRIVATE);
            return sp.getLong(CommonConfig.FLAG_NEW_VERSION_ID, CommonConfig.NO_VERSION_ID);
        }
        return CommonConfig.NO_VERSION_ID;
    }

    /**
     * Does nothing when no context is set; otherwise it always resets the stored id, even if
     * nothing had been enqueued.
     */
    private void removeTsk() {
        if (mCtx != null) {
            DownloadManager mgr = (DownloadManager) mCtx.getSystemService(Context.DOWNLOAD_SERVICE);
            long tempTsk = getTskFromLocal();
            if (tempTsk != CommonConfig.NO_VERSION_ID) {
                mgr.remove(tempTsk);
            }
            saveTskToLocal(CommonConfig.NO_VERSION_ID);
        }
    }

    /**
     * Each receiver is created only when its field is null, so repeated confirms do not register
     * duplicates.
     */
    public void initListener() {
        if (mCompleteReceiver == null) {
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            mCompleteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts that carry no id give -1 and are ignored.
                    long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (downLoadId == -1) {
                        return;
                    }
                    //判断该下载ID是否是自己提交的
                    if (getTskFromLocal() == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
                        // The download row is queried again, because the broadcast alone does not
                        // say whether the download succeeded or failed.
                        DownloadManager mgr = (DownloadManager) mCtx.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(getTskFromLocal());
                        Cursor c = mgr.query(query);
                        if (c.moveToFirst()) {
                            switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                                // On failure, the user is told to re-enter and download again, and
                                // the stored id is cleared so the next update starts fresh.
                                case DownloadManager.STATUS_FAILED:
                                    CommonUtils.toastInUiThread(mCtx, "下载失败,请重新进入游戏下载");
                                    removeTsk();
                                    return;
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    installNewVersion();
                                    return;
                                default:
                                    break;
                            }
                        }
                        // When the row is missing or has another status, an install is still
                        // tried; if the file is absent, the task is forgotten and a toast is
                        // shown.
                        installNewVersion();
                    }
                }

            };
            mCtx.registerReceiver(mCompleteReceiver, filter);
        }

        // Tapping the download notification installs the package, but only when one of the clicked
        // ids is the stored one.
        if (mClickReceiver == null) {
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
            mClickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
                    // Stops at the first matching id, so the installer is started at most once per
                    // click.
                    for (long id : ids) {
                        if (id != -1 && id == getTskFromLocal()) {
                            installNewVersion();
                            break;
                        }
                    }
                }
            };
            mCtx.registerReceiver(mClickReceiver, filter);
        }

    }

    /**
     * 删除文件目录
     */
    private void clearDownLoadDir() {
        // Deletes the whole download directory before each new update, so a stale file with the
        // same name cannot be installed in place of the new one.
        String filePath = Environment.getExternalStorageDirectory().toString() + CommonConfig.DIR_DOWN_LOAD;
        CommonUtils.delFile(filePath);
    }

    /**
     * Returns true only when external storage is mounted and the expected file exists; when
     * storage is unmounted it returns false with no toast.
     */
    private boolean installNewVersion() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String newVersionFilePath = Environment
                    .getExternalStorageDirectory().toString()
                    + CommonConfig.DIR_DOWN_LOAD
                    + mTmpUrl.substring(mTmpUrl.lastIndexOf("/") + 1);
            File file = new File(newVersionFilePath);
            if (file.exists()) {
                CommonUtils.installApk(newVersionFilePath, mCtx);
                return true;
            } else {
                // A missing file means the download cannot be used, so the id is dropped and the
                // user is told to download again.
                removeTsk();
                CommonUtils.toastInUiThread(mCtx, "请重新进入游戏下载~");
                return false;
            }
        }
        return false;
    }

    private void showDownLoadStart() {
        ((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When a dialog is already held, nothing new is shown, so repeated update calls do
                // not stack dialogs.
                if (mHintDialog == null) {
                    DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DownloadManager mgr = (DownloadManager) mCtx.getSystemService(Context.DOWNLOAD_SERVICE);
                            // Enqueueing returns the new download id, which is saved at once so
                            // that the receivers and the polling can match it.
                            saveTskToLocal(mgr.enqueue(createTask(mTmpUrl)));
                            showDownLoading();
                            if (mListener != null) {
                                mListener.confirmDownLoad(mIsForced);
                            }
                        }
                    };

                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mListener != null) {
                                mListener.cancelDownLoad(mIsForced);
                            }
                        }
                    };
                    // A forced update offers update or exit and cannot be dismissed by back or
                    // outside taps; an optional one can be dismissed.
                    if (mIsForced) {
                        AlertDialog.Builder bd = new AlertDialog.Builder(mCtx);
                        bd.setTitle("提示");
                        bd.setMessage("有较大的更新或者您的版本太低了，需要下载新版本才能继续游戏.\n");
                        bd.setPositiveButton("更新", confirmListener);
                        bd.setNegativeButton("退出", cancelListener);
                        mHintDialog = bd.show();
                        mHintDialog.setCancelable(false);

                    } else {
                        mHintDialog = new AlertDialog.Builder(mCtx).setTitle("提示").setMessage("发现新版本.\n").setPositiveButton("更新", confirmListener)
                                .setNegativeButton("取消", cancelListener).show();
                        mHintDialog.setCancelable(true);
                    }
                }
            }
        });
    }

    /**
     * In forced mode, the confirm dialog is replaced by a progress dialog and polling starts;
     * otherwise the download continues in the background with only its notification and a toast.
     */
    private void showDownLoading() {
        if (mIsForced) {

            if (mHintDialog != null) {
                mHintDialog.dismiss();
            }

            // The dialog is created through the handler because this method may be followed by the
            // Timer thread, while dialogs must be built on the UI thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHintDialog = new ProgressDialog(mCtx);
                    mHintDialog.setCancelable(false);
                    ((ProgressDialog) mHintDialog).setTitle("提示");
                    ((ProgressDialog) mHintDialog).setMessage("下载中，请稍后");
                    ((ProgressDialog) mHintDialog).setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    ((ProgressDialog) mHintDialog).setIndeterminate(false);
                    ((ProgressDialog) mHintDialog).setProgress(0);
                    ((ProgressDialog) mHintDialog).setMax(0);
                    mHintDialog.show();
                }
            });

            // Any earlier timer is cancelled and replaced, so only one polling task runs.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimer == null) {
                mTimer = new Timer();
            }
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // 尝试更新正在下载的对话框
                    if (!isFinished) {
                        if (mTmpCursor != null) {
                            mTmpCursor.close();
                            mTmpCursor = null;
                        }
                        if (mTmpCursor == null) {
                            DownloadManager mgr = (DownloadManager) mCtx.getSystemService(Context.DOWNLOAD_SERVICE);
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(getTskFromLocal());
                            // The query filters on the stored id, so the cursor has no row when
                            // that id was cleared.
                            mTmpCursor = mgr.query(query);
                        }
                        if (mTmpCursor != null) {
                            if (mTmpCursor.moveToFirst()) {
                                // Both counts come from the same row in a single tick, so the
                                // ratio compares values taken at the same moment.
                                final long cur = mTmpCursor.getInt(mTmpCursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                final long total = mTmpCursor.getInt(mTmpCursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mHintDialog != null) {
                                            // The total size is -1 while the server size is
                                            // unknown; the dialog then stays at max 0 with no
                                            // percentage.
                                            if (total != -1) {
                                                // Reaching the full size marks the download
                                                // finished, and the next tick then takes the stop
                                                // branch.
                                                if (cur == total) {
                                                    isFinished = true;
                                                }
                                                // Integer percent with multiplication first: cur 512
                                                // and total 2048 give 51200 / 2048 = 25.
                                                int curRate = (int) (100 * cur / total);

                                                // Clamps negative results to 0 before they reach the
                                                // progress bar.
                                                if (curRate < 0) {
                                                    curRate = 0;
                                                }
                                                CommonUtils.logDebugForCondition(TAG, "***cur2****" + cur, true);
                                                CommonUtils.logDebugForCondition(TAG, "***total2****" + total, true);
                                                CommonUtils.logDebugForCondition(TAG, "***cur/total2***" + curRate, true);
                                                ((ProgressDialog) mHintDialog).setProgress(curRate);
                                                ((ProgressDialog) mHintDialog).setMax(100);
                                            } else {
                                                ((ProgressDialog) mHintDialog).setMax(0);
                                                ((ProgressDialog) mHintDialog).setProgress(0);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // 结束的话，停止计时器
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ProgressDialog) mHintDialog).setMessage("下载完成");
                                // Stopping the timer here, on the UI thread, ends polling after
                                // the finished message is shown; the cursor is closed right after.
                                mTimer.cancel();
                                if (mTmpCursor != null) {
                                    mTmpCursor.close();
                                    mTmpCursor = null;
                                }

                            }
                        });

                    }
                }

            };
            // The first poll runs after 100 ms, then every 300 ms until the download is finished
            // or reset cancels it.
            mTimer.scheduleAtFixedRate(task, 100, 300);
        } else {
            // A non-forced update shows only this toast and leaves the confirm dialog's own
            // dismissal to its button.
            CommonUtils.toastInUiThread(mCtx, "更新中，请稍后");
        }
    }

}
