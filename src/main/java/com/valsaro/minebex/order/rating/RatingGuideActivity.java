/*
 * Shows an intro page for rating a free trial. Its button reuses the incoming intent, adds
 * is_zero_go=true, opens RatingActivity with it and finishes itself so that back does not return
 * here.
 */
package com.valsaro.minebex.order.rating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;

public class RatingGuideActivity extends BaseActivity {
    private Button ratingButton;
    private TextView ruleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_guide);
        setTitle("免费试用评价");

        ruleView = findViewById(R.id.tv_rule);
        ratingButton = findViewById(R.id.btn_rating);

        ruleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        ratingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reusing getIntent keeps every extra the caller passed, so RatingActivity
                // receives them along with the new flag.
                Intent intent = getIntent();
                intent.putExtra("is_zero_go", true);
                intent.setClass(RatingGuideActivity.this, RatingActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
