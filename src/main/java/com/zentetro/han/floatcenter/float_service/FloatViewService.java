package com.zentetro.han.floatcenter.float_service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zentetro.han.floatcenter.R;
import com.zentetro.han.floatcenter.internet.LocationManager;
import com.zentetro.han.floatcenter.util.FloatAction;
import com.zentetro.han.floatcenter.util.FloatStaticData;
import com.zentetro.han.floatcenter.util.MyLog;
import com.zentetro.han.floatcenter.util.MySharedPreferences;
import com.zentetro.han.floatcenter.view.MyNewMain;

public class FloatViewService extends Service {
	LinearLayout  floatView;
	CheckBox lockView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams float_layoutParams,lock_layoutParams;
	private long startTime;
	int w, h,top;
	float x, y,lockX,lockY;
	private static int state = 0;
	private TextView center;
	private MySharedPreferences mySharedPreferences;
	LocationManager mLocationManager;
	LockViewBroadcast lockViewBroadcast;
	NotificationBroadcastReceiver mReceiver;
	SetReceive setReceiver;
	CloseUserCenter closeUserCenter;

	public static final String INTENT_NAME = "unlockid";
	public static final String ACTION_BTN = "com.example.notification.btn.unlock";
	public static final int INTENT_BTN_UNLOCK = 1;
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MyLog.printLog(FloatViewService.class,"FloatViewService_onCreate");
		mySharedPreferences = new MySharedPreferences(getApplicationContext());
		top = FloatStaticData.top;
		w = this.getResources().getDisplayMetrics().widthPixels;
		h = this.getResources().getDisplayMetrics().heightPixels;
	}
    Intent closeSystemCenterIntent = new Intent(FloatAction.CloseSystemCenter);
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		notification();

		mLocationManager = new LocationManager(getApplicationContext());
		if(floatView == null && lockView == null){
			instantiationFloatView();
			showFloatView();

			sendBroadcast(closeSystemCenterIntent);
		}else {
			sendBroadcast(closeSystemCenterIntent);
		}

		lockView.setVisibility(View.GONE);

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeFloatView();
		unregisterReceiver(setReceiver);
		unregisterReceiver(closeUserCenter);
		unregisterReceiver(lockViewBroadcast);
		unregeisterReceiver();

		NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(0);

	}

	private void showFloatView() {
		setParams();
		setFloatViewTouch();
		setLockViewTouch();
	}

	private void closeFloatView() {
		if(floatView != null && lockView != null){
			windowManager.removeViewImmediate(floatView);
			windowManager.removeViewImmediate(lockView);
			floatView = null;
			lockView = null;

			NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(0);
		}
	}

	private void instantiationFloatView() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FloatAction.ACTION_STYLE);
		intentFilter.addAction(FloatAction.ACTION_SIZE);
		intentFilter.addAction(FloatAction.ACTION_COLOR);
		intentFilter.addAction(FloatAction.ACTION_UNDEFINED);
		intentFilter.addAction(FloatAction.CloseUserCenter);
		intentFilter.addAction(FloatAction.LockView);//设置广播
		intentFilter.addAction(FloatAction.unLockView);//设置广播

		if (setReceiver != null) {
			unregisterReceiver(setReceiver);
			unregisterReceiver(closeUserCenter);
			unregisterReceiver(lockViewBroadcast);
		}
		setReceiver = new SetReceive();
		registerReceiver(setReceiver, intentFilter);
		closeUserCenter = new CloseUserCenter();
		registerReceiver(closeUserCenter, intentFilter);
		lockViewBroadcast = new LockViewBroadcast();
		registerReceiver(lockViewBroadcast, intentFilter);

		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		floatView = (LinearLayout) inflater.inflate(R.layout.zentetro, null);
		floatView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
         lockView = (CheckBox) inflater.inflate(R.layout.checkbox, null);

		center = (TextView) floatView.findViewById(R.id.textView_zentetro);

	}

	private void setParams() {
		setFloatViewParams();
		setLockViewParams();
	}

	private void setLockViewParams() {
		lock_layoutParams = new WindowManager.LayoutParams();
		lock_layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		lock_layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		lock_layoutParams.format = PixelFormat.RGBA_8888;
		lock_layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		lock_layoutParams.x = 300;
		lock_layoutParams.y = 400;
		lock_layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lock_layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManager.addView(lockView,lock_layoutParams);
	}

	private void setFloatViewParams() {
		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		float_layoutParams = new WindowManager.LayoutParams();
		float_layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		float_layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		float_layoutParams.format = PixelFormat.RGBA_8888;
		float_layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
		int heightPixels = this.getResources().getDisplayMetrics().heightPixels;
//是否存在锁定的位置
		if(isLocation()){
			float_layoutParams.x = mySharedPreferences.getLocation()[0];
			float_layoutParams.y = mySharedPreferences.getLocation()[1];

			float_layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			floatView.setGravity(Gravity.CENTER);
			floatView.setBackgroundResource(R.drawable.no_color);
			lockView.setChecked(true);

		}else {
			float_layoutParams.x = w / 2;
			float_layoutParams.y = h / 2;
		}
		float_layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		float_layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManager.addView(floatView,float_layoutParams);
	}

	private void setFloatViewTouch() {
		floatView.setOnTouchListener(new View.OnTouchListener() {

			float mTouchStartX;
			float mTouchStartY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				x = event.getRawX();
				y = event.getRawY() - top;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					long newTime = System.currentTimeMillis() - startTime;
					// 如果两次点击事件之间小于300毫秒就判断双击，否则是单击
					if (newTime < 300) {

						// 双击事件
					}
					startTime=System.currentTimeMillis();

					break;
				case  MotionEvent.ACTION_MOVE:
					float_layoutParams.x = (int) (x - mTouchStartX);
					float_layoutParams.y = (int) (y - mTouchStartY);
					windowManager.updateViewLayout(v, float_layoutParams);
					break;
				case MotionEvent.ACTION_UP:
					float_layoutParams.x = (int) (x - mTouchStartX);
					float_layoutParams.y = (int) (y - mTouchStartY);
					windowManager.updateViewLayout(v, float_layoutParams);

					mTouchStartX=mTouchStartY=0;
					break;
				default:
					break;
				}

				return true;
			}
		});
