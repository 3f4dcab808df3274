package Android.Yapian.SignalInfo;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

/**
 * The cell state that the service keeps and reports: the serving cell's ids, the signal and the
 * positions found for it.
 */
public final class SignalUploader
{
	/**
	 * Signal in dBm; -113 means none.
	 */
	public static int signal = -113;

	public int mcc = 0;
	public int lac = 0;
	public int cid = 0;
	public int nid = 0;
	public int sid = 0;
	public int bid = 0;
	public int version = 0;
	public String info = "";
	public String address = null;
	public float accuracy = 0;
	/**
	 * Baidu (bd09) position of the device.
	 */
	public double latitude = 0;
	public double longitude = 0;
	/**
	 * The same position in gcj02.
	 */
	public double googleLat = 0;
	public double googleLng = 0;
	/**
	 * The CDMA base station's own position, as the network reports it.
	 */
	public double cdmaLatitude = 0;
	public double cdmaLongitude = 0;

	/**
	 * Posts this state to url as one form field "Info", encoded as CellLookup's queries are.
	 * Returns whether the server answered 200.
	 */
	public final boolean upload(String url)
	{
		String content = "Mcc=" + mcc + "&Lac=" + lac + "&Cid=" + cid + "&Sid=" + sid + "&Nid=" + nid
				+ "&Bid=" + bid + "&Signal=" + signal + "&Lat=" + latitude + "&Lng=" + longitude
				+ "&GLat=" + googleLat + "&GLng=" + googleLng + "&CLat=" + cdmaLatitude
				+ "&CLng=" + cdmaLongitude + "&Acc=" + accuracy + "&Addr=" + (address == null ? "" : address)
				+ "&Info=" + info + "&Ver=" + version;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
		try
		{
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("Info", PayloadEncoder.encode(content)));
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
		}
		catch (IOException e)
		{
			Log.i("cellservice", "upload failed: " + e.getMessage());
			return false;
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
	}
}
