/*
 * Finds a position for one cell, either from a remote HTTP service or from the local Cids table,
 * and leaves the result in public fields. Callers either set the identifier fields and call
 * lookupRemote, or call lookupLocal with lac, cid and mnc strings. Both methods return whether
 * they found something. Each path fills lat/lng first, then derives longitude/latitude through
 * CellServiceCore.convertCoordinates when the source gave no converted pair. The constructor
 * caches the telephony service and the app name and version string that every remote request
 * carries.
 */
package Android.Yapian.SignalInfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

/**
 * Holds one cell's identifiers and the position found for it. Zero means "not set" throughout:
 * lookupRemote needs nonzero ids, nid 0 triggers inference, and the lat/latitude checks decide
 * whether coordinates are converted.
 */
public final class CellLookup {
	public int mcc = 0;
	public int lac = 0;
	public int cid = 0;
	public int nid = 0;
	public int sid = 0;
	public int bid = 0;
	/**
	 * Filled only from a PRECISION field of a remote reply; lookupLocal never sets it.
	 */
	public float accuracy = 0;
	/**
	 * lat/lng keep the coordinates as the source returned them, while latitude/longitude hold
	 * either B_LAT/B_LNG from the server or the converted pair.
	 */
	public double lat = 0;
	public double lng = 0;
	public double latitude = 0;
	public double longitude = 0;
	/**
	 * cellName comes only from the local table; address can come from either source.
	 */
	public String cellName;
	public String address;
	/**
	 * 远程服务器地址
	 */
	public String serverUrl = "http://www.cells.example:3307/default.aspx";

	private Context context = null;
	private TelephonyManager telephonyManager = null;
	/**
	 * Built once by buildInfo; if that returns null, string concatenation sends the literal text
	 * null as Info.
	 */
	private String info = "";

	public CellLookup(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		info = buildInfo();
	}

	/**
	 * 根据响应内容获取位置信息
	 *
	 * @param responseString
	 *            接口返回内容
	 */
	private void applyResponse(final String responseString) {
		if (responseString != null) {
			// The reply is a list of name=value pieces separated by semicolons, and names are
			// upper-cased with a fixed locale so that matching does not depend on the device
			// language. For example, "lat=30.5;Lng=114.3;precision=500" sets lat 30.5, lng 114.3
			// and accuracy 500; unknown names are ignored.
			String[] splitstr = responseString.split(";");
			for (int k = 0; k < splitstr.length; k++) {
				final int index = splitstr[k].indexOf("=");
				// Pieces without '=' or with nothing after it, such as "LAT=", are skipped and
				// leave the field unchanged.
				if (index >= 0 && index + 1 < splitstr[k].length()) {
					final String name = splitstr[k].substring(0, index)
							.toUpperCase(Locale.CHINA);
					if (name.equals("LAT")) {
						// A non-numeric value throws NumberFormatException out of this method.
						// lookupRemote catches it before isOk is set, so the call returns false
						// while fields parsed earlier keep their new values.
						lat = Double.parseDouble(splitstr[k].substring(index + 1));
					} else if (name.equals("LNG")) {
						lng = Double.parseDouble(splitstr[k].substring(index + 1));
					} else if (name.equals("B_LAT")) {
						latitude = Double.parseDouble(splitstr[k].substring(index + 1));
					} else if (name.equals("B_LNG")) {
						longitude = Double.parseDouble(splitstr[k].substring(index + 1));
					} else if (name.equals("PRECISION")) {
						accuracy = Float.parseFloat(splitstr[k].substring(index + 1));
					} else if (name.equals("ADDRESS")) {
						address = splitstr[k].substring(index + 1);
					}
				}
			}
			// Conversion depends on lat > 0, so a zero or negative lat leaves latitude/longitude
			// as they were; lng is passed first and result[0] becomes longitude.
			if (lat > 0 && latitude == 0) { //未返回B_LAT时由LAT/LNG换算
				double[] result = new CellServiceCore().convertCoordinates(
						String.valueOf(lng), String.valueOf(lat));
				longitude = result[0];
				latitude = result[1];
			}
		}
	}

