/*
 * Shows the acknowledgements layout and sets the shared title bar text. The back button's
 * behaviour is left to an AcknowledgementsBackListener that is given this activity.
 */
package com.garvitor.ibody.ui.activity.about;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.AcknowledgementsBackListener;

public class AcknowledgementsActivity extends SportsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_acknowledgements);
        ImageButton backBtn = (ImageButton) findViewById(R.id.layout_title_btn_back);
        // Unlike AboutActivity, back handling is delegated to a separate listener object that
        // holds this activity.
        backBtn.setOnClickListener(new AcknowledgementsBackListener(this));
        TextView acknowledgements = (TextView) findViewById(R.id.layout_title_textview);
        acknowledgements.setText(R.string.about_acknowledgements);
    }

}
