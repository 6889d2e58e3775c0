/*
 * Full-screen activity shown after a crash. It stores itself in CrashHandler.crashActivity, then
 * shows a dialog that offers to restart the app or close it.
 */
package com.renvatec.meiwei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class CrashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        CrashHandler.crashActivity = this;
        
        // 不显示程序的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 不显示程序的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        DialogInterface.OnClickListener restartListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The target class comes from the "className" extra, which must hold a Class. If
                // that activity is already in the task, CLEAR_TOP finishes the activities above
                // it.
                Intent i = new Intent(getApplicationContext(), (Class<?>) getIntent().getSerializableExtra("className"));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
            
        };
        
        DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Kills the process directly, so nothing else in the app runs after this choice.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            
        };
        
        // Not cancelable, so the back key cannot dismiss it and the user must pick one of the two
        // buttons.
        new AlertDialog.Builder(this)
        .setCancelable(false)
        .setTitle("提示")
        .setMessage("哎呀，由于不明物体的攻击，游戏崩溃啦-.-\n")
        .setPositiveButton("重新启动", restartListener)
        .setNegativeButton("关闭", closeListener)
        .show();
    }
}
