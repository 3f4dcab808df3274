package Android.Yapian.SignalInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Pages through the Cids table, 30 rows per page.
 */
public class EnterActivity extends Activity {

	TextView pathText,infoText,statusText;
	ImageView prevPageImage,nextPageImage;
	ListView recordList;
	Button browseButton,importButton;
	int pageCount = 0;
	int pageSize = 30;
	int pageIndex = 0;
	int recordCount = 0;
	/**
	 * The import's progress text, set by ImportTask.
	 */
	TextView progressText;
	View.OnClickListener browseClickListener = new FilePickerClickListener(this);
	/**
	 * Recounts rows on every call, derives pageCount and binds one page to the list. For example,
	 * 61 rows give 3 pages, 60 rows give 2, and 0 rows still give 1 page. recordList, statusText
	 * and both page images must already be assigned.
	 */
	void loadPage(int page){
		CellDatabase db = new CellDatabase(this);
		db.openWritable();
		Cursor recordCursor = db.database.rawQuery("select count(*) from [Cids]", null);
		while(recordCursor.moveToNext()){
			recordCount = recordCursor.getInt(0);
		}
		recordCursor.close();
		if(pageSize > recordCount){
			pageCount = 1;
		}else{
			if(recordCount%pageSize == 0){
				pageCount = recordCount/pageSize;
			}else{
				pageCount = (recordCount/pageSize) + 1;
			}
		}
		// Page 2 starts at offset 60.
		int offset = page * pageSize;
		pageIndex = page;
		String queryString = "select _id,MNC,Lac,Cid,Lng,Lat,CidName,CidAddr from [Cids] limit " + pageSize + " offset " + offset;
		Cursor listCursor = db.database.rawQuery(queryString, null);
		// CursorAdapter requires an "_id" column, which is why _id is selected. The from-columns
		// map to the view ids by position, so both arrays must keep the same order.
		SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(
				this,
				R.layout.basedatalist,
				listCursor,
				new String[] { "MNC","Lac","Cid","Lng","Lat","CidName","CidAddr" },
				new int[] { R.id.DataList_MNC,R.id.DataList_Lac,R.id.DataList_Cid,R.id.textView1,R.id.textView2,R.id.DataList_CidName,R.id.DataList_CidAddr }
				);
		// The previous page's cursor is closed as its adapter is replaced.
		if(recordList.getAdapter() != null){
			((SimpleCursorAdapter)recordList.getAdapter()).getCursor().close();
		}
		recordList.setAdapter(cursorAdapter);
		db.database.close();
		
		statusText.setText("第" + (pageIndex+1) + "页  数据" + recordCount + "条   共" + pageCount + "页");
		// Prev is enabled only when pageIndex > 0. Next is enabled unless this is the last page,
		// so with 3 pages it is on for indices 0 and 1.
		if(pageCount == 1){
			prevPageImage.setEnabled(false);
			nextPageImage.setEnabled(false);
		}else {
			if(pageIndex <= 0)			
			    prevPageImage.setEnabled(false);				
            else				
    			prevPageImage.setEnabled(true);				
            if(pageIndex <= pageCount - 2)				
    			nextPageImage.setEnabled(true);				
            else				
    			nextPageImage.setEnabled(false);			
		}
	}
	/**
	 * Returns 13 plus the value parsed as hex, so "1A" gives 26 + 13 = 39. Null or non-hex input
	 * is caught and yields 13 unchanged.
	 */
	static Integer parseHexOffset(String originalString){
		int returnedInt = 13;
		try{
			int rawInt = Integer.parseInt(originalString,16);
			returnedInt += rawInt;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return returnedInt;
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
    	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
    	setContentView(R.layout.enterwin);
    	pathText = (TextView)findViewById(R.id.enter_path);
    	statusText = (TextView)findViewById(R.id.textView2);
    	recordList = (ListView)findViewById(R.id.listView1);
    	recordList.setChoiceMode(ListView.CHOICE_MODE_NONE);
    	prevPageImage = ((ImageView)findViewById(R.id.imageView1));
    	prevPageImage.setOnClickListener(new PreviousPageListener(this));
    	nextPageImage = ((ImageView)findViewById(R.id.imageView2));
    	nextPageImage.setOnClickListener(new NextPageListener(this));
    	// Must run after the list, status text and page images are found, because loadPage writes
    	// to all of them.
    	loadPage(0);
    	browseButton = (Button)findViewById(R.id.button1);
    	browseButton.setOnClickListener(browseClickListener);
    	importButton = (Button)findViewById(R.id.button2);
    	importButton.setOnClickListener(new ImportClickListener(this));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// The order argument, not the add order, sets the display position: id 3 is added second
    	// but shows last. The ids must match the cases in onOptionsItemSelected.
    	menu.add(0, 1, 1, "导入帮助").setIcon(android.R.drawable.ic_menu_help);
    	menu.add(0, 3, 3, "返回").setIcon(android.R.drawable.ic_menu_revert);
    	menu.add(0, 2, 2, "导入单条数据").setIcon(android.R.drawable.ic_menu_add);
		return super.onCreateOptionsMenu(menu);
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch(item.getItemId()){
    	case 1:
    		LayoutInflater li = getLayoutInflater();
    		View view = li.inflate(R.layout.inputhelper, null);
    		TextView textView = (TextView) view.findViewById(R.id.textView1);
    		textView.setText(R.string.enter_helptxt);
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle("导入帮助说明");
    		builder.setIcon(android.R.drawable.ic_menu_help);
    		builder.setView(view);
    		builder.setPositiveButton("关闭", null);
    		AlertDialog dialog = builder.create();
    		dialog.show();
    		break;
    	case 2:
    		new CellEntryDialog(this);
    		break;
    	case 3:
    		finish();
    		break;
    	}
    	return super.onOptionsItemSelected(item);
    }
}
