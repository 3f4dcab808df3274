package Android.Yapian.SignalInfo;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Messenger;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.baidu.location.e;

import java.util.Timer;

/**
 * Bound service: clients get the binder of a Messenger wrapping ClientMessageHandler, and
 * client starts null until a reply target is set. onCreate starts the location client, telephony
 * listeners, a 3-second timer and a screen on/off receiver, and onDestroy must undo each of them.
 */
public class CellService extends Service {
	public static String serviceTag = "cellservice";
	ClientMessageHandler handler = new ClientMessageHandler(this);
	Messenger messenger = new Messenger(handler);
	Messenger client = null;
	private CellLocationListener phoneListener = new CellLocationListener(this);
	private SignalStrengthListener cellListener = new SignalStrengthListener(this);
	TelephonyManager telephonyManager = null;
	CellServiceCore cellState = new CellServiceCore();
	int retryCount = 0;	
	private Timer locationRequestTimer = null;
	/**
	 * Last signal level, sent to clients with what 10.
	 */
	int signalLevel = 0;
	/**
	 * receives screen on/off events
	 */
	private ScreenStateReceiver screenReceiver = new ScreenStateReceiver(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	/**
	 * create phone and baidu location listener, schedule timer
	 */
	@Override
	public void onCreate() {
		// A fresh CellServiceCore replaces the one from the field initializer, so state from
		// before onCreate is dropped.
		cellState = new CellServiceCore();
		cellState.loadVersionInfo(getApplicationContext());
		cellState.startLocating(new e(getApplicationContext()));
		cellState.locationClient.c();

		telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// Each listener is registered for a single event mask. onDestroy passes LISTEN_NONE for
		// the same two objects, so these calls and those must stay paired.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CELL_LOCATION);
		telephonyManager.listen(cellListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		
		locationRequestTimer = new Timer();
		// First run after 1 ms, then every 3000 ms at a fixed rate, so late runs are caught up
		// rather than skipped.
		locationRequestTimer.scheduleAtFixedRate(new LocationRequestTask(this), 1L, 3000L);
		
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		// Must stay paired with unregisterReceiver in onDestroy, which throws
		// IllegalArgumentException for a receiver that is not registered.
		registerReceiver(screenReceiver,screenFilter);
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// Callbacks are stopped before the listener fields are nulled, while the references are
		// still available to pass.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		telephonyManager.listen(cellListener, PhoneStateListener.LISTEN_NONE);
		phoneListener = null;
		cellListener = null;
		telephonyManager = null;
		cellState.locationClient.d();
		cellState = null;
		locationRequestTimer.cancel();
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
