/*
 * Lets the user pick a date and time at which ads are previewed, or clear that choice. Setting
 * stores the chosen moment in seconds under the "ads_preview_time" preference, and clearing stores
 * 0. Either button then reloads every ad type and shows a toast. The screen title depends on the
 * "type" intent extra.
 */
package com.valsaro.minebex.adspreview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.minebex.android.hbrouter.annotations.Router;
import com.dovar.dtoast.c;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.Calendar;

/**
 * 广告预览设置
 */
@Router(value = {"preview_setting", "obm/preview_setting"},bundleName = "Compat")
public class AdsPreviewSettingActivity extends BaseActivity {

    AdPreviewDatePicker datePicker;
    TimePicker timePicker;
    private String previewType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_activity_ads_preview_setting);
        datePicker = findViewById(R.id.dp_ge_data);
        timePicker = findViewById(R.id.dp_get_time);
        Button btSetNewPreviewTime = findViewById(R.id.bt_set_new_preview_time);
        Button btClearNewPreviewTime = findViewById(R.id.bt_clear_new_preview_time);

        btSetNewPreviewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                // getCurrentHour gives 0 to 23 whatever the picker's display mode, which matches
                // Calendar's hour-of-day field.
                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();

                Calendar calendar = Calendar.getInstance();
                // Seconds are set to 0, but milliseconds left over from getInstance stay until the
                // division below drops them. The calendar uses the device's default time zone.
                calendar.set(year, month, day, hour, minute, 0);
                // Dividing by 1000 stores whole seconds, so for example 90,500 ms becomes 90.
                long time = calendar.getTimeInMillis() / 1000;
                //预览时间设置key
                PreferenceUtils.putLong(MinebexApp.getApplication(), "ads_preview_time", time);
                //发起请求
                MineBexAdsManager.getInstance().loadAds2(MineBexAdsManager.AdsType.All);
                c.a(AdsPreviewSettingActivity.this, "请求时间已设置成功！");
            }
        });
        // Clearing stores 0 rather than removing the key, because 0 is the value this screen uses
        // to mean no preview time.
        btClearNewPreviewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //预览时间设置key
                PreferenceUtils.putLong(MinebexApp.getApplication(), "ads_preview_time", 0L);
                //发起请求
                MineBexAdsManager.getInstance().loadAds2(MineBexAdsManager.AdsType.All);
                c.a(AdsPreviewSettingActivity.this, "请求时间已重置！");
            }
        });
        // Only these two type values change the title, and any other value or none keeps the
        // default.
        previewType = getIntent().getStringExtra("type");
        if("atmosphere_config".equals(previewType)){
            setTitle("首页大促氛围预览");
        } else if("current_atmosphere".equals(previewType)){
            setTitle("首页实时氛围预览");
        }

    }
}
