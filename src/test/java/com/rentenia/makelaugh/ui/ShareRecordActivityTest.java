/*
 * Checks ShareRecordActivity against rows written straight into sharerecord. The list must show
 * the ten newest distinct videos in sized rows with a placeholder thumbnail. A tap must start
 * VideoPlayActivity with that record's fields and report the play to the stat server, and the back
 * button must finish the screen.
 */
package com.rentenia.makelaugh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.rentenia.db.DBHelper;
import com.rentenia.makelaugh.R;
import com.rentenia.makelaugh.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import videosite.VideoSiteStub;

@RunWith(RobolectricTestRunner.class)
public class ShareRecordActivityTest {

	/** Twelve records, 101 the oldest and 112 the newest; 112 is stored twice. */
	@Before
	public void storeRecords() {
		SQLiteDatabase db = DBHelper.getDB(RuntimeEnvironment.getApplication());
		for (int id = 101; id <= 112; id++) {
			ContentValues values = new ContentValues();
			values.put("videoid", id);
			// Only 112's name carries &nbsp;, which the list must drop: row 0 expects the name
			// without it.
			values.put("videoname", id == 112 ? "好笑&nbsp;视频" : "视频" + id);
			// Thumbnails point at port 1 on localhost, so they are not expected to load and every
			// row keeps the rentenia drawable asserted below.
			values.put("videoimgurl", "http://127.0.0.1:1/" + id + ".png");
			values.put("videourl", "http://play.videosite.example/" + id + ".mp4");
			values.put("updatetime", 1000 + id);
			db.insert("sharerecord", null, values);
			if (id == 112) {
				// A second identical row for 112, so the table holds 13 rows but 12 distinct
				// videos.
				db.insert("sharerecord", null, values);
			}
		}
	}

	@Test
	public void listsTheTenNewestDistinctRecords() {
		ShareRecordActivity activity = Robolectric.setupActivity(ShareRecordActivity.class);
		ListView list = activity.findViewById(R.id.lv_share_record);
		Display display = activity.getWindowManager().getDefaultDisplay();

		// Thirteen rows, one duplicate collapsed, ten kept: ids 112 down to 103, so 102 and 101
		// fall off.
		assertEquals(10, list.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			View row = list.getAdapter().getView(i, null, list);
			String name = ((TextView) row.findViewById(R.id.tv_classification_list)).getText().toString();
			System.out.println("row " + i + ": " + name);
			// The item must hold videoid as an Integer; a Long would not equal the boxed 112 - i.
			assertEquals(112 - i, ((Map<?, ?>) list.getAdapter().getItem(i)).get("videoid"));
			assertEquals(i == 0 ? "好笑视频" : "视频" + (112 - i), name);
			ImageView thumbnail = row.findViewById(R.id.iv_classification_list);
			assertEquals(R.drawable.rentenia, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
			// Worked: on a 480×800 display the thumbnail is 120 wide and the row is 800/10 + 10 =
			// 90 high.
			assertEquals(display.getWidth() / 4, thumbnail.getLayoutParams().width);
			assertEquals(display.getHeight() / 10 + 10, row.findViewById(R.id.rl_list).getLayoutParams().height);
		}
	}

	@Test
	public void tappingARecordPlaysItAndCountsThePlay() throws Exception {
		// uid 45 reappears in the stat request as the sixth field of ext.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
				.edit().putInt("uid", 45).commit();
		HttpServer server = TestSupport.startVideoSite();
		try {
			// received is static and shared by all tests, so it is emptied before this screen
			// sends anything.
			VideoSiteStub.received.clear();
			ShareRecordActivity activity = Robolectric.setupActivity(ShareRecordActivity.class);
			ListView list = activity.findViewById(R.id.lv_share_record);
			// Position 1 is the second newest record, 111.
			list.performItemClick(null, 1, 1);

			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(111, intent.getIntExtra("videoid", 0));
			assertEquals("视频111", intent.getStringExtra("videoname"));
			assertEquals("http://127.0.0.1:1/111.png", intent.getStringExtra("videoimgurl"));
			assertEquals("http://play.videosite.example/111.mp4", intent.getStringExtra("videourl"));
			// poll waits up to five seconds and gives null on timeout, since the request can reach
			// the stub after the click returns.
			assertEquals("stat.videosite.example/datagather.aspx?siteid=3&bcode=videoplay&ext=111_0_0_0_0_45_&refurl=sharehistory",
					VideoSiteStub.received.poll(5, TimeUnit.SECONDS));

			// Starts the player from the very intent the list built, so the extras' keys must
			// match the ones VideoPlayActivity reads.
			VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
			assertEquals("视频111", ((TextView) player.findViewById(R.id.tv_videoplay_name)).getText().toString());
			assertEquals("http://play.videosite.example/111.mp4",
					shadowOf((VideoView) player.findViewById(R.id.vv_videoplay)).getVideoURIString());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void backFinishesTheScreen() {
		ActivityController<ShareRecordActivity> controller = Robolectric.buildActivity(ShareRecordActivity.class).setup();

		controller.get().findViewById(R.id.btn_sharerecord_back).performClick();

		assertTrue(controller.get().isFinishing());
		controller.destroy();
	}
}
