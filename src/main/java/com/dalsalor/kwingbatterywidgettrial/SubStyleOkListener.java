/*
 * Packs the activity's style type, spinner positions and hue into extras of a result intent,
 * returns it with RESULT_OK and finishes. The extra names use the com.dalsalor.kwingbatterywidget
 * prefix, not this trial package, so any reader must use exactly these strings.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Listener to handle clicks on the style setting activity where OK button is pressed.
 */
class SubStyleOkListener implements View.OnClickListener {
    final SubStyleSetting setting;

    SubStyleOkListener(SubStyleSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        // WidgetConfigure.onActivityResult reads the extras of the sub-setting type it gets back.
        Intent result = new Intent();
        result.putExtra("com.dalsalor.kwingbatterywidget.SubStyleSetting.subSettingType", setting.styleType);
        // The extras carry zero-based positions in the spinners, not the items' contents.
        result.putExtra("com.dalsalor.kwingbatterywidget.SubStyleSetting.innerStyleType", setting.styleSpinner.getSelectedItemPosition());
        result.putExtra("com.dalsalor.kwingbatterywidget.SubStyleSetting.innerDisplayType", setting.displaySpinner.getSelectedItemPosition());
        result.putExtra("com.dalsalor.kwingbatterywidget.SubStyleSetting.outsideStyleType", setting.styleSpinner.getSelectedItemPosition());
        result.putExtra("com.dalsalor.kwingbatterywidget.SubStyleSetting.outsideColorInt", setting.outsideColorHue);
        // setResult must come before finish; if it came after, the result would not reach the
        // caller.
        setting.setResult(Activity.RESULT_OK, result);
        setting.finish();
    }
}
