package Android.Yapian.SignalInfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.BindException;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServers;

/**
 * The phone for the tests: permissions granted, a GSM serving cell of China Mobile with its signal
 * and a location, the stand-in servers running, and the main screen joined to its service.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static StubServers servers;

	Application app;
	TelephonyManager telephony;
	ServiceController<CellService> service;
	ActivityController<SignalInfoActivity> mainController;

	@Before
	public void setUpPhone() throws Exception {
		synchronized (AppTestBase.class) {
			if (servers == null) {
				try {
					servers = StubServers.start(new File(System.getProperty("stubs.dir", "stubs")));
					Runtime.getRuntime().addShutdownHook(new Thread(servers::stop));
				} catch (BindException alreadyRunning) {
					// another test sandbox of this JVM started them
				}
			}
		}
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
				"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
		SignalUploader.signal = -113;
		SignalInfoActivity.networkType = 0;
		NeighborShadow.neighbors.clear();
		telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("861234567890123");
		shadowOf(telephony).setNetworkOperator("46000");
		shadowOf(telephony).setNetworkOperatorName("中国移动");
		shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		shadowOf(telephony).setCellLocation(gsmCell(4660, 12345));
		shadowOf(telephony).setSignalStrength(gsmSignal(20));
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.9087);
		here.setLongitude(116.3975);
		here.setAccuracy(50);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		// AsyncTasks run in place, so their results wait on the main thread in a fixed order.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(400, 0));
	}

	/** A row of the Cids table, stored the way the import screen stores it. */
	void addCid(int mnc, String lac, String cid, String lng, String lat, String name, String addr) {
		CellDatabase db = new CellDatabase(app);
		db.openWritable();
		db.database.execSQL("Insert Into Cids(MNC,Lac,Cid,Lng,Lat,CidName,CidAddr) values(?,?,?,?,?,?,?)",
				new Object[] { mnc, EnterActivity.parseHexOffset(lac), EnterActivity.parseHexOffset(cid), lng, lat,
						name, addr });
		db.database.close();
	}

	/** Turns the network off: no active network, Wi-Fi disconnected. */
	void networkOff() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
	}

	static GsmCellLocation gsmCell(int lac, int cid) {
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(lac, cid);
		return cell;
	}

	static SignalStrength gsmSignal(int asu) {
		return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(asu * 2 - 113, 0, 0),
				new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(),
				new CellSignalStrengthNr());
	}

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	/** Starts the main screen as the launcher does, with its service bound and created. */
	SignalInfoActivity startMain() {
		service = Robolectric.buildService(CellService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CellService.class),
				service.get().onBind(null));
		ActivityController<SignalInfoActivity> main = Robolectric.buildActivity(SignalInfoActivity.class).create();
		mainController = main;
		service.create();
		main.start().postCreate(null).resume().visible();
		idle();
		shadowOf(telephony).setSignalStrength(gsmSignal(20));
		idle();
		return main.get();
	}

	/** Runs what is due on the main thread. */
	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Lays a view out on a 480x800 screen, so that a list binds its rows as a user sees them. */
	static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, 480, view.getMeasuredHeight());
	}

	/** Clicks the laid-out row of a list whose view with that id shows the text. */
	static void clickRow(ListView list, int textId, String text) {
		layout(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Presses a button of a dialog, as a user does, and lets its listener run. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/** Waits up to 10 s, running the main thread, until the condition holds. */
	static <T> T await(Callable<T> value) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		T result = value.call();
		while ((result == null || Boolean.FALSE.equals(result)) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			result = value.call();
		}
		return result;
	}
}
