/*
 * Declares two JumpData callbacks: one takes an object, the other four place strings.
 */
package com.gy.peichebaocar.interfaces;

public interface ActivityJumpData {
	
	public void JumpData(Object object);
	
	public void JumpData(String startPlace,String startProvince,String endPlace,String endProvince);

}
