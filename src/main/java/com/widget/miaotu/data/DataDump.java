/*
 * Writes the province, city and zone tables of a SQLite database into a nested XML file in the app
 * cache directory. The constructor replaces any old file and opens the output stream, and
 * exportData must run only after that. exportData writes the root tag, then walks each province,
 * the cities keyed by that province's ProSort, and the zones keyed by each city's CitySort. The
 * inner Exporter writes each tab-indented line, so every start call must be paired with its end
 * call to keep the tags balanced.
 */
package com.widget.miaotu.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.widget.miaotu.album.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataDump {
	private Context    _ctx;
	private SQLiteDatabase _db;
	private final String TB_PROVINCE = "T_Province";
	private final String TB_CITY = "T_City";
	private final String TB_Zone = "T_Zone";
	private static final String EXPORT_FILE_NAME = "pcd_info.xml";
	private Exporter _exporter;
	BufferedOutputStream bos;
	FileOutputStream fout;

	/**
	 * Deletes any earlier export so each run starts from an empty file, then wraps it in a
	 * buffered stream that the Exporter writes through.
	 */
	public DataDump(Context ctx, SQLiteDatabase db){
		_ctx = ctx;
		_db  = db;
		File myFile = FileUtils.getAppCacheDir(ctx, EXPORT_FILE_NAME);
		try {
			if (myFile.exists()) {
				myFile.delete();
			}
			myFile.createNewFile();
			fout = new FileOutputStream(myFile);
			bos = new BufferedOutputStream(fout);
			_exporter = new Exporter(bos);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the root, emits every province subtree, closes the root, then closes the stream;
	 * closing flushes the buffered bytes to the file.
	 */
	public void exportData(){
		try{
			_exporter.startDbExport();
			exportProvince();
			_exporter.endDbExport();
			_exporter.close();
		}catch(IOException ie){
			ie.printStackTrace();
		}
	}

	/**
	 * export all provinces with their cities and districts
	 */
	private void exportProvince() throws IOException{
		// Each row's ProSort value serves twice: as the province id attribute and as the ProID
		// filter for its cities.
		String sql = "SELECT * FROM " + TB_PROVINCE;
		Cursor cur = _db.rawQuery(sql, new String[0]);
		cur.moveToFirst();
		// moveToNext past the last row leaves the position equal to the count, which ends the
		// loop; an empty result never enters it.
		while(cur.getPosition() < cur.getCount()){
			String proName = cur.getString(cur.getColumnIndex("ProName"));
			int 				prosort = cur.getInt(cur.getColumnIndex("ProSort"));
			_exporter.startProvinceExport(proName, ""+prosort);
			exportCity(""+prosort);
			_exporter.endProvince();
			cur.moveToNext();
		}
		cur.close();
	}

	private void exportCity(String proId) throws IOException{
		String sql = "SELECT * FROM " + TB_CITY 
		+ " WHERE ProID=?";
		Cursor cur = _db.rawQuery(sql, new String[]{proId});
		cur.moveToFirst();
		while(cur.getPosition() < cur.getCount()){
			String 		cityName = cur.getString(cur.getColumnIndex("CityName"));
			int 				citysort = cur.getInt(cur.getColumnIndex("CitySort"));
			_exporter.startCityExport(cityName, ""+citysort);
			// CitySort becomes both the city id attribute and the CityID filter for the zone
			// query.
			exportZone(""+citysort);
			_exporter.endCityExpot();
			cur.moveToNext();
	
		}
		cur.close();
	}
	private void exportZone(String cityId) throws IOException{
		String sql = "SELECT * FROM " + TB_Zone 
		+ " WHERE CityID=?";
		Cursor cur = _db.rawQuery(sql, new String[]{cityId});
		cur.moveToFirst();
		while(cur.getPosition() < cur.getCount()){
			String 		ZoneName = cur.getString(cur.getColumnIndex("ZoneName"));
			int 		ZoneID = cur.getInt(cur.getColumnIndex("ZoneID"));
			// Zones are written as self-closing district elements, so no end call follows.
			_exporter.startZoneExport(ZoneName, ZoneID);
			cur.moveToNext();
	
		}
		cur.close();
	}

	
	/**
	 * Builds each XML line by string concatenation, indenting one tab per nesting level (province,
	 * city, district), and writes its bytes in the platform default charset.
	 */
	class Exporter{
		private static final String CLOSING_WITH_TICK = "'>";
		private static final String END_Pro = "</province>";
		private static final String END_CITY = "</city>";
		private static final String END_DB = "</root>";
		private static final String START_Pro = "<province name=\"";
		private static final String START_CITY = "<city name=\"";
		private static final String START_ZONE = "<district name=\"";
		private static final String START_DB = "<root>";

		private BufferedOutputStream _bos;

		public Exporter(BufferedOutputStream bos){
			_bos = bos;
		}
		/**
		 * Targets a file of the same name in the app's private files directory instead of the
		 * cache file.
		 */
		public Exporter() throws FileNotFoundException{
			this(new BufferedOutputStream(_ctx.openFileOutput(EXPORT_FILE_NAME, Context.MODE_WORLD_READABLE)));
		}
		public void close() throws IOException{
			if (_bos != null){
				_bos.close();
			}
		}
		public void startDbExport() throws IOException{
			String stg = START_DB + "\n";
			_bos.write(stg.getBytes());
		}
		public void endDbExport() throws IOException{
			String stg =   END_DB + "\n";
			_bos.write(stg.getBytes());
		}

		public void startProvinceExport(String proName,String proId) throws IOException{
				// Example: name Hebei and id 3 produce a tab followed by <province name="Hebei"
				// id="3">.
				String stg =   "\t" + START_Pro + proName + "\"" 
				+ " id=\"" + proId + "\">\n";
				_bos.write(stg.getBytes());
			}

		public void endProvince() throws IOException{
			String stg =  "\t" + END_Pro + "\n";
			_bos.write(stg.getBytes());
		}
		public void startCityExport(String cityName,String cityID) throws IOException{
			String stg =   "\t\t" + START_CITY + cityName + "\""
			+ " id=\"" + cityID + "\">\n";
			_bos.write(stg.getBytes());
		}
		public void endCityExpot() throws IOException{
			String stg =  "\t\t" + END_CITY + "\n";
			_bos.write(stg.getBytes());
		}
		public void startZoneExport(String ZoneName,int id) throws IOException{
			String stg =   "\t\t\t" + START_ZONE + ZoneName + "\""
			+ " id=\"" + id + "\"/>\n";
			_bos.write(stg.getBytes());
		}

	}

}
