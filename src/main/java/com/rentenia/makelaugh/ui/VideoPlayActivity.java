/*
 * Reads videoname and videourl from the launching intent's extras, shows the name and starts
 * playing the URL as soon as the screen is created.
 */
package com.rentenia.makelaugh.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.rentenia.makelaugh.R;

/**
 * Shows the name of the video handed in by the starting intent and plays its videourl.
 */
public class VideoPlayActivity extends SquareDanceActivity {
	TextView tv_videoplay_name;
	VideoView vv_videoplay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.videoplay);

		// The starting intent must carry both extras; with no extras at all, bundle is null and
		// the lines below throw.
		Bundle bundle = getIntent().getExtras();
		tv_videoplay_name = findViewById(R.id.tv_videoplay_name);
		vv_videoplay = findViewById(R.id.vv_videoplay);
		tv_videoplay_name.setText(bundle.getString("videoname"));
		vv_videoplay.setVideoURI(Uri.parse(bundle.getString("videourl")));
		vv_videoplay.start();
	}
}
