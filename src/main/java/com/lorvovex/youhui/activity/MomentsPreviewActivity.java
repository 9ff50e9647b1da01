/*
 * Opens the image preview on one moment's pictures: onCreate reads the serialized moment and the
 * start index (0 when the intent has none) and passes both to show.
 */
package com.lorvovex.youhui.activity;

import android.os.Bundle;

import com.lorvovex.youhui.model.Moment;

/**
 * The pictures of the moment in "data", starting at "index".
 */
public class MomentsPreviewActivity extends ImagePreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Moment moment = (Moment) getIntent().getSerializableExtra("data");
        show(moment.getPics(), getIntent().getIntExtra("index", 0));
    }
}
