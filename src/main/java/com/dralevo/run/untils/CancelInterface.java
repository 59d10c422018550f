/*
 * Callback contract with two hooks: one taking a string, one taking no arguments.
 */
package com.dralevo.run.untils;

public interface CancelInterface {
	public void doBack(String str);
	public void doCharge();
}