	/**
	 * 应用名称及版本
	 */
	private String buildInfo() {
		// Produces "基站侦测 v" followed by the package's versionName, or null when getPackageInfo
		// throws NameNotFoundException.
		StringBuilder newStrBuilder = null;
		PackageInfo pi = null;
		final PackageManager pm = context.getPackageManager();

		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			newStrBuilder = new StringBuilder();
			newStrBuilder.append("基站侦测 v").append(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return newStrBuilder == null ? null : newStrBuilder.toString();
	}

	/**
	 * 远程基站查询
	 *
	 * @return 是否有返回经纬度
	 */
	public final boolean lookupRemote() {
		boolean isOk = false;
		// Which ids must be nonzero depends on mcc: for 46003 it is sid and bid, for any other
		// value lac and cid. For example, mcc 46000 with lac 0 skips the request and returns
		// false.
		if (mcc == 46003 ? sid != 0 && bid != 0 : lac != 0 && cid != 0) {
			final SimpleDateFormat df = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			//设置发送参数
			StringBuilder strBuilder = new StringBuilder();
			// All parameters go into one &-joined string, which is encoded as a whole and sent
			// below as the single Info form field.
			strBuilder.append("Mcc=" + mcc);
			strBuilder.append("&Lac=" + lac);
			strBuilder.append("&Cid=" + cid);
			strBuilder.append("&Sid=" + sid);
			//未提供Nid时按Sid推断
			if (nid == 0) {
				// Only the sids listed below change nid, and some of them map to 0 anyway; any
				// other sid keeps nid 0. A nonzero result is written back to the field and reused
				// by later calls on the same object.
				switch (sid) {
					case 3114:
					case 14091:
					case 14094:
						nid = 9;
						break;
					case 13835:
					case 13942:
					case 13949:
					case 13953:
					case 13955:
					case 13956:
					case 13958:
					case 14109:
					case 14117:
						nid = 0;
						break;
					case 13824:
					case 13828:
					case 13844:
					case 13896:
					case 13932:
					case 13934:
					case 13943:
					case 13950:
					case 13977:
					case 13978:
					case 13981:
					case 13982:
					case 13986:
					case 14007:
					case 14014:
					case 14015:
					case 14038:
					case 14040:
					case 14041:
					case 14045:
					case 14110:
					case 14180:
					case 14181:
					case 14183:
					case 14184:
					case 14216:
					case 14218:
					case 14219:
					case 14254:
					case 14260:
					case 14264:
					case 14265:
					case 14266:
						nid = 1;
						break;
					case 14209:
					case 14210:
						nid = 2;
						break;
					case 14233:
					case 14236:
						nid = 3;
						break;
					case 13505:
					case 13931:
					case 13995:
					case 13996:
					case 13998:
					case 13999:
					case 14001:
					case 14003:
						nid = 4;
						break;
					case 13831:
					case 13933:
					case 13994:
						nid = 5;
						break;
					case 14000:
					case 14136:
						nid = 6;
						break;
					case 14004:
						nid = 7;
						break;
					case 13847:
					case 13937:
						nid = 8;
						break;
					case 14099:
					case 14131:
					case 14200:
						nid = 90;
						break;
					case 14095:
						nid = 50;
						break;
					case 14096:
						nid = 60;
						break;
					case 14097:
						nid = 70;
						break;
					case 14098:
						nid = 10;
						break;
					case 14121:
						nid = 101;
						break;
					case 14123:
						nid = 73;
						break;
					case 14124:
						nid = 104;
						break;
					case 14125:
						nid = 75;
						break;
					case 14126:
						nid = 76;
						break;
					case 14127:
						nid = 114;
						break;
					case 14128:
						nid = 145;
						break;
					case 14129:
					case 14201:
						nid = 100;
						break;
					case 14164:
						nid = 24;
						break;
					case 14208:
						nid = 17;
						break;
					case 14156:
					case 14158:
					case 14206:
						nid = 18;
						break;
					case 13858:
					case 13940:
					case 14215:
					case 14253:
						nid = 13;
						break;
					case 13871:
					case 14154:
					case 14212:
						nid = 14;
						break;
					case 13859:
					case 14211:
					case 14225:
						nid = 15;
						break;
					case 13863:
						nid = 19;
						break;
					case 13930:
					case 14160:
						nid = 20;
						break;
					case 13967:
						nid = 31;
						break;
					case 13895:
						nid = 33;
						break;
					case 13884:
					case 14167:
						nid = 27;
						break;

					case 13885:
						nid = 63;
						break;
					case 13888:
						nid = 47;
						break;
					case 13890:
						nid = 29;
						break;
					case 13893:
						nid = 46;
						break;
					case 14192:
						nid = 92;
						break;
					case 14194:
						nid = 94;
						break;
					case 14195:
						nid = 95;
						break;
					case 14196:
						nid = 96;
						break;
					case 14197:
						nid = 97;
						break;
					case 14274:
						nid = 12;
						break;
					case 13834:
					case 13840:
					case 13898:
					case 13938:
					case 13944:
					case 13945:
					case 13965:
					case 14032:
					case 14055:
					case 14148:
					case 14151:
					case 14174:
					case 14175:
					case 14176:
					case 14177:
					case 14178:
					case 14179:
					case 14185:
					case 14186:
					case 14191:
					case 14241:
					case 14242:
					case 14245:
					case 14246:
					case 14248:
					case 14251:
						nid = 11;
						break;
					case 13832:
					case 13836:
					case 13838:
					case 13839:
					case 13841:
					case 13842:
					case 13848:
					case 13849:
					case 13850:
					case 13901:
					case 13906:
					case 13910:
					case 13913:
					case 13914:
					case 13915:
					case 13916:
					case 13917:
					case 14009:
					case 14012:
					case 14016:
					case 14017:
					case 14018:
					case 14019:
					case 14025:
					case 14059:
					case 14063:
					case 14064:
					case 14137:
					case 14138:
					case 14139:
					case 14140:
					case 14141:
					case 14143:
					case 14144:
						nid = 0xffff;
						break;
				}
			}
			strBuilder.append("&Nid=" + nid);
			strBuilder.append("&Bid=" + bid);
			// Time is the device's local clock in yyyy-MM-dd HH:mm:ss form.
			strBuilder.append("&Time=" + df.format(new Date()));
			strBuilder.append("&Imei=" + telephonyManager.getDeviceId());
			strBuilder.append("&Info=" + info);
			//创建HttpClient对象
			final DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
			// serverUrl is read here, so changing the field before the call changes where the
			// request goes.
			final HttpPost httpPost = new HttpPost(serverUrl);
			try {
				//编码发送内容
				String content = PayloadEncoder.encode(strBuilder.toString());
				final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("Info", content));
				final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						pairs, HTTP.UTF_8);
				httpPost.setEntity(entity);
				// execute blocks until the reply arrives, and Android refuses network access on
				// the main thread, so this method has to run in the background.
				final HttpResponse response = httpClient.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					final HttpEntity res = response.getEntity();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(res.getContent(), HTTP.UTF_8));
					// Only the first line of the body is used. An empty body gives null, the
					// matches call below then throws, and the last catch turns that into a false
					// return.
					content = reader.readLine();
					//验证返回内容是否为base64的内容
					if (content.matches("^[0-9a-zA-Z\\+/=]+$")
							&& content.length() % 4 == 0) {
						// 解码
						content = PayloadEncoder.decode(content);
						// Success means only that a reply decoded; isOk is set even when the reply
						// carried no coordinates.
						if (content != null) {
							applyResponse(content);
							isOk = true;
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				// Failures are only printed, so the caller sees them just as a false return.
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager in finally frees its connections on every
				// path.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return isOk;
	}

	/**
	 * 读本地数据
	 *
	 * @return 是否有返回经纬度
	 */
	public final boolean lookupLocal(final String lac, final String cid,
	                                 final String mnc) {
		boolean isOk = false;
		final CellDatabase lbdb = new CellDatabase(context);
		lbdb.openWritable();
		String mncStr = mnc;
		// A short operator code gets 460 put in front; for example, "03" becomes "46003" and mcc
		// is set to 46003, while a five-character code such as "46001" is used unchanged.
		if (mncStr.length() < 5) {
			mncStr = "460" + mncStr;
		}
		mcc = Integer.parseInt(mncStr);
		// lac and cid go through MiscUtils.parseHexPlus13 and, together with mncStr, are
		// concatenated directly into the SQL text.
		String sql = "select Lng,Lat,CidName,CidAddr from [Cids] where MNC = "
				+ mncStr + " and Lac=" + MiscUtils.parseHexPlus13(lac)
				+ " and Cid=" + MiscUtils.parseHexPlus13(cid) + ";";
		Cursor cur = lbdb.database.rawQuery(sql, null);
		// Any matching row counts as found, even one whose coordinates are zero.
		if(cur.getCount() > 0) {
			isOk = true;
		}
		// If several rows match, each one overwrites the previous, so the last row's values
		// remain.
		while (cur.moveToNext()) {
			lng = cur.getDouble(cur.getColumnIndex("Lng"));
			lat = cur.getDouble(cur.getColumnIndex("Lat"));
			cellName = cur.getString(cur.getColumnIndex("CidName"));
			address = cur.getString(cur.getColumnIndex("CidAddr"));
		}
		cur.close();
		lbdb.database.close();
		// Unlike applyResponse, this needs both coordinates to be nonzero, and the converted pair
		// always replaces latitude/longitude.
		if (lng != 0 && lat != 0) { //有坐标时换算
			double[] result = new CellServiceCore().convertCoordinates(
					String.valueOf(lng), String.valueOf(lat));
			longitude = result[0];
			latitude = result[1];
			isOk = true;
		}
		return isOk;
	}
}
