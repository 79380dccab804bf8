/*
 * Gives one shared handle to a weather city-key SQLite database bundled in the app assets.
 * getInstance must be called first, because getManager returns null until then. getDatabase copies
 * the asset file to a folder on external storage, opens it and caches the handle by file name.
 * getWeatherCityId opens the database lazily and looks up a citykey by city-name prefix.
 */
package com.widget.miaotu.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class WeatherDatabaseManager
{

    private static String tag = "AssetDatabase";

    // The path to the database.
    private static String databasePath = Environment
            .getExternalStorageDirectory() + "/textdatabase";

    //sqlite wheather db 文件名
    private static String wheatherDB = "cityweather.sqlite";

    private SQLiteDatabase db;
    
    private static WeatherDatabaseManager mInstance = null;

    private Context context = null;

    private WeatherDatabaseManager(Context context)
    {
        this.context = context;
    }

    /**
     * Creates the single instance only on the first call; later calls ignore their context.
     */
    public static void getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new WeatherDatabaseManager(context);
        }
    }

    public static WeatherDatabaseManager getManager()
    {
        return mInstance;
    }
    /**
     * Caches open handles keyed by database file name; only wheatherDB is stored here.
     */
    private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();
    /**
     * Returns the cached handle when one exists. Otherwise it needs a context: it copies the
     * asset, opens the file and caches the handle. It returns null when there is no context or the
     * copy fails.
     */
    public SQLiteDatabase getDatabase()
    {
        SQLiteDatabase sqldb = null;
        if (databases.get(wheatherDB) != null )
        {
        	sqldb = databases.get(wheatherDB);
        } else if (context != null )
        {
            // Copy the database from assets


            String spath = getDatabaseFilePath();
            String sfile = getDatabaseFile(wheatherDB);
            File file = new File(sfile);
			// The file is deleted before the checks, so the exists test fails and the asset is
			// copied again each time no handle is cached.
			file.delete();
			// The preferences file is named after the class string, and the flag key is the
			// database file name; the flag is set to true after a successful copy.
			SharedPreferences dbs = this.context.getSharedPreferences(WeatherDatabaseManager.class.toString(), 0);
            boolean flag = dbs.getBoolean(wheatherDB, false);

			if (!flag || !file.exists())
            {
                File dir = new File(spath);
                if (!dir.exists())
                    dir.mkdirs();

                if (!file.exists())
                {
                    try
                    {
                        file.createNewFile();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                // Bails out with null before setting the flag, so a later call tries the copy
                // again.
                if (!copyAssetsToFilesystem(wheatherDB, file))
                    return sqldb;

				dbs.edit().putBoolean(wheatherDB, true).commit();
            }

            // Open the database in read-write mode.
            db = SQLiteDatabase.openDatabase(sfile, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Assigns the db field as well, which getWeatherCityId relies on.
            if (db != null)
            	databases.put(wheatherDB, db);
            
            sqldb = db;
        }

        // Return the database
        return sqldb;
    }

    private static final String weatherTable = "citykey";

    /**
     * Matches rows whose cityname starts with the first two characters of city; for example
     * "Beijing" becomes the pattern "Be%". Only the first match is used. When there is no row or
     * no database, the exception is caught and "" is returned. A city shorter than two characters
     * throws before the try.
     */
    public String getWeatherCityId(String city)
    {
        String cityKey = "";
        String cityStr = city.substring(0, 2);

        if (db == null)
        {
            db = getDatabase();
        }
        Cursor cur = null;
        try
        {
            String sql = "SELECT * FROM " + weatherTable + " where cityname like ?";
            cur = db.rawQuery(sql, new String[]
                    {
                    cityStr + "%"
                    });
            cur.moveToFirst();
            cityKey = cur.getString(cur.getColumnIndex("citykey"));

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cur != null)
                cur.close();
        }
        return cityKey;

    }

    /**
     * Return the path to the database.
     */
    private String getDatabaseFilePath()
    {
        // Build the path to the database directory
        File file = new File(databasePath);
        if (!file.exists())
            file.mkdirs();

        return databasePath;
    }

    /**
     * Return the complete path to the database file.
     */
    private String getDatabaseFile(String dbfile)
    {
        return getDatabaseFilePath() + "/" + dbfile;
    }

    /**
     * Copy the asset into the specified file.
     */
    private boolean copyAssetsToFilesystem(String assetsSrc, File file)
    {
        InputStream istream = null;
        OutputStream ostream = null;
        try
        {
            istream = context.getAssets().open(assetsSrc);
            ostream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = istream.read(buffer)) > 0)
            {
                ostream.write(buffer, 0, length);
            }
            istream.close();
            ostream.close();
        } catch (IOException e)
        {
            e.printStackTrace();
            try
            {
                if (istream != null)
                    istream.close();
                if (ostream != null)
                    ostream.close();
            } catch (IOException e1)
            {
                e1.printStackTrace();
            }
            return false;
        }

        return true;
    }
}
