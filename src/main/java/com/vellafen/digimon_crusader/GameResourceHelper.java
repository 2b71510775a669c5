/*
 * Chooses one storage root for game files and routes every path, file handle and stream through
 * it: the app's external files directory when external storage reports MEDIA_MOUNTED, otherwise
 * the app's internal files directory. setContext must run first, because it stores the context and
 * calls init, which fixes the static mUseSDCard and mPath that the other methods read. External
 * files use plain file streams built from the external path, while internal ones go through the
 * context's private-file API.
 */
package com.vellafen.digimon_crusader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class GameResourceHelper {
	private static Context mContext = null;
	private static boolean mUseSDCard = false;
	private static String mPath = null;

	public static void setContext(Context c) {
		mContext = c;
		init();
	}

	private static void init() {
		// mUseSDCard is set before getCDCardPath runs because that method checks it through
		// isHadCDCard and returns null while it is false.
		mUseSDCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (mUseSDCard)
			mPath = getCDCardPath();
		else
			mPath = mContext.getFilesDir().getAbsolutePath();
	     Log.i("Resource", "Resource Path: " + mPath);
	}

	public static String getCDCardPath() {
		if (mContext == null)
			return null;
		if (isHadCDCard())
			return mContext.getExternalFilesDir("").getAbsolutePath();
		else
			return null;
	}

	public static boolean isHadCDCard() {
		return mUseSDCard;
	}

	public static String getResPath() {
		return mPath;
	}

	public static String getResPath(String fname) {
		return mPath + File.separator + fname;
	}

	public static File openResourceFile(String name) {
		File f = null;
		if (mUseSDCard)
			f = new File(getCDCardPath() + "/" + name);
		else
			f = mContext.getFileStreamPath(name);
		return f;
	}

	public static FileInputStream getInputStream(String name)
			throws FileNotFoundException {
		if (mUseSDCard)
			return new FileInputStream(getCDCardPath() + "/" + name);
		else
			return mContext.openFileInput(name);
	}

	public static FileOutputStream getOutputStream(String name)
			throws FileNotFoundException {
		if (mUseSDCard)
			return new FileOutputStream(getCDCardPath() + "/" + name);
		else
			return mContext.openFileOutput(name, Context.MODE_PRIVATE);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static long GetFreeSpace() {
		File path = new File(mPath);
		StatFs stat = new StatFs(path.getPath());
		long size = 0;
		try {
			// The fallback casts the free-block count to long before multiplying, so 4096-byte
			// blocks times 1,000,000 free blocks gives 4,096,000,000 instead of overflowing int.
			size = stat.getFreeBytes();
		} catch (NoSuchMethodError e) {
			// older platforms lack getFreeBytes()
			size = stat.getBlockSize() * (long) stat.getFreeBlocks();
		}
		Log.i("DEBUG", path + "  Free: " + size);
		return size;
	}

}
