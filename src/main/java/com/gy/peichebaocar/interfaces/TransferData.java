/*
 * Single untyped callback; implementers must cast the Object to the type they expect.
 */
package com.gy.peichebaocar.interfaces;

/**
 * 底部弹窗的数据传递
 *
 */
public interface TransferData {

	void setData(Object object);
}
