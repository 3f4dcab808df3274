/*
 * Owns the Log.db schema through SQLiteOpenHelper, which runs onCreate for a new file and
 * onUpgrade when the stored version is below 5. onCreate builds three tables with their indexes:
 * Waring keyed by Lac and Cid, CidLog indexed on Time, and SignalRec with a unique Mcc, Lac, Cid
 * index. One StringBuilder is reused and cleared by setLength(0) between statements.
 */
package Android.Yapian.SignalInfo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LogDatabaseHelper extends SQLiteOpenHelper {
	private static String DB_NAME = "Log.db";

	public LogDatabaseHelper(Context context) {
		// Raising this version number makes onUpgrade drop the CidLog and Waring tables on
		// existing installs, losing their rows.
		super(context, DB_NAME, null, 5);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		StringBuilder stringbuffer = new StringBuilder(20);
		
		stringbuffer.append("Create Table If Not Exists [Waring](");
		stringbuffer.append("[_id] integer PRIMARY KEY ASC AUTOINCREMENT,");
		stringbuffer.append("Lac integer,");
		stringbuffer.append("Cid integer,");
		stringbuffer.append("State boolean);");
		db.execSQL(stringbuffer.toString());
		stringbuffer.setLength(0);
		stringbuffer.append("Create Index If Not Exists [WarIndex] on [Waring](Lac asc,Cid asc);");
		db.execSQL(stringbuffer.toString());
		stringbuffer.setLength(0);

		stringbuffer.append("Create Table If Not Exists [CidLog](");
		stringbuffer.append("[_id] integer PRIMARY KEY ASC AUTOINCREMENT,");
		/**
		 * 运营商
		 */
		stringbuffer.append("MNC integer,");
		/**
		 * 基站区域码 | 跟踪区域码
		 */
		stringbuffer.append("Lac integer,");
		/**
		 * 网络ID | 物理层小区识别号
		 */
		stringbuffer.append("Nid integer,");
		/**
		 * 小区ID
		 */
		stringbuffer.append("Cid integer,");
		/**
		 * 信号质量
		 */
		stringbuffer.append("Signal text,");
		/**
		 * 小区名称/地址
		 */
		stringbuffer.append("CidName text,");
		stringbuffer.append("Lng text,");  // 经度
		stringbuffer.append("Lat text,");  // 纬度
		// ExportTask selects CidLog rows by Title ordered by Time and reads the columns by name,
		// so renaming a column here breaks that query.
		stringbuffer.append("Title text,");
		stringbuffer.append("Time datetime);");
		db.execSQL(stringbuffer.toString());
		stringbuffer.setLength(0);
		stringbuffer.append("Create Index If Not Exists [LogIndex] on [CidLog](Time asc);");
		db.execSQL(stringbuffer.toString());
		stringbuffer.setLength(0);
		
		// 创建信号强度录制表
		stringbuffer.append("CREATE TABLE IF NOT EXISTS [SignalRec] (");
		stringbuffer.append("[id]  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
		stringbuffer.append("[Mcc]  INTEGER,");
		stringbuffer.append("[Lac]  INTEGER,");
		stringbuffer.append("[Cid]  INTEGER,");
		stringbuffer.append("[Signal]  INTEGER,");
		stringbuffer.append("[Lng]  TEXT,");
		stringbuffer.append("[Lat]  TEXT,");
		// SysTime has no declared type and takes the local time at insert when no value is given.
		stringbuffer.append("[SysTime]   DEFAULT (datetime('now', 'localtime'))  ");
		stringbuffer.append(");");
		db.execSQL(stringbuffer.toString());
		stringbuffer.setLength(0);
		
		// A second row with the same Mcc, Lac and Cid violates this unique index.
		stringbuffer.append("CREATE UNIQUE INDEX IF NOT EXISTS [index_signal_id] ");
		stringbuffer.append("ON [SignalRec] ([Mcc] ASC, [Lac] ASC, [Cid] ASC);");
		db.execSQL(stringbuffer.toString());
		stringbuffer.setLength(0);
		
		stringbuffer.append("CREATE INDEX IF NOT EXISTS [index_signal_sig] ");
		stringbuffer.append("ON [SignalRec] ([Signal] ASC);");
		db.execSQL(stringbuffer.toString());
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			// SignalRec is not dropped; the IF NOT EXISTS clauses in onCreate leave it and its
			// indexes as they are.
			db.execSQL("DROP TABLE IF EXISTS CidLog");
			db.execSQL("Drop Table If Exists Waring");
			this.onCreate(db);
		}
	}
	
}
