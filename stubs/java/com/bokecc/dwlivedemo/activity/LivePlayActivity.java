package com.bokecc.dwlivedemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the CC live demo's live room screen (the live SDK and its rooms can't be had here):
 * a plain screen showing what it was opened with.
 */
public class LivePlayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("直播间\n" + getIntent().getStringExtra("class_type") + "\n讲师: " + getIntent().getStringExtra("name")
                + "\n头像: " + getIntent().getStringExtra("headurl") + "\n封面: " + getIntent().getStringExtra("class_url"));
        setContentView(text);
    }
}
