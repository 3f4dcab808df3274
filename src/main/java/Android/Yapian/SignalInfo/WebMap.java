/*
 * Shows cell-tower positions on a Baidu map inside a WebView. onCreate branches on the "From"
 * extra. For "Main" and "Search", it turns one cell into a point map, renders it through
 * buildMapHtml, writes the HTML to a file and loads that file. For "Log", it hands lists of LAC,
 * CID and MCC values to ImportPositionsTask. Menu items drive the page's JavaScript (SetMapCenter,
 * RePlay) through javascript: URLs, or open dialogs whose listeners receive this activity and work
 * on its shared fields such as points, the dialog widgets and selectedOperator. The generated page
 * replays its points as markers, one per second, joining each new marker to the previous one.
 */
package Android.Yapian.SignalInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebMap extends Activity
{
    /**
     * The page loaded here defines the JavaScript functions that the menu actions call.
     */
    WebView webView;
    /**
     * Selects which extras onCreate reads; it is dereferenced without a null check, so the
     * starting intent must carry "From".
     */
    String from;
    String pendingText = "";
    String pendingUrl = "";
    /**
     * Cell identity of the single point shown for "Main" or "Search"; an mcc of 46003 switches
     * labelling to sid/nid/bid.
     */
    int mcc = 0;
    int lac = 0;
    int cid = 0;
    int sid = 0;
    int nid = 0;
    int bid = 0;
    /**
     * If either coordinate is 0, the point is rejected and the activity finishes.
     */
    double lat = 0;
    double lng = 0;
    /**
     * Passed to the page unscaled as the marker radius; the page multiplies it by 0.31 for both
     * the circle and the shown range.
     */
    float acc = 0;
    /**
     * May be null when the extra is absent; buildMapHtml then shows a placeholder instead.
     */
    String cidName = "";
    String addr = "";
    boolean loaded = false;
    /**
     * Each entry maps "id", "Lat", "Lng", "Mcc", "Acc", ... to text; buildMapHtml parses "Acc" as
     * a float.
     */
    List<Map<String, String>> points = new ArrayList<Map<String, String>>();
    int count = 0;
    /**
     * These widgets are reassigned each time the add-cell dialog is opened, so listeners always
     * see the current dialog's views.
     */
    CheckBox hexCheck;
    CheckBox decimalCheck;
    EditText firstInput;
    EditText secondInput;
    RadioGroup rb;
    AlertDialog inputDialog;
    /**
     * The add-cell dialog's two values as typed, then in decimal.
     */
    String firstValue = "";
    String secondValue = "";
    /**
     * Operator chosen in the add-cell dialog; 0 = none chosen.
     */
    int selectedOperator = 0;
    /**
     * Created once and reused as the add button's listener for every opening of the dialog.
     */
    View.OnClickListener addClickListener = new InsertPointListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.webmap);
	webView = (WebView) this.findViewById(R.id.webView1);
	Intent i = this.getIntent();
	from = i.getStringExtra("From");

	// The "Main" and "Search" branches read the same extras with the same defaults of 0.
	if (from.equals("Main"))
	{
	    lac = i.getIntExtra("Lac", 0);
	    cid = i.getIntExtra("Cid", 0);
	    sid = i.getIntExtra("Sid", 0);
	    nid = i.getIntExtra("Nid", 0);
	    bid = i.getIntExtra("Bid", 0);
	    mcc = i.getIntExtra("Mcc", 0);
	    lat = i.getDoubleExtra("B_Lat", 0);
	    lng = i.getDoubleExtra("B_Lng", 0);
	    acc = i.getFloatExtra("Acc", 0);
	    cidName = i.getStringExtra("CidName");
	    addr = i.getStringExtra("Addr");
	}
	else if (from.equals("Search"))
	{
	    lac = i.getIntExtra("Lac", 0);
	    cid = i.getIntExtra("Cid", 0);
	    sid = i.getIntExtra("Sid", 0);
	    nid = i.getIntExtra("Nid", 0);
	    bid = i.getIntExtra("Bid", 0);
	    mcc = i.getIntExtra("Mcc", 0);
	    lat = i.getDoubleExtra("B_Lat", 0);
	    lng = i.getDoubleExtra("B_Lng", 0);
	    acc = i.getFloatExtra("Acc", 0);
	    cidName = i.getStringExtra("CidName");
	    addr = i.getStringExtra("Addr");
	}

	// JavaScript must be enabled both for the page script and for the javascript: URLs that
	// onOptionsItemSelected loads.
	webView.getSettings().setJavaScriptEnabled(true);
	// Cached resources are used when present, and the network is used otherwise.
	webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

	// The log path does not build the page itself; it packs the three lists and lets
	// ImportPositionsTask take over.
	if (from.equals("Log"))
	{
	    ArrayList<String> ALac = i.getStringArrayListExtra("Lacs");
	    ArrayList<String> ACid = i.getStringArrayListExtra("Cids");
	    ArrayList<String> AMcc = i.getStringArrayListExtra("MCCs");
	    // All three arrays are sized from the Lacs list, so the Cids and MCCs lists must hold at
	    // least as many entries.
	    String[] Lac = new String[ALac.size()];
	    String[] Cid = new String[ACid.size()];
	    String[] Mcc = new String[AMcc.size()];
	    for (int i1 = 0; i1 < ALac.size(); i1++)
	    {
		Lac[i1] = ALac.get(i1);
		Cid[i1] = ACid.get(i1);
		Mcc[i1] = AMcc.get(i1);
	    }
	    // Rows are ordered Lac, Cid, Mcc, and column i of the three rows together describes one
	    // cell.
	    String[][] pairs =
	    { Lac, Cid, Mcc };

	    new ImportPositionsTask(this).execute(pairs);
	}
	else
	{
	    // Both coordinates must be non-zero. For example, lat 0 with lng 116.4 shows the alert and
	    // finishes without loading a map.
	    if (lat == 0 || lng == 0)
	    {
		MiscUtils.showAlertDialog(this, "数据无效，无法显示地图", "提示");
		this.finish();
	    }
	    else
	    {
		Map<String, String> map = new HashMap<String, String>();
		// For example, mcc 46003 with sid 13824, nid 1, bid 5 gives id "13824-1-5"; any other mcc
		// with lac 9340, cid 3891 gives "9340-3891".
		if (mcc == 46003)
		{
		    map.put("id", sid + "-" + nid + "-" + bid);
		}
		else
		{
		    map.put("id", lac + "-" + cid);
		}
		map.put("Lat", String.valueOf(lat));
		map.put("Lng", String.valueOf(lng));
		map.put("Mcc", String.valueOf(mcc));
		map.put("Lac", String.valueOf(lac));
		map.put("Cid", String.valueOf(cid));
		map.put("Sid", String.valueOf(sid));
		map.put("Nid", String.valueOf(nid));
		map.put("Bid", String.valueOf(bid));
		// Stored as text; buildMapHtml parses it back with Float.parseFloat, so it must stay a
		// number string.
		map.put("Acc", String.valueOf(acc));
		map.put("CidName", cidName);
		map.put("Addr", addr);
		points.add(map);

		// points holds exactly one entry here, so a full page is returned rather than the empty
		// string.
		String html = buildMapHtml(points);
		// The HTML is written into a file named baidu.db under the app's database directory, and
		// each visit overwrites it because append is false.
		String path = this.getDatabasePath("baidu.db").getAbsolutePath();
		try
		{
		    FileWriter fw = new FileWriter(path, false);
		    try
		    {
		        fw.write(html);
		    }
		    finally
		    {
		        // Closing in finally releases the writer even when write throws.
		        fw.close();
		    }
		}
		catch (IOException e)
		{
		    // A write failure is only printed; the load below still runs against whatever the file
		    // holds.
		    e.printStackTrace();
		}

		webView.loadUrl("file:///" + path);
	    }
	}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
	// Item ids run from FIRST to FIRST+5, but the order arguments 4, 5, 6, 1, 2, 3 list add, clear
	// and replay first.
	menu.add(Menu.NONE, Menu.FIRST, 4, "位置居中").setIcon(android.R.drawable.ic_menu_mylocation);
	menu.add(Menu.NONE, Menu.FIRST + 1, 5, "帮助").setIcon(android.R.drawable.ic_menu_help);
	menu.add(Menu.NONE, Menu.FIRST + 2, 6, "返回").setIcon(android.R.drawable.ic_menu_revert);
	menu.add(Menu.NONE, Menu.FIRST + 3, 1, "添加基站").setIcon(android.R.drawable.ic_menu_add);
	menu.add(Menu.NONE, Menu.FIRST + 4, 2, "清空").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
	menu.add(Menu.NONE, Menu.FIRST + 5, 3, "重演轨迹").setIcon(android.R.drawable.ic_menu_myplaces);
	return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		// Each case matches an id assigned in onCreateOptionsMenu.
		switch (item.getItemId())
		{
			case Menu.FIRST:
			{
			    // With one point, the map centres on it directly and opens marker 0; with no
			    // points, nothing happens.
			    if (points.size() == 1)
			    {
					webView.loadUrl("javascript:SetMapCenter(" + points.get(0).get("Lng") + "," + points.get(0).get("Lat") + ",0)");
			    }
			    else if (points.size() > 1)
			    {
					// With several points, the user picks a centre by id, and MarkerClickListener
					// handles the choice starting with item 0 selected.
					String[] Ids = new String[points.size()];
					for (int i = 0; i < points.size(); i++)
					{
					    Ids[i] = points.get(i).get("id");
					}
					AlertDialog idlg = new AlertDialog.Builder(this).setTitle("选择中心点")
						.setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(Ids, 0, new MarkerClickListener(this))
						.setNegativeButton("关闭", null).create();
					idlg.show();
			    }
			    break;
			}
	
			case Menu.FIRST + 1:
			{
			    MiscUtils.showAlertDialog(this, "1、需要2个以上基站点才可以显示轨迹\n2、所有地图数据来源于网络\n3、双击地图可放大\n4、单击标志点可查看详细信息\n", "帮助说明");
			    break;
			}
			
			case Menu.FIRST + 2:
			{
			    this.finish();
			    break;
			}
	
			case Menu.FIRST + 3:
			{
			    // The dialog layout is inflated anew on each opening.
			    LayoutInflater factory = this.getLayoutInflater();
			    View dlgView = factory.inflate(R.layout.addcid, null);
	
			    // The inputs are kept in fields so that listeners, which receive this activity,
			    // can read them.
			    firstInput = (EditText) dlgView.findViewById(R.id.editText1);
			    secondInput = (EditText) dlgView.findViewById(R.id.editText2);
	
			    hexCheck = (CheckBox) dlgView.findViewById(R.id.checkBox2);
			    hexCheck.setOnCheckedChangeListener(new ToggleDecimalListener(this));
	
			    decimalCheck = (CheckBox) dlgView.findViewById(R.id.checkBox1);
			    decimalCheck.setOnCheckedChangeListener(new ToggleHexListener(this));
	
			    ((Button) dlgView.findViewById(R.id.button1)).setOnClickListener(addClickListener);
			    ((Button) dlgView.findViewById(R.id.button2)).setOnClickListener(new DismissDialogListener(this));

			    rb = (RadioGroup) dlgView.findViewById(R.id.radioGroup1);
			    // Each opening starts with no operator chosen, as its radios show.
			    selectedOperator = 0;
			    rb.setOnCheckedChangeListener(new OperatorRadioListener(this));
	
			    // The dialog is kept in a field so listeners holding this activity can reach it.
			    inputDialog = new AlertDialog.Builder(this).setTitle("添加基站到地图").setIcon(android.R.drawable.ic_dialog_info).setView(dlgView).create();
			    inputDialog.show();
			    break;
			}
			
			case Menu.FIRST + 4:
			{
			    // Only the positive button acts, through ClearOverlaysListener; the negative
			    // button has no listener.
			    AlertDialog alert = new AlertDialog.Builder(this).setTitle("警告")
				    .setIcon(android.R.drawable.ic_dialog_alert).setMessage("将清除地图上所有的位置标志点，确定?")
				    .setPositiveButton("确定", new ClearOverlaysListener(this))
				    .setNegativeButton("取消", null).create();
			    alert.show();
			    
			    break;
			}
			
			case Menu.FIRST + 5:
			{
			    // RePlay clears the drawn overlays and any running timer, then redraws every
			    // stored point from the first.
			    webView.loadUrl("javascript:RePlay()");
			    break;
			}
		}
	
		// The super result is returned for every item, including handled ones.
		return super.onOptionsItemSelected(item);
    }

    /**
     * Escapes text so that it can sit inside the page's single-quoted JavaScript string.
     * htmlEncode handles markup characters and quotes. Backslashes are doubled before \r and \n
     * become escape pairs, so the backslashes added in the later steps are not doubled again. For
     * example, a line break in an address becomes the two characters \ and n.
     */
    private static String encodeInfoText(String s)
    {
	return TextUtils.htmlEncode(s).replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
    }

    /**
     * Returns an empty string for an empty list. Otherwise it returns one HTML page whose script
     * stores every point as a PointInf in pointArray and starts SetMarker, which draws them one at
     * a time.
     */
    static String buildMapHtml(List<Map<String, String>> array)
    {
	if (array.size() > 0)
	{
	    StringBuilder jsBuf = new StringBuilder();

	    jsBuf.append("<!DOCTYPE html>");
	    jsBuf.append("<html>");

	    jsBuf.append("	<head>");
	    jsBuf.append("		<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />");
	    jsBuf.append("		<style type='text/css'>");
	    jsBuf.append("			body, html, #allmap {");
	    jsBuf.append("				width: 100%;");
	    jsBuf.append("				height: 100%;");
	    jsBuf.append("				overflow: hidden;");
	    jsBuf.append("				margin: 0;");
	    jsBuf.append("			}");
	    jsBuf.append("			#l-map {");
	    jsBuf.append("				height: 100%;");
	    jsBuf.append("				width: 78%;");
	    jsBuf.append("				float: left;");
	    jsBuf.append("				border-right: 2px solid #bcbcbc;");
	    jsBuf.append("			}");
	    jsBuf.append("			#r-result {");
	    jsBuf.append("				height: 100%;");
	    jsBuf.append("				width: 20%;");
	    jsBuf.append("				float: left;");
	    jsBuf.append("			}");
	    jsBuf.append("		</style>");

	    jsBuf.append("<script type='text/javascript' src='http://api.map.baidu.com/api?v=1.5&ak=YOUR_BAIDU_MAP_AK'></script>" + "<title>BaiDuMap</title>");
	    jsBuf.append("	</head>");

	    jsBuf.append("	<body>");
	    jsBuf.append("		<div id='allmap'></div>");
	    jsBuf.append("	</body>");
	    jsBuf.append("</html>");

	    jsBuf.append("<script type='text/javascript'>");
	    jsBuf.append("	var map = new BMap.Map('allmap');");
	    // The map is centred on the first entry, with Lng before Lat as BMap.Point expects.
	    jsBuf.append("var point = new BMap.Point(" + array.get(0).get("Lng") + "," + array.get(0).get("Lat") + ");");

	    jsBuf.append("	var circle = null;");
	    jsBuf.append("	var infowin = null;");
	    jsBuf.append("	var index = -1;");
	    jsBuf.append("	var tm=null;");
	    jsBuf.append("	var potArray = new Array();");
	    jsBuf.append("	var pointArray = new Array();");
	    // The map is centred on that point at zoom level 15.
	    jsBuf.append("	map.centerAndZoom(point, 15);");
	    jsBuf.append("	map.addControl(new BMap.NavigationControl());");
	    jsBuf.append("	map.addControl(new BMap.OverviewMapControl(");
	    jsBuf.append("	{");
	    jsBuf.append("		isOpen : true,");
	    jsBuf.append("		anchor : BMAP_ANCHOR_BOTTOM_RIGHT");
	    jsBuf.append("	}));");
	    jsBuf.append("	map.addControl(new BMap.MapTypeControl(");
	    jsBuf.append("	{");
	    jsBuf.append("		mapTypes : [BMAP_NORMAL_MAP, BMAP_HYBRID_MAP]");
	    jsBuf.append("	}));");
	    jsBuf.append("	map.addControl(new BMap.ScaleControl());");

	    jsBuf.append("	var poInf = null;");

	    // This loop only records point data; markers are drawn later by SetMarker, in list order.
	    for (int i = 0; i < array.size(); i++)
	    {
		jsBuf.append("poInf=new PointInf();");
		// Html opens a single-quoted JavaScript literal that is closed by the "';" appended after
		// the address.
		jsBuf.append("poInf.Html='<div style=\"font-size:14px;\">");
		// Mcc is compared as a string, so "46003" shows SID/NID/BID and every other value shows
		// Lac-Cid.
		if (!array.get(i).get("Mcc").equals("46003"))
		{
		    jsBuf.append("基站：<b>");
		    jsBuf.append(array.get(i).get("Lac"));
		    jsBuf.append("-");
		    jsBuf.append(array.get(i).get("Cid"));
		    jsBuf.append("</b><br>");
		}
		else
		{
		    jsBuf.append("SID：<b>");
		    jsBuf.append(array.get(i).get("Sid"));
		    jsBuf.append("</b><br>");
		    jsBuf.append("NID：<b>");
		    jsBuf.append(array.get(i).get("Nid"));
		    jsBuf.append("</b><br>");
		    jsBuf.append("BID：<b>");
		    jsBuf.append(array.get(i).get("Bid"));
		    jsBuf.append("</b><br>");
		}

		jsBuf.append("经纬：");
		jsBuf.append(array.get(i).get("Lng"));
		jsBuf.append(",");
		jsBuf.append(array.get(i).get("Lat"));
		jsBuf.append("<br>");
		jsBuf.append("范围：");
		// The shown range is Acc scaled by 0.31; for example, Acc 100 shows about 31 m.
		jsBuf.append(Float.parseFloat(array.get(i).get("Acc")) * 0.31);
		jsBuf.append("m<br>");
		jsBuf.append("名称：");
		// A null name or address shows the placeholder text instead of being encoded.
		if (array.get(i).get("CidName") != null)
		{
		    jsBuf.append(encodeInfoText(array.get(i).get("CidName")));
		}
		else
		{
		    jsBuf.append("暂无数据...");
		}
		jsBuf.append("<br>");
		jsBuf.append("地址：");
		if (array.get(i).get("Addr") != null)
		{
		    jsBuf.append(encodeInfoText(array.get(i).get("Addr")));
		}
		else
		{
		    jsBuf.append("暂无数据...");
		}
		jsBuf.append("<br>");
		jsBuf.append("</div>';\n");

		jsBuf.append("poInf.Lng=" + array.get(i).get("Lng") + ";");
		jsBuf.append("poInf.Lat=" + array.get(i).get("Lat") + ";");
		// Radius stays unscaled, because Marker_onClick applies the same 0.31 factor when drawing
		// the circle.
		jsBuf.append("poInf.Radius=" + array.get(i).get("Acc") + ";");
		jsBuf.append("pointArray.push(poInf);");
	    }

	    // addMarker draws a marker, wires its click handler and records it in potArray, which
	    // holds drawn markers; pointArray holds all point data.
	    jsBuf.append("	function addMarker(point, radius, txt)");
	    jsBuf.append("	{");
	    jsBuf.append("		var marker = new BMap.Marker(point);");
	    jsBuf.append("		marker.Radius = radius;");
	    jsBuf.append("		marker.Html = txt;");
	    jsBuf.append("		marker.addEventListener('click', function()");
	    jsBuf.append("		{");
	    jsBuf.append("			Marker_onClick(marker);");
	    jsBuf.append("		});");
	    jsBuf.append("		map.addOverlay(marker);");
	    jsBuf.append("		potArray.push(marker);");
	    jsBuf.append("		return marker;");
	    jsBuf.append("	}");

	    // Only one accuracy circle exists at a time: the previous one is removed before a new one
	    // is drawn, and only when the radius is above 0. Clicking the circle removes it.
	    jsBuf.append("	function Marker_onClick(marker)");
	    jsBuf.append("	{");
	    jsBuf.append("		if(marker.Radius > 0)");
	    jsBuf.append("		{");
	    jsBuf.append("			map.removeOverlay(circle);");
	    jsBuf.append("			circle = new BMap.Circle(marker.getPosition(), marker.Radius * 0.31);");
	    jsBuf.append("			circle.setStrokeColor('blue');");
	    jsBuf.append("			circle.setFillColor('blue');");
	    jsBuf.append("			circle.setStrokeWeight(1);");
	    jsBuf.append("			circle.setFillOpacity(0.1);");
	    jsBuf.append("			circle.addEventListener('click', function()");
	    jsBuf.append("			{");
	    jsBuf.append("				map.removeOverlay(circle);");
	    jsBuf.append("			});");
	    jsBuf.append("			map.addOverlay(circle);");
	    jsBuf.append("		}");
	    jsBuf.append("		infowin = new BMap.InfoWindow(marker.Html);");
	    jsBuf.append("		marker.openInfoWindow(infowin);");
	    jsBuf.append("	}");
	    
	    jsBuf.append("	function DrawLine()");
	    jsBuf.append("	{");
	    jsBuf.append("		if(potArray.length > 1)");
	    jsBuf.append("		{");
	    jsBuf.append("			var i;");
	    jsBuf.append("			var points = new Array();");
	    jsBuf.append("			for( i = 0; i < potArray.length; i++)");
	    jsBuf.append("			{");
	    jsBuf.append("				points.push(potArray[i].getPosition());");
	    jsBuf.append("			}");
	    jsBuf.append("			var polyline = new BMap.Polyline(points,");
	    jsBuf.append("			{");
	    jsBuf.append("				strokeColor : 'red',");
	    jsBuf.append("				strokeWeight : 2,");
	    jsBuf.append("				strokeOpacity : 0.5");
	    jsBuf.append("			});");
	    jsBuf.append("			map.addOverlay(polyline);");
	    jsBuf.append("		}");
	    jsBuf.append("	}");
	    
	    jsBuf.append("	");
	    // Connects only the last two drawn markers, so calling it after each SetMarker step builds
	    // the track one segment at a time.
	    jsBuf.append("	function DrawTwoPoint()");
	    jsBuf.append("	{");
	    jsBuf.append("		if(potArray.length > 1)");
	    jsBuf.append("		{");
	    jsBuf.append("			var i;");
	    jsBuf.append("			var points = new Array();");
	    jsBuf.append("			for( i = potArray.length-2; i < potArray.length; i++)");
	    jsBuf.append("			{");
	    jsBuf.append("				points.push(potArray[i].getPosition());");
	    jsBuf.append("			}");
	    jsBuf.append("			var polyline = new BMap.Polyline(points,");
	    jsBuf.append("			{");
	    jsBuf.append("				strokeColor : 'red',");
	    jsBuf.append("				strokeWeight : 2,");
	    jsBuf.append("				strokeOpacity : 0.5");
	    jsBuf.append("			});");
	    jsBuf.append("			map.addOverlay(polyline);");
	    jsBuf.append("		}");
	    jsBuf.append("	}");
	    
	    // Only potArray and the overlays are reset; pointArray keeps every point, so a replay can
	    // redraw them all.
	    jsBuf.append("	function ClearOverlays()");
	    jsBuf.append("	{");
	    jsBuf.append("		potArray=new Array();");
	    jsBuf.append("		map.clearOverlays();");
	    jsBuf.append("	}");
	    
	    jsBuf.append("	function PointInf()");
	    jsBuf.append("	{");
	    jsBuf.append("		Lng = 0.0;");
	    jsBuf.append("		Lat = 0.0;");
	    jsBuf.append("		Radius = 0;");
	    jsBuf.append("		Html = '';");
	    jsBuf.append("	}");
	    
	    jsBuf.append("	function SetMarker()");
	    jsBuf.append("	{");
	    // Starting from index -1, this adds the next marker and reschedules itself every 1000 ms.
	    // After the last point, index resets to -1 and the timer is cleared.
	    jsBuf.append("		if(index < pointArray.length - 1)");
	    jsBuf.append("		{");
	    jsBuf.append("			index++;");
	    // Each step draws the next point, opens its info window, links it to the previous marker
	    // and schedules the following step.
	    jsBuf.append("			Marker_onClick(addMarker(new BMap.Point(pointArray[index].Lng, pointArray[index].Lat), pointArray[index].Radius, pointArray[index].Html));");
	    jsBuf.append("			DrawTwoPoint();");
	    jsBuf.append("			tm=setTimeout('SetMarker()',1000);");
	    jsBuf.append("		}");
	    jsBuf.append("		else");
	    jsBuf.append("		{");
	    jsBuf.append("			index = -1;");
	    jsBuf.append("			clearTimeout(tm);");
	    jsBuf.append("		}");
	    jsBuf.append("	}");
	    
	    // Stops a replay in progress and rewinds it to the first point.
	    jsBuf.append("	function ClearTimeout()");
	    jsBuf.append("	{");
	    jsBuf.append("		index = -1;");
	    jsBuf.append("		clearTimeout(tm);");
	    jsBuf.append("	}");
	    
	    // idx indexes potArray, the markers drawn so far, and not pointArray.
	    jsBuf.append("	function SetMapCenter(lng, lat, idx)");
	    jsBuf.append("	{");
	    jsBuf.append("		var point = new BMap.Point(lng, lat);");
	    jsBuf.append("		map.panTo(point);");
	    jsBuf.append("		Marker_onClick(potArray[idx]);");
	    jsBuf.append("	}");
	    
	    // The order matters: clearing the overlays and the timer first keeps a running replay from
	    // adding markers to the fresh one.
	    jsBuf.append("	function RePlay()");
	    jsBuf.append("	{");
	    jsBuf.append("	    ClearOverlays();");
	    jsBuf.append("	    ClearTimeout();");
	    jsBuf.append("		SetMarker();");
	    jsBuf.append("	}");
	    
	    // The new point is added both to pointArray, so later replays include it, and to the map
	    // at once, with the map panned to it.
	    jsBuf.append("	function AddNewPoint(lng,lat,radius,html)");
	    jsBuf.append("	{");
	    jsBuf.append("		poInf=new PointInf();");
	    jsBuf.append("		poInf.Lng=lng;");
	    jsBuf.append("		poInf.Lat=lat;");
	    jsBuf.append("		poInf.Radius=radius;");
	    jsBuf.append("		poInf.Html=html;");
	    jsBuf.append("		pointArray.push(poInf);");
	    jsBuf.append("		var point = new BMap.Point(lng, lat);");
	    jsBuf.append("		Marker_onClick(addMarker(point,radius,html));");
	    jsBuf.append("		map.panTo(point);");
	    jsBuf.append("	}");
	    
	    // Replay starts as soon as the script runs, so the markers appear one per second after the
	    // page loads.
	    jsBuf.append("	SetMarker();");
	    jsBuf.append("</script>");

	    return jsBuf.toString();
	}
	else
	{
	    // An empty list yields an empty page string.
	    return "";
	}
    }
}
