package Android.Yapian.SignalInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists CidLog rows for currentTitle, 30 per page. An empty title means all titles.
 */
public class LogActivity extends Activity {
	ListView recordList;
	Button titleButton,prevButton,nextButton,showAllButton;
	TextView pageInfoText;
	CheckBox allCheckBox;
	int pageCount = 0;
	int pageSize = 30;
	int pageIndex = 0;
	int recordCount = 0;
	Cursor cursor = null;
	SimpleCursorAdapter cursorAdapter = null;
	List<Map<String, String>> selectedItems = new ArrayList<Map<String, String>>();
	ListView titleList = null;
	String currentTitle = "";
	AlertDialog titleDialog = null;
	/**
	 * The export's progress dialog and its count text, set by ExportTask.
	 */
	AlertDialog progressDialog = null;
	TextView progressText = null;
	TextView emptyText = null;
	
	/**
	 * shows a dialog listing the saved log titles
	 */
	static void showTitleDialog(LogActivity activity){
		// GROUP BY gives one row per Title. The _id and Time of each row come from one record in
		// its group, so the order follows that record's time. Rows are copied into maps, so the
		// cursor and helper can be closed before the adapter is built.
		View view = activity.getLayoutInflater().inflate(R.layout.select_title, null);
		activity.titleList = (ListView)view.findViewById(R.id.title_ListView);
		LogDatabaseHelper dbHelper = new LogDatabaseHelper(activity);
		Cursor titleCursor = dbHelper.getReadableDatabase().rawQuery("Select [_id], [Title] From [CidLog] Group By [Title] Order By [Time] Desc", null);
		List titles = new ArrayList();
		while(titleCursor.moveToNext()){
			Map map = new HashMap();
			map.put("_id", String.valueOf(titleCursor.getInt(titleCursor.getColumnIndex("_id"))));
			map.put("Title", titleCursor.getString(titleCursor.getColumnIndex("Title")));
			titles.add(map);
		}
		titleCursor.close();
		dbHelper.close();
		SimpleAdapter titleAdapter = new SimpleAdapter(activity, titles, android.R.layout.simple_list_item_1, new String[]{"Title"}, new int[]{android.R.id.text1});
		activity.titleList.setAdapter(titleAdapter);
		activity.titleList.setOnItemClickListener(new TitleItemClickListener(activity));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("选择一个类别");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setView(view);
		activity.titleDialog = builder.create();
		activity.titleDialog.show();
	}
	
	/**
	 * The title is bound as a parameter. An empty title drops both the WHERE clause and the args.
	 * pageIndex 2 gives offset 60.
	 */
	protected final Cursor queryRecords(SQLiteDatabase database,String title, int pageIndex)
	{
		int intOffset = pageIndex * pageSize;
		String str = "select [_id],[Lac],[Nid],[Cid],[Signal],[Lng],[Lat],[CidName],[Time],[MNC] from [CidLog] Where [Title]=? limit " + pageSize + " Offset " + intOffset;
		String[] args = new String[]{title};
		if(title.equals("")){
			str = "select [_id],[Lac],[Nid],[Cid],[Signal],[Lng],[Lat],[CidName],[Time],[MNC] from [CidLog] limit " + pageSize + " Offset " + intOffset;
			args = null;
		}
		return database.rawQuery(str, args);
	}
	