//是否存在锁定的位置
		if(isLocation()) {
			float_layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			floatView.setGravity(Gravity.CENTER);
			floatView.setBackgroundResource(R.drawable.no_color);
		}
	}

	private void setLockViewTouch() {
		lockView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					float_layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
					floatView.setGravity(Gravity.CENTER);
					floatView.setBackgroundResource(R.drawable.no_color);
					mySharedPreferences.saveLocation(float_layoutParams.x,float_layoutParams.y);//保存锁定时当前的位置
					windowManager.updateViewLayout(floatView,float_layoutParams);

				} else {
					floatView.setGravity(Gravity.CENTER);
					floatView.setBackgroundResource(R.drawable.is_color);
					float_layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
					mySharedPreferences.saveLocation(0,0);//解锁后清除锁定时保存的位置

					windowManager.updateViewLayout(floatView,float_layoutParams);
				}

			}
		});
		lockView.setOnTouchListener(new View.OnTouchListener() {

			float mTouchStartX;
			float mTouchStartY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float w = FloatViewService.this.getResources().getDisplayMetrics().widthPixels;
				float h = FloatViewService.this.getResources().getDisplayMetrics().heightPixels;

				lockX = event.getRawX();
				lockY = event.getRawY() - top;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mTouchStartX = event.getX();
						mTouchStartY = event.getY();
						break;
					case  MotionEvent.ACTION_MOVE:
						lock_layoutParams.x = (int) (lockX - mTouchStartX);
						lock_layoutParams.y = (int) (lockY - mTouchStartY);
						windowManager.updateViewLayout(v, lock_layoutParams);

						break;
					case MotionEvent.ACTION_UP:

						if(event.getX()>mTouchStartX){
							lock_layoutParams.x = (int) w;
						}else {
							lock_layoutParams.x = 0;
						}
						windowManager.updateViewLayout(v, lock_layoutParams);

						mTouchStartX=mTouchStartY=0;
						break;
					default:
						break;
				}

				return false;
			}
		});

	}

	private boolean isLocation(){
		int x = mySharedPreferences.getLocation()[0];
		int y = mySharedPreferences.getLocation()[1];
		if(x == 0 || y == 0){
			return false;
		}
		return true;
	}

	class LockViewBroadcast  extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(FloatAction.LockView)){
				if(lockView != null){
					float_layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
					floatView.setGravity(Gravity.CENTER);
					floatView.setBackgroundResource(R.drawable.no_color);
					mySharedPreferences.saveLocation(float_layoutParams.x,float_layoutParams.y);//保存锁定时当前的位置
					mLocationManager.upDateLocation(float_layoutParams.x,float_layoutParams.y);

					windowManager.updateViewLayout(floatView,float_layoutParams);
				}
			}else if (action.equals(FloatAction.unLockView)) {
				if(lockView != null){
					floatView.setGravity(Gravity.CENTER);
					floatView.setBackgroundResource(R.drawable.is_color);
					float_layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
					mySharedPreferences.saveLocation(0,0);//解锁后清除锁定时保存的位置

					windowManager.updateViewLayout(floatView,float_layoutParams);
				}
			}
		}
	}
	class CloseUserCenter extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(FloatAction.CloseUserCenter))
				closeFloatView();
		}
	}
	class SetReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(FloatAction.ACTION_SIZE)) {
				int size = intent.getIntExtra("centerSize", 15);
				center.setTextSize(size);

			} else if (action.equals(FloatAction.ACTION_UNDEFINED)) {
				int undefined = intent.getIntExtra("centerUndefined", 15);
				center.setTextColor(Color.argb(undefined, 0, 255, 0));

			} else if (action.equals(FloatAction.ACTION_STYLE)) {
				int style = intent.getIntExtra("style", -1);

				// 样式编号与设置页发送的值一致
				if (style == 201) {
					center.setText("+");
				} else if (style == 202) {
					center.setText("⊙");
				} else if (style == 203) {
					center.setText("●");
				} else if (style == 204) {
					center.setText("⊕");
				}

			} else if (action.equals(FloatAction.ACTION_COLOR)) {
				int color = intent.getIntExtra("color", 15);
				MyLog.printLog(FloatViewService.class, "" + color);
				center.setTextColor(color);

			}
		}
	}

