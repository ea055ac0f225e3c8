/*
 * Lists the exercise types supplied by SportTypeAdapter and marks a tapped row with a check icon;
 * the title back button is handled by BackClickListener. The chosen type exists only as icon
 * visibility on the row views.
 */
package com.garvitor.ibody.ui.activity.exercise;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.BackClickListener;
import unnamed.SportTypeAdapter;

public class ExerciseTypeActivity extends SportsBaseActivity implements AdapterView.OnItemClickListener {
    private ListView typeList;

    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_exercise_type);

        typeList = (ListView) findViewById(R.id.layout_sport_types);
        SportTypeAdapter adapter = new SportTypeAdapter(this);
        typeList.setAdapter(adapter);
        typeList.setOnItemClickListener(this);

        backButton = (ImageButton) findViewById(R.id.img_title_btn_back);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView typeNameView = (TextView) view.findViewById(R.id.txt_sport_type);
        CharSequence typeName = typeNameView.getText();
        String msg = "selected type = " + typeName;

        // getChildCount covers only the row views currently attached to the list, so the loop
        // hides the check icon on each visible row and then shows it on the tapped one; the order
        // matters because the tapped view is also one of those children.
        int count = parent.getChildCount();
        ImageView iconView;
        View child;
        for (int i = 0; i < count; i++) {
            child = parent.getChildAt(i);
            iconView = (ImageView) child.findViewById(R.id.img_sport_checked);
            iconView.setVisibility(View.INVISIBLE);
        }
        iconView = (ImageView) view.findViewById(R.id.img_sport_checked);
        iconView.setVisibility(View.VISIBLE);
    }
}
