/*
 * Declares one no-argument callback, adaptertools, whose behaviour implementers supply.
 */
package com.gy.peichebaocar.interfaces;

public interface AdapterTools {

	public void adaptertools();
}