	/**
	 * Both buttons start enabled. One page disables both, the first page disables prev and the
	 * last page disables next. Middle pages keep both enabled.
	 */
	protected final void updatePageInfo(){
		prevButton.setEnabled(true);
		nextButton.setEnabled(true);
		pageInfoText.setText("当前第" + String.valueOf(pageIndex + 1) + "页 共" + pageCount + "页" + " 每页" + pageSize + "条 数据共" + recordCount + "条");
		if(pageCount == 1){
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
		}else{
			if(pageIndex <=0){
				prevButton.setEnabled(false);
				nextButton.setEnabled(true);
			}
			if(pageIndex >= pageCount - 1){
				prevButton.setEnabled(true);
				nextButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * Sets recordCount and pageCount. For example, 0 or 30 rows give 1 page and 31 rows give 2.
	 * This closes the page cursor, reuses the cursor field and closes it, so callers must assign a
	 * new one through queryRecords afterwards.
	 */
	protected final void countRecords(SQLiteDatabase database,String title){
		String str = "select count(*) as rec from [CidLog] Where [Title]=?";
		String[] args = new String[]{title};
		if(title.equals("")){
			str = "select count(*) as rec from [CidLog]";
			args = null;
		}
		if(cursor != null){
			cursor.close();
		}
		cursor = database.rawQuery(str, args);
		
		while(cursor.moveToNext())
		{
			
			recordCount = cursor.getInt(cursor.getColumnIndex("rec"));
		}
		if(recordCount < pageSize){
			pageCount = 1;
		}else{
			if(recordCount%pageSize==0){
				pageCount = recordCount/pageSize;
			}else{
				pageCount = recordCount/pageSize + 1;
			}
		}
		cursor.close();
	}
	protected final void refreshList(){
		final LogListAdapter cursorAdapter = new LogListAdapter(this,this);
		recordList.setAdapter(cursorAdapter);
	}
	/**
	 * Requeries as onRestart does, then redraws the page line.
	 */
	final void reload(){
		requery();
		updatePageInfo();
	}
	/**
	 * Recounts and requeries currentTitle at pageIndex, then redraws the list.
	 */
	private void requery(){
		LogDatabaseHelper dbHelper = new LogDatabaseHelper(this);
		countRecords(dbHelper.getReadableDatabase(),currentTitle);
		cursor = queryRecords(dbHelper.getReadableDatabase(),currentTitle,pageIndex);
		refreshList();
		dbHelper.close();
	}
	@Override  
    public void finish() {
		// cursor must be non-null here. onCreate always assigns it before the activity can finish.
		cursor.close();
		super.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logwin);
		pageInfoText = (TextView)findViewById(R.id.textView2);
		titleButton = (Button)findViewById(R.id.logwin_return);
		titleButton.setOnClickListener(new ChooseTitleListener(this));
		prevButton = (Button)findViewById(R.id.logwin_pro);
		prevButton.setOnClickListener(new LogPageListener(this, -1));
		nextButton = (Button)findViewById(R.id.logwin_next);
		nextButton.setOnClickListener(new LogPageListener(this, 1));
		showAllButton = (Button)findViewById(R.id.logwin_chk_all);
		showAllButton.setOnClickListener(new ShowAllLogListener(this));
		allCheckBox = (CheckBox)findViewById(R.id.logwin_chkbox);
		allCheckBox.setOnCheckedChangeListener(new AdapterToggleListener(this));
		recordList = (ListView)findViewById(R.id.logwin_listview);
		LogDatabaseHelper dbHelper = new LogDatabaseHelper(this);
       	SQLiteDatabase db = dbHelper.getReadableDatabase();
       	// Defaults to the most recently saved title. With an empty table currentTitle stays "", so
       	// all rows are counted.
       	Cursor titleCursor = db.rawQuery("Select [Title] From [CidLog] Order By [Time] Desc Limit 1;", null);
       	if(titleCursor.moveToFirst()){
       		currentTitle = titleCursor.getString(titleCursor.getColumnIndex("Title"));
       	}
       	titleCursor.close();
        // countRecords runs before updatePageInfo because it supplies recordCount and pageCount.
        countRecords(dbHelper.getReadableDatabase(),currentTitle);		
        cursor = queryRecords(dbHelper.getReadableDatabase(),currentTitle,pageIndex);
        refreshList();
        dbHelper.close();
        updatePageInfo();
		recordList.setOnItemClickListener(new CheckToggleListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 3, "删除所选").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, 2, 4, "清空所有").setIcon(android.R.drawable.ic_menu_delete);
		menu.add(0, 3, 2, "地图轨迹").setIcon(android.R.drawable.ic_dialog_map);
		menu.add(0, 4, 6, "返回").setIcon(android.R.drawable.ic_menu_revert);
		menu.add(0, 5, 1, "导出记录").setIcon(android.R.drawable.ic_menu_save);
		menu.add(0, 6, 5, "帮助").setIcon(android.R.drawable.ic_menu_help);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        LogDatabaseHelper dbh = new LogDatabaseHelper(this);
        switch(item.getItemId()){
        case 1:
        	SQLiteDatabase db = dbh.getWritableDatabase();
        	for(int i=0;i<selectedItems.size();i++){
	           	// Rows are deleted one by one using the "id" value of each selected map.
	           	String dbWhere = "[_id]=" + selectedItems.get(i).get("id");
				if(!dbWhere.equals(""))
				{
					db.execSQL("Delete from [CidLog] where " + dbWhere);
				}
        	}
        	selectedItems.clear();
			Toast.makeText(this, "已删除所选记录", Toast.LENGTH_SHORT).show();
			countRecords(dbh.getReadableDatabase(),currentTitle);
        	cursor = queryRecords(dbh.getReadableDatabase(),currentTitle,pageIndex);
	        updatePageInfo();
	        refreshList();
			break;
        case 2:
        	db = dbh.getWritableDatabase();
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setIcon(android.R.drawable.ic_dialog_alert);
    		builder.setMessage("将全部删除所有的基站侦测记录！是否继续？");
    		builder.setTitle("删除警告");
    		// show() does not block, so the recount and reload below run before the user answers.
    		// ClearDataListener clears the table, then reloads the page.
    		builder.setPositiveButton("确定", new ClearDataListener(this)); 
    		builder.setNegativeButton("取消", new NoOpClickListener(this)); 
    		builder.create().show();
    		countRecords(dbh.getReadableDatabase(),currentTitle);
        	cursor = queryRecords(dbh.getReadableDatabase(),currentTitle,pageIndex);
	        updatePageInfo();
	        refreshList();
        	break;
        case 3:
			if(!SearchActivity.isNetworkConnected(this)){
				MiscUtils.showAlertDialog(this,"网络未连接。","警告");
				break;
			}
			if(selectedItems.size()>0){
				ArrayList<String> lacs = new ArrayList<String>();
				ArrayList<String> cids = new ArrayList<String>();
				ArrayList<String> mccs = new ArrayList<String>();
				// Removes duplicates on the (Lac, Cid, MCC) triple. The three lists grow together,
				// so index m refers to the same cell in each of them.
				for(int i=0;i<selectedItems.size();i++){
					boolean hasDuplicate = false;
					for(int m=0;m<lacs.size();m++){
						if(lacs.get(m).equals(selectedItems.get(i).get("Lac")) && cids.get(m).equals(selectedItems.get(i).get("Cid")) && mccs.get(m).equals(selectedItems.get(i).get("MCC"))){
							hasDuplicate = true;
							break;
						}
					}
					if(!hasDuplicate){
						lacs.add(selectedItems.get(i).get("Lac"));
						cids.add(selectedItems.get(i).get("Cid"));
						mccs.add(selectedItems.get(i).get("MCC"));
					}
				}
				if(lacs.size()>0){
					selectedItems.clear();
					Intent mapIntent = new Intent(this,WebMap.class);
					mapIntent.putStringArrayListExtra("Lacs", lacs);
					mapIntent.putStringArrayListExtra("Cids", cids);
					mapIntent.putStringArrayListExtra("MCCs", mccs);
					mapIntent.putExtra("From", "Log");
					// The cursor is closed before leaving for the map. onRestart queries the page
					// again when the user returns.
					cursor.close();
					mapIntent.setClass(this, WebMap.class);
					startActivity(mapIntent);
				}
			}
			break;
        case 6:
        	MiscUtils.showAlertDialog(this,"1、默认显示最后一次保存的记录\n2、通过菜单记录分类对话框可又调取历次保存记录\n3、导出的记录文件名与保存时输入名称一致的，文件编码为UTF-8\n4、勾选的项只与轨迹与删除操作有关","帮助");
        	break;
        case 5:
        	new FileBrowserDialog(this,this);
        	break;
        case 4:
        	finish();
        	break;
        }
        // Runs after every case, including when case 3 breaks early.
        dbh.close();
		return super.onOptionsItemSelected(item);
	}
    /**
     * Queries again because onStop closed the cursor.
     */
    @Override
    protected void onRestart() {
    	super.onRestart();
    	requery();
    }
    @Override
	protected void onStop() {
		cursor.close();
		super.onStop();
	}
}
