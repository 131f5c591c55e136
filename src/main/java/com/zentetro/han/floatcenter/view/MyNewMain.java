/*
 * Main screen. On creation it initialises Bmob, starts device detection and upload through
 * UpLoadDevice, prepares network location and preloads an interstitial ad. Its grid opens
 * settings, feedback or help, or runs an update check through Update. The start button offers two
 * modes: one starts FloatViewService2 directly; the other shows the ad and requests a network
 * location. Only a successful location callback then starts FloatViewService, broadcasts
 * FloatAction.LockView and saves lockState "1". The stop button stops both services.
 */
package com.zentetro.han.floatcenter.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;

import com.zentetro.han.floatcenter.FreeBackActivity;
import com.zentetro.han.floatcenter.R;
import com.zentetro.han.floatcenter.SettingActivity;
import com.zentetro.han.floatcenter.float_service.FloatViewService;
import com.zentetro.han.floatcenter.float_service.FloatViewService2;
import com.zentetro.han.floatcenter.interface_.FindLocationInterface;
import com.zentetro.han.floatcenter.interface_.UpLoadDeviceInterFace;
import com.zentetro.han.floatcenter.internet.LocationManager;
import com.zentetro.han.floatcenter.internet.UpLoadDevice;
import com.zentetro.han.floatcenter.update.Update;
import com.zentetro.han.floatcenter.util.Constants;
import com.zentetro.han.floatcenter.util.FloatAction;
import com.zentetro.han.floatcenter.util.MyLog;
import com.zentetro.han.floatcenter.util.MySharedPreferences;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

/**
 * 主页面
 */
public class MyNewMain extends Activity implements FindLocationInterface, UpLoadDeviceInterFace, TJPlacementListener {
    private LocationManager mLocationManager;
    private UpLoadDevice mUpLoadDevice;
    MySharedPreferences mySharedPreferences;
    InterstitialAD iad;
    private MyGridView gridView;
    private TJPlacement placement;

    /**
     * 定位成功与失败的消息回调
     */
    public static final int LOCATION_REQUEST_ERROR = 0;
    /**
     * State codes compared in both location callbacks; a state matching neither is ignored.
     */
    public static final int LOCATION_REQUEST_SUCCESS = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_main_layout);
        // Bmob must be initialised before UpLoadDevice runs and before any later Bmob query, such
        // as the one Update makes.
        Bmob.initialize(this, "YOUR_BMOB_APPLICATION_ID");
        mySharedPreferences = new MySharedPreferences(this);
        mUpLoadDevice = new UpLoadDevice(this);
        mUpLoadDevice.setUpLoadDeviceInterFace(this);
        // When detection calls upLoadDeviceCallBack on this activity, that method performs the
        // upload.
        mUpLoadDevice.detectionDevice();//先检测设备是否注册并获取到手机信息

        mLocationManager = new LocationManager(this);
        // The callback must be registered before the mode dialog calls getNetLocation.
        mLocationManager.setCallBack(this);
        initView();

        iad = new InterstitialAD(this, Constants.APPID, Constants.InterteristalPosID);
        // Loaded once here; the mode dialog and showGDT both show this same instance.
        iad.loadAD();
    }

    private void initView() {
        //设置图标上面的版本号
        TextView ver = (TextView) findViewById(R.id.new_version);
        ver.setText(this.getResources().getString(R.string.ver));
        gridView = (MyGridView) findViewById(R.id.gridView);
        gridView.setAdapter(new MyGridAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions must match the order of items in MyGridAdapter: 0 settings, 1
                // feedback, 2 the WenTi help page, 3 the update check.
                switch (position) {
                    case 0://设置
                        Intent set = new Intent();
                        set.setClass(MyNewMain.this, SettingActivity.class);
                        startActivity(set);
                        break;
                    case 1://反馈
                        Intent intent = new Intent();
                        intent.setClass(MyNewMain.this, FreeBackActivity.class);
                        startActivity(intent);
                        break;
                    case 2://问题
                        Intent wenti = new Intent();
                        wenti.setClass(MyNewMain.this, WenTi.class);
                        startActivity(wenti);
                        break;
                    case 3://update
                        // A new Update per tap, so each check starts with fresh fields and
                        // download counters.
                        Update update = new Update(MyNewMain.this);
                        update.getApkInfo();
                        break;

                    default:
                        break;
                }

            }
        });
    }

    /**
     * Dispatches by view id; stop calls stopService for both float services whether or not either
     * one is running.
     */
    public void buttonClick(View v) {
        Intent stopIntent = new Intent();
        switch (v.getId()) {
            case R.id.start:
                createDialog();
                MyLog.printLog(MyNewMain.class, "startButton");
                break;
            case R.id.stopAll:
                stopService(new Intent(this, FloatViewService.class));
                stopService(new Intent(this, FloatViewService2.class));
                Toast.makeText(this, R.string.closeCenterComplete, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void createDialog() {
        final String[] items = getResources().getStringArray(R.array.selectModel);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.selectModel);
        // Item 0 starts selected. Each tap acts at once, and onClick never dismisses the dialog.
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int i) {
                switch (i) {
                    case 0:
                        Intent startIntent = new Intent(MyNewMain.this, FloatViewService2.class);
                        startService(startIntent);
                        break;
                    case 1:
                        // Mode 1 only shows the ad and asks for a location; FloatViewService
                        // starts later, in getLocationCallBack.
                        iad.show();
                        mLocationManager.getNetLocation();
                        break;
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getLocationCallBack(int state, String msg) {
        MyLog.printLog(MyNewMain.class, "state:" + state + "; Message:" + msg);
        // Both outcomes toast msg. Success also starts FloatViewService, broadcasts LockView so
        // the float view locks, and persists lockState "1".
        if (state == LOCATION_REQUEST_ERROR) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else if (state == LOCATION_REQUEST_SUCCESS) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            Intent startIntent = new Intent(this, FloatViewService.class);
            startService(startIntent);
            //联网定位成功之后启动自动匹配悬浮框服务、发送一条锁定界面的广播
            Intent sendLock = new Intent();
            sendLock.setAction(FloatAction.LockView);
            sendBroadcast(sendLock);
            mySharedPreferences.saveUserSetting("lockState", "1");
            Toast.makeText(this, R.string.autoMatchToast, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void updateLocationCallBack(int state, String msg) {
        // Only toasts msg for either known state; nothing else changes.
        if (state == LOCATION_REQUEST_ERROR) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else if (state == LOCATION_REQUEST_SUCCESS) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void upLoadDeviceCallBack() {
        // Runs when device detection reports back; the actual upload happens here.
        mUpLoadDevice.upLoadDevice();
    }


    /**
     * Shows the interstitial loaded in onCreate.
     */
    public void showGDT() {
        iad.show();
    }


    /**
     * Every Tapjoy listener method here is empty, so placement events have no effect.
     */
    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {

    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {

    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {

    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {

    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {

    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

    }
}
