/*
 * Single callback taking an int code; implementers decide what each code opens.
 */
package com.gy.peichebaocar.interfaces;

/**
 * 点击item跳转到下一个页面
 *
 */
public interface OtherTools {

	public void Jump(int code);
}
