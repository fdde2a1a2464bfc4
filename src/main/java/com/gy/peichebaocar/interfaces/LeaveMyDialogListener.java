/*
 * Implementers receive either the clicked view, or an AddressDialogData paired with an int code.
 */
package com.gy.peichebaocar.interfaces;

import android.view.View;

import com.gy.peichebaocar.entity.AddressDialogData;

/**
 * 弹窗中的点击与地址回调
 *
 */
public interface LeaveMyDialogListener {
	
	public void onDialogClick(View v);
	
	public void getAddress(AddressDialogData data, int code);
	

}
