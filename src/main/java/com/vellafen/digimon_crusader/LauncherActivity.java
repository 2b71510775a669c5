/*
 * Shows a splash screen while a worker thread copies the assets under "resource" into the storage
 * root chosen by GameResourceHelper, then opens jinActivity. A marker file, copyend.dat, whose
 * first byte is 5 records a finished copy, so later launches go straight to the next screen.
 * jumpToNextActivity keeps the splash up for at least LOAD_DISPLAY_TIME counted from onCreate, and
 * posts jump through a Handler made on the main thread so the switch runs there. Two helpers read
 * and write a serialized string map at the resource root, and reading accepts only map and string
 * classes.
 */
package com.vellafen.digimon_crusader;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.vellafen.digimon_crusader.tw.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LauncherActivity extends Activity {
    private static final String    TAG               = "iLog";
    private static final String    dllistfilename    = "downloadedfilelist.lst";
    private static final int       LOAD_DISPLAY_TIME = 5000;      // in mill seconds.

    private Handler                mHandler          = null;

    /**
     * Set in onCreate just before the worker starts; jumpToNextActivity subtracts it from the
     * current time to get the load time.
     */
    private long                   mTimestamp        = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        
        setContentView(R.layout.launcher);

        // Must run before the worker thread starts, because copy2Local and toCopy open streams
        // through the static state this call sets up.
        GameResourceHelper.setContext(LauncherActivity.this);
        mTimestamp     = System.currentTimeMillis();

        // Created on the main thread, so it is bound to the main looper and the jump runnables
        // posted from the worker thread run on the UI thread.
        mHandler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                copy2Local();
            }
        }).start();
    }

    private void jump() {
        Intent mainIntent = new Intent(LauncherActivity.this,
                jinActivity.class);
        startActivity(mainIntent);
        this.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        // finish removes the splash from the back stack, so Back from jinActivity does not return
        // here.
        finish();
    }

    private void jumpToNextActivity() {
        // LOAD_DISPLAY_TIME minus the elapsed time. A 3000 ms copy waits 2000 ms more; a 7000 ms
        // copy gives -2000 and posts at once.
        long t = System.currentTimeMillis() - mTimestamp;
        Log.i(TAG, "Load File Time: " + t);
        t = LOAD_DISPLAY_TIME - t;

        if (t <= 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    jump();
                }
            });
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jump();
                }
            }, t);
        }
    }

    /**
     * Runs on the worker thread. A missing marker file means copy; a marker holding 5 skips the
     * copy and goes on to the next screen. A read error returns without copying or leaving this
     * screen.
     */
    public void copy2Local() {
        boolean bCopy = true;
        try {
            FileInputStream fis = GameResourceHelper
                    .getInputStream("copyend.dat");
            byte[] buf = new byte[64];
            // Only the first byte counts: an empty marker leaves buf[0] at 0 and the copy runs
            // again, and a missing marker ends in the empty catch below with bCopy still true.
            fis.read(buf);
            fis.close();
            if (5 == buf[0])
                bCopy = false;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            return;
        }

        if (bCopy)
            toCopy();
        else
            jumpToNextActivity();
    }

    /**
     * If the asset list can't be read or is empty, this returns without writing the marker or
     * leaving the splash screen.
     */
    private void toCopy() {
        String[] fileList = null;
        try {
        	fileList = getResources().getAssets().list("resource");
        } catch (IOException e2) {
            e2.printStackTrace();
            return;
        }

        if (null == fileList || 0 == fileList.length)
            return;

        AssetManager as = getResources().getAssets();
        InputStream input = null;
        FileOutputStream output = null;

        int DEFAULT_BUFFER_SIZE = 1024 * 4;
        int n = 0;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

        for (String file : fileList) {
            try {
                // Asset names come back without their folder, so the "resource/" prefix is added
                // for reading, while the output uses the bare name at the resource root.
                input = as.open("resource/" + file);
                output = GameResourceHelper.getOutputStream(file);
                while (true) {
                    // read more bytes
                    n = input.read(buffer);
                    if (-1 == n)
                        break;
                    if (n > 0)
                        output.write(buffer, 0, n);
                }

                output.close();
                input.close();
            } catch (IOException e) {
                // A failed file is only logged and its streams closed; the loop moves on, and the
                // marker below is still written.
                mvLogUtil.e(TAG, "copy error : " + file);
                try {
                    if (input != null)
                        input.close();
                    if (output != null)
                        output.close();
                } catch (IOException e1) {
                }
            }
        }

        byte[] buf = new byte[64];
        // Only this one byte is written, matching copy2Local's test of buf[0] against 5.
        buf[0] = 5;
        try {
            output = GameResourceHelper.getOutputStream("copyend.dat");
            output.write(buf, 0, 1);
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached whether or not the marker write succeeded; a failed write just means the copy
        // repeats on the next launch.
        jumpToNextActivity();
    }

    /**
     * Picks the same location as GameResourceHelper.openResourceFile: a path under the external
     * root when external storage was chosen, otherwise a file in the internal files directory.
     */
    public File getResourceFile(String fname) {
        File file;
        if (GameResourceHelper.isHadCDCard())
            file = new File(GameResourceHelper.getResPath(fname));
        else
            file = getFileStreamPath(fname);
        return file;
    }

    /**
     * Each caught failure (a missing file, a read error or a class outside the allowed set) yields
     * a new empty HashMap.
     */
    @SuppressWarnings("unchecked")
    Map<String, String> getDownloadListFromFile(String filename) {
        Map<String, String> map = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(getResourceFile(filename));
            ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    // Rejects any class other than HashMap, LinkedHashMap and String;
                    // InvalidClassException is an IOException, so the outer catch turns it into an
                    // empty map.
                    String name = desc.getName();
                    if (!HashMap.class.getName().equals(name)
                            && !LinkedHashMap.class.getName().equals(name)
                            && !String.class.getName().equals(name)) {
                        throw new InvalidClassException(name,
                                "Unexpected class in download list");
                    }
                    return super.resolveClass(desc);
                }
            };
            map = (Map<String, String>) ois.readObject();
        } catch (FileNotFoundException e) {
            map = new HashMap<String, String>();
        } catch (IOException e) {
            map = new HashMap<String, String>();
        } catch (ClassNotFoundException e) {
            map = new HashMap<String, String>();
        } finally {
            try {
                if (fis != null)
                    fis.close();
                if (ois != null)
                    ois.close();
            } catch (IOException e) {
            }
        }
        return map;
    }

    /**
     * Writes the map with Java serialization at the resource root through GameResourceHelper; any
     * failure is swallowed and nothing is reported to the caller.
     */
    void setDownloadListToFile(String filename, Map<String, String> listmap) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = GameResourceHelper.getOutputStream(filename);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(listmap);
            // The flush pushes the object stream's buffered bytes into fos, which matters because
            // the finally block closes fos before oos.
            oos.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
            }
        }
    }
}
