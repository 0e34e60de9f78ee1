/*
 * Lists the ten most recently updated rows of the local sharerecord table and opens
 * VideoPlayActivity for a tapped row. db is assigned before the adapter is built, because the
 * adapter reads the table while it is being constructed, so the list is a snapshot taken once per
 * onCreate. Each row is a map keyed videoid, videoname, videoimgurl and videourl. getView renders
 * that map, and the click handler copies the same keys into the launch extras and then reports the
 * play through APIResult.CountCode.
 */
package com.rentenia.makelaugh.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentenia.async.AsyncBitmapLoaderIV;
import com.rentenia.db.DBHelper;
import com.rentenia.makelaugh.R;
import com.rentenia.makelaugh.utils.APIResult;
import com.rentenia.makelaugh.utils.ViewRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareRecordActivity extends SquareDanceActivity {
	Context context;
	ListView lv_share_record;
	Button btn_sharerecord_back;
	Intent intent;
	SQLiteDatabase db;
	SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sharerecord);

		context = this;
		// Every click reuses this one Intent; each click resets the target class and overwrites
		// the same four extra keys, so nothing from an earlier tap remains.
		intent = new Intent();
		db = DBHelper.getDB(context);
		sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		lv_share_record = findViewById(R.id.lv_share_record);
		btn_sharerecord_back = findViewById(R.id.btn_sharerecord_back);
		BAdapter adapter = new BAdapter(context);
		lv_share_record.setAdapter(adapter);
		lv_share_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getItemAtPosition returns BAdapter.getItem, one of the HashMaps built in
				// getShareRecode, so this cast holds; videoid was stored as an autoboxed int, so
				// the Integer casts below succeed.
				HashMap<String, Object> map = (HashMap<String, Object>) parent
						.getItemAtPosition(position);

				intent.setClass(context, VideoPlayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("videoid", (Integer) map.get("videoid"));
				bundle.putString("videoname", (String) map.get("videoname"));
				bundle.putString("videoimgurl", (String) map.get("videoimgurl"));
				bundle.putString("videourl", (String) map.get("videourl"));
				intent.putExtras(bundle);
				startActivity(intent);
				
				// This statistics hit is sent without waiting for a reply: uid falls back to 0
				// when the preferences hold none, and the empty callback discards the response.
				APIResult.AResult.CountCode(3, "videoplay", (Integer) map.get("videoid"),
						sharedPreferences.getInt("uid", 0),
						"sharehistory", new APIResult.CallbackHandler() {
							
							@Override
							public void getResult(APIResult.CallBackResult result) {
							}
						});

			}
		});
		btn_sharerecord_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	/**
	 * getView casts context to Activity to read the screen size, so the adapter needs the Activity
	 * passed through the one-argument constructor, as onCreate does.
	 */
	public class BAdapter extends BaseAdapter {

		private AsyncBitmapLoaderIV asyncLoader;
		Context context;
		/**
		 * Runs before either constructor body and calls the enclosing activity's getShareRecode,
		 * so db must already be set; nothing reassigns list, so the rows never change while the
		 * adapter lives.
		 */
		List<? extends Map<String, Object>> list = getShareRecode();

		BAdapter() {
			asyncLoader = new AsyncBitmapLoaderIV();
		}

		BAdapter(Context c) {
			asyncLoader = new AsyncBitmapLoaderIV();
			context = c;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view;

			if (convertView == null)
				view = LayoutInflater.from(context).inflate(
						R.layout.classificationlist_item, null);
			else
				view = convertView;

			RelativeLayout rl_list = view.findViewById(R.id.rl_list);
			final ImageView iv_classification_list = view.findViewById(R.id.iv_classification_list);
			TextView tv_classification_list = view.findViewById(R.id.tv_classification_list);

			// Recomputed for every row: the thumbnail takes a tenth of the display height and a
			// quarter of its width, and the row is ten pixels taller than the thumbnail. On a
			// 1080x1920 portrait display that is a 270x192 image in a 202-pixel row.
			int h = ((Activity) context).getWindowManager().getDefaultDisplay()
					.getHeight();
			int w = ((Activity) context).getWindowManager().getDefaultDisplay()
					.getWidth();
			ViewGroup.LayoutParams layoutParams = iv_classification_list
					.getLayoutParams();
			layoutParams.height = h / 10;
			layoutParams.width = w / 4;
			iv_classification_list.setLayoutParams(layoutParams);

			ViewGroup.LayoutParams layoutParams2 = rl_list.getLayoutParams();
			layoutParams2.height = h / 10 + 10;
			rl_list.setLayoutParams(layoutParams2);

			Bitmap bitmap = asyncLoader.loadBitmap(iv_classification_list,
					(String) list.get(position).get("videoimgurl"),
					new AsyncBitmapLoaderIV.ImageCallBack() {
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							iv_classification_list.setImageBitmap(bitmap);

						}
					});
			// A null return shows the placeholder; the callback above sets the image on
			// iv_classification_list whenever it is invoked.
			if (bitmap == null) {
				iv_classification_list.setImageResource(R.drawable.rentenia);
			} else {
				iv_classification_list.setImageBitmap(bitmap);
			}
			// Strips literal "&nbsp;" entity text from the name; the pattern holds no regex
			// metacharacters, so it matches as written.
			tv_classification_list.setText(((String) list.get(position).get(
					"videoname")).replaceAll("&nbsp;", ""));
			return view;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mViewRecycler.recycleAllActiveViews();
	}

	ViewRecycler mViewRecycler = new ViewRecycler();

	/**
	 * Reads at most ten distinct rows, newest updatetime first. The while body runs once: the
	 * first moveToNext lands on row 0, the for loop walks positions 0 to count-1 and leaves the
	 * cursor on the last row, so the next moveToNext fails. Three rows give three maps, and an
	 * empty table gives an empty list.
	 */
	public List<Map<String, Object>> getShareRecode() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Cursor c = db.query(true, "sharerecord", new String[] { "videoid",
				"videoname", "videoimgurl", "videourl" }, null, null, null,
				null, "updatetime DESC", "10");
		while (c.moveToNext()) {
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);

				int videoid = c.getInt(c.getColumnIndex("videoid"));
				String videoname = c.getString(c.getColumnIndex("videoname"));
				String videoimgurl = c
						.getString(c.getColumnIndex("videoimgurl"));
				String videourl = c.getString(c.getColumnIndex("videourl"));

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("videoid", videoid);
				map.put("videoname", videoname);
				map.put("videoimgurl", videoimgurl);
				map.put("videourl", videourl);
				list.add(map);

			}

		}
		c.close();
		return list;

	}
}
