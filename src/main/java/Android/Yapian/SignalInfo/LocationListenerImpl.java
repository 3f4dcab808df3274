/*
 * Receives location results and, for one status code, stores the fix in the shared CellServiceCore
 * and derives a second coordinate pair for the upload record. On a non-Wi-Fi connection it reloads
 * the best logged signal for the cell whenever the cell changes. When the current signal beats
 * that value it saves the new best to SignalRec and starts an UploadThread. Each handled result
 * ends with a call to d on the location client.
 */
package Android.Yapian.SignalInfo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class LocationListenerImpl implements com.baidu.location.c
{
	final CellServiceCore core;
	public LocationListenerImpl(CellServiceCore owner)
	{
		core=owner;
	}
	@Override
	public final void a(com.baidu.location.a_2 location)
	{
		// Results with any other code are ignored, including the closing client call.
		if(location.d()==161)
		{
			core.latitude=location.a();
			core.longitude=location.b();
			core.accuracy=location.c();
			core.address=location.b.g;
			boolean readyToUpload=false;
			// Conversion and copying into the record run only when the fix moved; an unchanged fix
			// leaves the record as it was.
			if(core.latitude!=core.cellInfo.latitude||core.longitude!=core.cellInfo.longitude)
			{
				core.cellInfo.latitude=core.latitude;
				core.cellInfo.longitude=core.longitude;
				// bd09ll -> gcj02
				CoordTransform transform=new CoordTransform();
				double x=core.longitude-0.0065;
				double y=core.latitude-0.006;
				double z=Math.sqrt(x*x+y*y)-2e-05*Math.sin(transform.xPi*y);
				double theta=Math.atan2(y,x)-Math.cos(x*transform.xPi)*3e-06;
				transform.point.lng=Math.cos(theta)*z;
				transform.point.lat=Math.sin(theta)*z;
				CoordPoint point=transform.point;
				core.cellInfo.googleLat=point.lat;
				core.cellInfo.googleLng=point.lng;
				core.cellInfo.address=core.address;
				// The record's accuracy is the reported value times 3.3, e.g. 30 becomes 99.
				core.cellInfo.accuracy=core.accuracy*3.3F;
			}
			ConnectivityManager connMgr=(ConnectivityManager)core.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo=connMgr.getActiveNetworkInfo();
			// With no active network, or on Wi-Fi, the signal check is skipped, so nothing is
			// uploaded.
			if(networkInfo != null && networkInfo.getType()!=ConnectivityManager.TYPE_WIFI)
			{
				boolean refreshSignal=false;
				// For mcc 46003 the cell key is sid and bid, otherwise lac and cid; lastLac and
				// lastCid hold whichever pair was used.
				if(core.cellInfo.mcc==46003)
				{
					if(core.cellInfo.sid!=core.lastLac||core.cellInfo.bid!=core.lastCid)
					{
						refreshSignal=true;
						core.lastLac=core.cellInfo.sid;
						core.lastCid=core.cellInfo.bid;
					}
				}
				else
				{
					if(core.cellInfo.lac!=core.lastLac||core.cellInfo.cid!=core.lastCid)
					{
						refreshSignal=true;
						core.lastLac=core.cellInfo.lac;
						core.lastCid=core.cellInfo.cid;
					}
				}
				if(refreshSignal)
				{
					int queryLac=core.lastLac;
					int queryCid=core.lastCid;
					String mcc="Mcc="+core.cellInfo.mcc;
					String lac=" And Lac="+queryLac;
					String cid=" And Cid="+queryCid;
					LogDatabaseHelper logDbHelper=new LogDatabaseHelper(core.context);
					SQLiteDatabase logDb=logDbHelper.getReadableDatabase();
					// Reads the logged signal for this mcc, lac and cid; with no row oldSignal
					// becomes -114, so any reading above that counts as better.
					Cursor oldSignalCursor=logDb.rawQuery("Select Signal From SignalRec Where "+mcc+lac+cid+";", null);
					if(oldSignalCursor.moveToNext())
					{
						core.oldSignal=oldSignalCursor.getInt(oldSignalCursor.getColumnIndex("Signal"));
					}
					else
					{
						core.oldSignal=-114;
					}
					oldSignalCursor.close();
					logDbHelper.close();
				}
				Log.d("cellservice","Old_Signal="+core.oldSignal+";  New_Signal="+SignalUploader.signal);
				// Checked on every handled result, not only on cell changes: with oldSignal -90
				// and signal -85 the row is replaced and oldSignal becomes -85, so a later -85
				// does not upload again.
				if(core.oldSignal<SignalUploader.signal)
				{
					String qMcc=core.cellInfo.mcc+",";
					String qLac=core.lastLac+",";
					String qCid=core.lastCid+",";
					String qSignal=SignalUploader.signal+",";
					String qLng="'"+core.cellInfo.longitude+"',";
					String qLat="'"+core.cellInfo.latitude+"'";
					LogDatabaseHelper logHelper=new LogDatabaseHelper(core.context);
					SQLiteDatabase wDb=logHelper.getWritableDatabase();
					// Replace Into overwrites a row that clashes on the table's unique key instead
					// of failing.
					wDb.execSQL("Replace Into [SignalRec](Mcc,Lac,Cid,Signal,Lng,Lat) Values("+qMcc+qLac+qCid+qSignal+qLng+qLat+");");
					logHelper.close();
					core.oldSignal=SignalUploader.signal;
					readyToUpload=true;
				}
			}
			if(readyToUpload)
			{
				// The upload runs on its own thread and is handed core.cellInfo itself.
				Thread updThread=new UploadThread(core,core.cellInfo);
				updThread.start();
			}
			core.locationClient.d();
		}
	}
	
}
