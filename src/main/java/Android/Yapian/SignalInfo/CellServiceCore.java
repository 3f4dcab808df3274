/*
 * Holds the shared state of the cell service: the latest location fix, the cell identifiers seen
 * last, the best logged signal and a SignalUploader record that the setters fill with cell and
 * version data. startLocating registers LocationListenerImpl on the location client and applies
 * the client options; that listener then reads and writes these public fields. convertCoordinates
 * asks a coordinate conversion web service for a point and stores the decoded longitude and
 * latitude in the record.
 */
package Android.Yapian.SignalInfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.baidu.location.e;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class CellServiceCore 
{
	public e locationClient=null;
	public LocationListenerImpl locationListener=new LocationListenerImpl(this);
	public SignalUploader cellInfo=new SignalUploader();
	public double latitude=0,longitude=0;
	public boolean enabled=true;
	public String address=null;
	public float accuracy=0.0F;
	/**
	 * Best logged signal for the current cell; the listener resets it to -114 when the log has no
	 * row for that cell.
	 */
	int oldSignal=-114;
	public int status=0;
	Context context=null;//应用上下文
	/**
	 * Cell identifiers from the last location callback, -1 before the first one.
	 */
	int lastLac=-1,lastCid=-1;
	
	String reportUrl="http://www.cellsignal.example:3307/android.aspx";
	/**
	 * Network type read after the last cell change.
	 */
	public int networkType=0;
	/**
	 * Asks for a fresh location fix after a cell change or a signal rise.
	 */
	public final StateNotifier notifier=new StateNotifier(this);
	
	/**
	 * Pulls "key":value pairs out of flat JSON with a regex, where a value is a quoted string or
	 * digits; quotes are dropped and each pair splits at its first colon, so {"error":0,"x":"abc"}
	 * gives error→"0" and x→"abc". Every value is kept as a String; null input gives an empty map.
	 */
	private static Map parseResponse(String json)
	{
		Map pKeys=new HashMap();
		if(json!=null)
		{
			Pattern p = Pattern.compile("\"[^\"]+\":(\"[^\"]+\"|\\d+)");
			Matcher m = p.matcher(json);
			String pair;
			String[] pArray;
			while(m.find())
			{
				pair=m.group();
				pArray=pair.replace("\"", "").split(":", 2);
				if(pArray.length>1)
				{
				    pKeys.put(pArray[0].trim(), pArray[1].trim());
				}
		    }
		}
		return pKeys;
	}
	public final void setLac(int lac)
	{
		this.cellInfo.lac=lac;
	}
	/**
	 * 加载当前版本信息到本地变量
	 */
	public final void loadVersionInfo(Context ctx)
	{
		this.context=ctx;
		// With a null context nothing is changed.
		if(this.context!=null)
		{
			PackageManager packetMgr=this.context.getPackageManager(); 
			String packageName = context.getPackageName();
			// If the package lookup fails, the record gets an empty info and version 0.
			String verName="";
			int verCode=0;
			try 
			{
				PackageInfo mPackageInfo = packetMgr.getPackageInfo(packageName, 0);
				verName="基站侦测 v"+mPackageInfo.versionName;
				verCode=mPackageInfo.versionCode;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			this.cellInfo.info=verName;
			this.cellInfo.version=verCode;
			Log.i("CellSverice","version="+verName);
		}
	}
	public final void startLocating(e client)
	{
		this.locationClient=client;
		this.locationClient.b(this.locationListener);
		if(this.locationClient!=null)
		{
			com.baidu.location.k option=new com.baidu.location.k();
			option.c();
			option.a();
			option.b("all");
			option.a("bd09ll");
			option.b();
			option.g();
			option.e();
			option.d();
			option.f();
			this.locationClient.a(option);
		}
	}
	public final void setOperator(String operator)
	{
		// The whole operator string becomes mcc when it is all digits, e.g. "46000" gives 46000;
		// null, empty or other text gives 0.
		if(operator!=null&&operator.length()>0)
		{
			Pattern p=Pattern.compile("\\d+");
			Matcher matcher=p.matcher(operator);
			if(matcher.matches())
			{
				this.cellInfo.mcc=Integer.parseInt(operator);
			}
			else
			{
				this.cellInfo.mcc=0;
			}
		}
		else
		{
			this.cellInfo.mcc=0;
		}
	}
	public final double[] convertCoordinates(String lng,String lat)
	{
		HttpClient client=new DefaultHttpClient();
		// Longitude goes in as x and latitude as y.
		String reqUrl="http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x="+lng+"&y="+lat;
		HttpGet httpGet=new HttpGet(reqUrl);
		// Stays {0,0} when the request fails, the status is not 200 or error is not "0".
		double[] pointArray={0,0};
		try 
		{
			HttpResponse httpResponse=client.execute(httpGet);
			int statusCode=httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK)
			{
				HttpEntity httpEntity=httpResponse.getEntity();
				String result=EntityUtils.toString(httpEntity,"UTF-8");
				Map resMap=parseResponse(result);
				String errorCode=(String)resMap.get("error");
				// Compared with "0" as text because parseResponse stores every value as a String.
				if(errorCode!=null&&errorCode.equals("0"))
				{
					// The x and y values arrive as Base64; the decoded text is parsed as a double.
					byte[] bx=Base64.decode((String)resMap.get("x"), Base64.DEFAULT);
					String sx=new String(bx);
					this.cellInfo.longitude=Double.parseDouble(sx);
					byte[] by=Base64.decode((String)resMap.get("y"), Base64.DEFAULT);
					String sy=new String(by);
					this.cellInfo.latitude=Double.parseDouble(sy);
					// Returns longitude first, then latitude; both are also kept in cellInfo.
					pointArray[0]=this.cellInfo.longitude;
					pointArray[1]=this.cellInfo.latitude;
				}
			}
		} 
		catch (ClientProtocolException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return pointArray;
	}
	public final void setCid(int cid)
	{
		this.cellInfo.cid=cid;
	}
	public final void setNid(int nid)
	{
		this.cellInfo.nid=nid;
	}
}
