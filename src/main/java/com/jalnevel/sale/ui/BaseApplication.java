/*
 * Holds process-wide state for the app and sets it up at startup. onCreate opens the SQLite
 * DaoSession, seeds a default user when the user table is empty, rewrites the file-format table on
 * first launch, records the device id, and creates the ringtone and thread pool. Other classes
 * reach it through getInstance() for the session, a shared JDBC Connection, the executor, prefs
 * and the current user and branch. These getters return null for the session and executor until
 * onCreate has run. The static block loads the jTDS and Oracle driver classes so that each
 * registers itself with DriverManager.
 */
package com.jalnevel.sale.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.stetho.Stetho;
import com.jalnevel.mylibrary.ScanPrint7s;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.base.DatabaseContext;
import com.jalnevel.sale.bean.Branch;
import com.jalnevel.sale.bean.FileFormat;
import com.jalnevel.sale.bean.Permission;
import com.jalnevel.sale.bean.User;
import com.jalnevel.sale.crashhandler.CrashHandler;
import com.jalnevel.sale.dao.DaoMaster;
import com.jalnevel.sale.dao.DaoSession;
import com.jalnevel.sale.fragment.MainMenuListFragment;
import com.jalnevel.sale.util.PrefsHelper;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseApplication extends Application {

	/**
	 * Assigned in onCreate; before that, getInstance creates a new object that has not been
	 * through onCreate, so its fields stay null.
	 */
	private static BaseApplication instance = null;

	/**
	 * One JDBC connection shared by the whole app; setConnection closes the previous one before
	 * storing the new one.
	 */
	protected Connection connection = null;
	protected ExecutorService executor = null;
	private DaoSession daoSession;
	private SQLiteDatabase database;

	private PrefsHelper prefs;

	private User user;
	private Branch branch;
	private Permission permission;

	private Handler handler = new Handler();

	private MainMenuListFragment mainMenuFragment;

	static {
		// Both loads share one try, so a missing jTDS class also skips the Oracle load; the trace
		// is printed and startup continues.
		try {
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			Class.forName("oracle.jdbc.driver.OracleDriver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public Connection getConnection() {
		try {
			// A connection that is closed, or whose state can't be read, is dropped to null so
			// callers see null and reconnect instead of reusing a dead handle.
			if (connection != null && connection.isClosed()) {
				connection = null;
			}
		} catch (SQLException e) {
			connection = null;
		}
		return connection;
	}

	public void setConnection(Connection connetion) {
		closeConnection();
		this.connection = connetion;
	}

	/**
	 * close
	 */
	public void closeConnection() {
		try {
			// The field ends up null on both paths, including when close() throws.
			if (connection != null && !connection.isClosed()) {
				connection.close();
			}
			connection = null;
		} catch (SQLException e) {
			connection = null;
		}
	}

	public static BaseApplication getInstance() {
		if (instance == null) {
			instance = new BaseApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		MultiDex.install(this);

		// Set before initDatabase, whose getInstance() calls then resolve to this object.
		instance = this;

		Stetho.a(this);

		ScanPrint7s.init(this);

		// 程序崩溃跟踪
		CrashHandler.install(this);

		initDatabase();

		// Seeds an admin with number and password "000000" only when the table has no rows, so
		// users edited later are kept; user is also set here, so getCurrentUser returns this
		// seeded object.
		if (daoSession.getUserDao().loadAll().size() < 1) {
			user = new User();
			user.setUser_name("系统管理员");
			user.setUser_no("000000");
			user.setUser_password("000000");
			daoSession.getUserDao().insert(user);
		}

		// "FISRT_ENTER" defaults to true, so this runs on first launch only: export and import
		// formats are merged, the table is cleared, then refilled in one transaction, and both DB
		// read/write flags are reset.
		if (getPrefs().getBoolean("FISRT_ENTER", true)) {
			List<FileFormat> list = daoSession.getFileFormatDao()
					.addExportData();
			list.addAll(daoSession.getFileFormatDao().addImportData());
			daoSession.getFileFormatDao().deleteAll();
			daoSession.getFileFormatDao().insertInTx(list);
			getPrefs().putBoolean("FISRT_ENTER", false);

			getPrefs().putBoolean("SP_IS_WRITE_DB", false);
			getPrefs().putBoolean("SP_IS_READ_DB", false);
		}
		initDeviceId();

		// Loaded from a resource URI inside this package; playRingtone relies on this having run.
		ringtone = RingtoneManager.getRingtone(this, Uri.parse("android.resource://" + getPackageName() + "/2131099648"));
		// Created last, so getExecutor returns null until onCreate has finished.
		executor = Executors.newCachedThreadPool();
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	// 配置信息辅助类
	public PrefsHelper getPrefs() {
		if (prefs == null) {
			prefs = new PrefsHelper(this);
		}
		return prefs;
	}

	public void initDatabase() {
		String destPath = AppConfig.dirPath;
		File destDir = new File(destPath);
		// mkdir creates only the last path element, so the parent of AppConfig.dirPath must
		// already exist.
		if (!destDir.exists()) {
			destDir.mkdir();
		}

		DatabaseContext context = new DatabaseContext(this);

		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,
				AppConfig.dbName, null);
		database = helper.getWritableDatabase();

		DaoMaster daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();

		// The data directory, the database name and the storage root are handed to the media
		// scanner so the files become visible to the system; broadcastScanFile receives only
		// AppConfig.dbName, and the URI is built from it as given.
		getInstance().scanMediaFile(destPath);
		getInstance().broadcastScanFile(AppConfig.dbName);

		//根目录也到扫描一下
		String rootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		getInstance().scanMediaFile(rootPath);

	}

	public DaoSession getDaoSession() {
		return daoSession;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public Permission getPermission() {
		return permission;
	}

	public User getCurrentUser() {
		// With no user set, one is built from the saved name and number prefs; its password stays
		// unset.
		if (user == null) {
			String name = getPrefs().getString("SP_USER_NAME");
			String no = getPrefs().getString("SP_USER_NO");
			user = new User();
			user.setUser_name(name);
			user.setUser_no(no);
		}
		return user;
	}

	public Branch getBranch() {
		// A branch with a null number is also rebuilt, from prefs with defaults "0001" and the
		// default warehouse name.
		if (branch == null || branch.getBranch_no() == null) {
			String no = getPrefs().getString("SP_SQL_STORAGE", "0001");
			String name = getPrefs().getString("SP_SQL_STORAGE_NAME",
					"默认仓库");
			branch = new Branch();
			branch.setBranch_no(no);
			branch.setBranch_name(name);
		}
		return branch;
	}

	public void setBranch(Branch branch) {
		this.branch = branch;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setMainMenuFragment(MainMenuListFragment fragment) {
		this.mainMenuFragment = fragment;
	}

	public boolean isProbational() {
		return getPrefs().getBoolean("SP_PROBATIONAL", false);
	}

	// 获取服务器类型
	public String getSqlType() {
		return getPrefs().getString("SP_SQL_TYPE", "SQL Server");
	}

	public void initDeviceId() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Stored in static AppConfig.deviceId for other classes to read.
		String deviceId = tm.getDeviceId();

		AppConfig.deviceId = deviceId;
	}


	private Ringtone ringtone;
	public void playRingtone() {

		// Stopping a tone that is still playing makes each call restart the sound.
		if(ringtone.isPlaying()){
			ringtone.stop();
		}
		ringtone.play();

	}

	/**
	 * Asks the system to rescan the given path so it shows up in the media database.
	 *
	 * @param filePath
	 *            path to scan
	 */
	public void scanMediaFile(String filePath) {

		// API 19 and later scan exactly filePath; older versions ignore it and broadcast
		// ACTION_MEDIA_MOUNTED for the whole external storage root, only logging any exception.
		if (Build.VERSION.SDK_INT >= 19) {

			String[] filePaths = {filePath};

			MediaScannerConnection.scanFile(getApplicationContext(), filePaths,
					null, null);
		} else {
			// 小于4.4 的方式
			try {
				//用广播通知系统相册更新
				getApplicationContext().sendBroadcast(
						new Intent(
								Intent.ACTION_MEDIA_MOUNTED,
								Uri.parse("file://"
										+ Environment.getExternalStorageDirectory())));
			} catch (Exception e) {
				Log.e("sendBroadcast:", e.getMessage());
			}
		}
	}

	/**
	 * Broadcasts a media scanner request for a single file.
	 *
	 * @param filePath
	 *            path of the file to scan
	 */
	public void broadcastScanFile(String filePath) {
		Uri localUri = Uri.parse("file://" + filePath);
		getApplicationContext().sendBroadcast(
				new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
	}
}
