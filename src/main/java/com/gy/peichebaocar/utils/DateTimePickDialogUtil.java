/*
 * Shows a dialog with a date picker and a 24-hour time picker, preset by parsing the initial text,
 * and on confirm writes the chosen moment into the given TextView. The pickers live in fields so
 * the confirm listener reads their values at tap time.
 */
package com.gy.peichebaocar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gy.peichebaocar.peichebaocar.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期时间选择框：以"yyyy年MM月dd日 HH:mm"给出初始时间，选定后以"yyyy-MM-dd HH:mm"写入TextView
 */
public class DateTimePickDialogUtil {
	private final Activity activity;
	private final String initDateTime;
	private DatePicker datePicker;
	private TimePicker timePicker;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		timePicker.setIs24HourView(true);
		// Matches five digit groups split by any non-digit text: a four-digit year, then month,
		// day, hour and minute of one or two digits, so both the Chinese and the dashed form
		// parse; with no match the pickers keep their defaults.
		Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(initDateTime);
		if (m.find()) {
			// DatePicker months start at zero, so one is subtracted here and added back when
			// formatting.
			datePicker.updateDate(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
			timePicker.setCurrentHour(Integer.parseInt(m.group(4)));
			timePicker.setCurrentMinute(Integer.parseInt(m.group(5)));
		}
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(initDateTime).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", datePicker.getYear(),
								datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
					}
				}).setNegativeButton("取消", null).show();
		return dialog;
	}
}
