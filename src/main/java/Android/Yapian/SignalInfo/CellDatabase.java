/*
 * Opens the Cells.db lookup database, kept under SignalInfo/Data on external storage when it is
 * mounted and in the app's private database folder otherwise. The constructor creates the file
 * only when it is absent, adds the Cids table with its MNC, Lac, Cid index, and closes it again.
 * Later callers reopen it by path through openReadable or openWritable, which store the handle in
 * the public database field.
 */
package Android.Yapian.SignalInfo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * Database file handler.
 */
public final class CellDatabase {
	private Context context;
	boolean useExternalStorage = false;
	private String dbPath = null;
	private String dataDirPath = Environment.getExternalStorageDirectory().getPath() + "/SignalInfo/Data";

	public SQLiteDatabase database;

	public CellDatabase(Context context) {
		super();
		this.context = context;
		this.useExternalStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (this.useExternalStorage) {
			dbPath = Environment.getExternalStorageDirectory().getPath() + "/SignalInfo/Data/Cells.db";
		} else {
			dbPath = this.context.getDatabasePath("Cells.db").getAbsolutePath();
		}
		if (!(new File(dbPath).exists())) {

			if (this.useExternalStorage) {
				if ((new File(dataDirPath)).exists()) {
					this.database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
				} else {
					// If the folder cannot be made, database stays null and no file or table is
					// created.
					if ((new File(dataDirPath)).mkdirs()) {
						this.database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
					}
				}
			} else {
				this.database = this.context.openOrCreateDatabase("Cells.db", Context.MODE_PRIVATE, null);
			}

			if (this.database != null) {
				this.database.execSQL("Create Table if not exists [Cids](" 
						+ "[_id] integer PRIMARY KEY ASC AUTOINCREMENT," 
						+ "MNC integer," 
						+ "Lac integer," 
						+ "Cid integer," 
						+ "Lng text," 
						+ "Lat text," 
						+ "CidName text," 
						+ "CidAddr text);");
				this.database.execSQL("Create Index if not exists [CidIndex]on [Cids](MNC asc,Lac asc,Cid asc);");
				this.database.close();
			}
		}
	}
	
	public final SQLiteDatabase openReadable() {
		// With no file at dbPath the field is returned unchanged: null if nothing was opened, or
		// the handle left by an earlier call.
		if (new File(this.dbPath).exists()) {
			this.database = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READONLY);
		}
		return this.database;
	}
	
	public final SQLiteDatabase openWritable() {
		if (new File(this.dbPath).exists()) {
			this.database = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		return this.database;
	}
}