//上锁接收广播
private void intiReceiver() {
	mReceiver = new NotificationBroadcastReceiver();

	IntentFilter filter = new IntentFilter();
	filter.addAction(ACTION_BTN);
	this.getApplicationContext().registerReceiver(mReceiver, filter);
}
	private void unregeisterReceiver() {
		// 当开启的广播接收者不为空的时候,解除注册的广播接收者
		if (mReceiver != null) {
			// 解除注册广播
			this.getApplicationContext().unregisterReceiver(mReceiver);
			mReceiver = null;// 将变量设置为空
		}
	}
	class NotificationBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 通过广播接收者去获取你的开关状态
			if (intent.getAction().equals(ACTION_BTN)) {
				// 获取开关状态
				int btn_id = intent.getIntExtra(INTENT_NAME, 0);
				switch (btn_id) {
					case INTENT_BTN_UNLOCK:
						if (Integer.parseInt(mySharedPreferences.getUserSetting("lockState", "1")) == 1) {
							Intent intent1 = new Intent(FloatAction.unLockView);
							sendBroadcast(intent1);//发送广播
							mySharedPreferences.saveUserSetting("lockState", "0");

						} else if (Integer.parseInt(mySharedPreferences.getUserSetting("lockState", "0")) == 0) {
							Intent intent1 = new Intent(FloatAction.LockView);
							sendBroadcast(intent1);//发送广播
							mySharedPreferences.saveUserSetting("lockState", "1");


						}
						break;
					default:
						break;
				}
			}
		}
	}




	private void notification() {

		unregeisterReceiver();
		intiReceiver();


		//实例化remoteView,括号里的参数分别是你写的布局文件的包名，和你要用的文件名
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
		remoteViews.setTextViewText(R.id.tv_up, getResources().getString(R.string.notification_tv_up));
			remoteViews.setTextViewText(R.id.tv_down, getResources().getString(R.string.notification_tv_down));
		Intent intent = new Intent(ACTION_BTN);
		intent.putExtra(INTENT_NAME, INTENT_BTN_UNLOCK);//解锁
		//参数分别为上下文，请求码，意图，标志参数
		PendingIntent intentpi = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		//在按钮的布局中找到button
		remoteViews.setOnClickPendingIntent(R.id.btn_unlock, intentpi);
		Intent intent2 = new Intent();
		intent2.setClass(this, MyNewMain.class);
 		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent intentContent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setOngoing(false);

		builder.setAutoCancel(false);
		builder.setContent(remoteViews);
		builder.setTicker(getResources().getString(R.string.notification_Ticker));//收到信息后状态栏显示的文字信息

		builder.setSmallIcon(R.drawable.lock_32px);
		Notification notification = builder.build();

		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.contentIntent = intentContent;

		NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(0, notification);

	}

}
