package Android.Yapian.SignalInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Looks up one cell by Lac/Cid. Input values are kept as strings that default to "0".
 */
public class SearchActivity extends Activity {

	String serviceUrl,hexPrefix;
	EditText lacEdit,cidEdit;
	TextView lngText,codeText,cellNameText,cellAddrText;
	CheckBox hexCheck,netCheck;
	Button clearButton,mapButton,searchButton;
	RadioGroup operatorGroup;
	String lacValue = "0",cidValue = "0",mccValue = "0",mncValue = "0",hexLac = "",hexCid = "",nidValue = "";
	String lngValue = "0",latValue = "0";
	CellLookup cellLookup = null;
	String defaultMccMnc = "46000";
	boolean networkOnly = false;
	
	View.OnClickListener searchClickListener = new SearchClickListener(this);
	CompoundButton.OnCheckedChangeListener networkCheckListener = new NetworkToggleListener(this);

	/**
	 * fills the result views from a lookup result; 46003 uses the CDMA codes
	 */
	static void showLookupResult(SearchActivity activity, CellLookup result){
		if(result != null){
			if(result.latitude != 0.0 && result.longitude != 0.0){
				activity.mapButton.setEnabled(true);
			}
			// For 46003 the CDMA lac/cid fields are shown instead of the plain ones.
			if(result.mcc == 46003){
				activity.codeText.setText(String.valueOf(result.sid) + "," + result.bid);
			}else{
				activity.codeText.setText(String.valueOf(result.lac) + "," + result.cid);
			}
			activity.lngText.setText(String.valueOf(result.longitude) + "," + String.valueOf(result.latitude));
			activity.cellNameText.setText(result.cellName);
			activity.cellAddrText.setText(result.address);
		}
	}

    /**
     * Returns true if Wi-Fi is connected or the active network is connected. Returns false when no
     * ConnectivityManager is available. A device without Wi-Fi has no Wi-Fi network info.
     */
    public static boolean isNetworkConnected(Context context) {  
        boolean isNetConnected = false; 
        ConnectivityManager connectivity = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (connectivity != null) { 
        	NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        	isNetConnected = wifiInfo != null && wifiInfo.isConnected();
            NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();  
            if (activeNetInfo != null && activeNetInfo.isConnected()) { 
            	isNetConnected = true;
            } 
        } 
		return isNetConnected;
    }    
	public final void showDialog(String message,String title){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(message);
		builder.setPositiveButton("关闭", null);
		builder.create().show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchview);
		serviceUrl = "http://www.google.com.hk/loc/json";
		hexPrefix = "00";
		cellLookup = new CellLookup(this);
		lacEdit = (EditText)findViewById(R.id.editText1);
		cidEdit = (EditText)findViewById(R.id.editText2);
		lngText = (TextView)findViewById(R.id.search_lng);
		codeText = (TextView)findViewById(R.id.search_code);
		cellNameText = (TextView)findViewById(R.id.search_cname);
		cellAddrText = (TextView)findViewById(R.id.search_caddr);
		hexCheck = (CheckBox)findViewById(R.id.search_chk_hex);
		hexCheck.setOnCheckedChangeListener(new NumericInputToggleListener(this));
		netCheck = (CheckBox)findViewById(R.id.search_chk_net);
		netCheck.setOnCheckedChangeListener(networkCheckListener);
		clearButton = (Button)findViewById(R.id.button1);
		clearButton.setOnClickListener(new ClearDataClickListener(this));
		mapButton = (Button)findViewById(R.id.button2);
		mapButton.setOnClickListener(new OpenMapClickListener(this));
		searchButton = (Button)findViewById(R.id.button3);
		searchButton.setOnClickListener(searchClickListener);
		operatorGroup = (RadioGroup)findViewById(R.id.radioGroup1);
		operatorGroup.setOnCheckedChangeListener(new CarrierRadioListener(this));
		Intent intent = getIntent();
		// An absent extra gives null, which TextView shows as an empty field.
		lacEdit.setText(intent.getStringExtra("Lac"));
		cidEdit.setText(intent.getStringExtra("Cid"));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "帮助").setIcon(android.R.drawable.ic_menu_help);
		menu.add(0, 2, 2, "返回").setIcon(android.R.drawable.ic_menu_revert);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()){
		case 1:
			showDialog("因CDMA的特殊性，这里只设NID默认为65535进行查询，没有结果的请到相关网站查询。","帮助说明");
			break;
		case 2:
			finish();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
