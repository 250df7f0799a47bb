package com.lorvono.taiwandramacamera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the preset subtitles. A pick is handed to the editor through MyApplicationActivity and
 * the screen closes; the editor draws it when it resumes.
 */
public class Subtitle2Activity extends Activity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_subtitle2);

		final String[] subtitles = getResources().getStringArray(R.array.subtitle_array);
		listView = findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, subtitles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyApplicationActivity MyApplication = (MyApplicationActivity) getApplicationContext();
				MyApplication.setSubtitle(subtitles[position]);
				// The editor only takes a subtitle whose index differs from the one it applied last,
				// and that starts at 1 (the back dialog resets to 1, a save to 0). Counting up from
				// at least 1 makes every pick new, also the same line picked again.
				MyApplication.setSubtitleIndex(Math.max(MyApplication.getSubtitleIndex(), 1) + 1);
				finish();
			}
		});
	}
}
