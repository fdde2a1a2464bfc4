/*
 * Shows a titleless dialog with a phone number, where confirm dismisses it and has the
 * BaseActivity call the number, and cancel only dismisses it; the shown dialog is returned.
 */
package com.gy.peichebaocar.utils;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.peichebaocar.R;

/**
 * 联系客服的拨号确认框
 */
public class PhoneDialogUtil {
	public static Dialog connection(final BaseActivity activity, final String tel) {
		final Dialog dialog = new Dialog(activity);
		// requestWindowFeature must come before setContentView, which is called only after the
		// buttons are wired.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_connectionservice, null);
		((TextView) view.findViewById(R.id.textview_phonenum_connectionservices)).setText(tel);
		view.findViewById(R.id.but_dialog_confirm_connectionservices).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// tel is the same text shown in the dialog.
				activity.callphonenumber(tel);
			}
		});
		view.findViewById(R.id.but_dialog_cancel_connectionservices).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}
}
