/*
 * Holds mutable application values, a map type, an active trip id and three flags, which AppCache
 * keeps as one shared copy loaded through AppService.
 */
package com.elvania.and.pinmyloc.vo;

/**
 * 
 * This holds the state of application.
 *
 */
public class AppState implements IAppStates {
	
	/**
	 * This field is package-private and has no initializer, so it and activeTripId start at 0
	 * until set.
	 */
	int currentSelectedMapType;
	private int activeTripId;
	/**
	 * Only this flag starts true; the other two flags start false.
	 */
	private boolean isNormalReportMode = true;
	private boolean isOsBelowJellyBean = false;
	private boolean currentLocationEnabled = false;
	
	
	public int getCurrentSelectedMapType() {
		return currentSelectedMapType;
	}
	public void setCurrentSelectedMapType(int currentSelectedMapType) {
		this.currentSelectedMapType = currentSelectedMapType;
	}
	public int getActiveTripId() {
		return activeTripId;
	}
	public void setActiveTripId(int tripId) {
		this.activeTripId = tripId;
	}
	public boolean isNormalReportMode() {
		return isNormalReportMode;
	}
	public void setNormalReportMode(boolean isNormalReportMode) {
		this.isNormalReportMode = isNormalReportMode;
	}
	public boolean isOsBelowJellyBean() {
		return isOsBelowJellyBean;
	}
	public void setOsBelowJellyBean(boolean isOsBelowJellyBean) {
		this.isOsBelowJellyBean = isOsBelowJellyBean;
	}
	public boolean isCurrentLocationEnabled() {
		return currentLocationEnabled;
	}
	public void setCurrentLocationEnabled(boolean currentLocationEnabled) {
		this.currentLocationEnabled = currentLocationEnabled;
	}
	
	
}
