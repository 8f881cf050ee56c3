/*
 * Gives implementing classes such as AppState the event code 11.
 */
package com.elvania.and.pinmyloc.vo;

public interface IAppStates {
	
	public static final int EVENT_SELECT = 11;
}
