package com.gy.peichebaocar.interfaces;

import android.view.View;

import com.gy.peichebaocar.entity.AddressDialgoData;

/**
 * 弹窗中的点击与地址回调
 *
 */
public interface LeaveMyDialogListener {
	
	public void onDialogClick(View v);
	
	public void getAddress(AddressDialgoData data, int code);
	

}
