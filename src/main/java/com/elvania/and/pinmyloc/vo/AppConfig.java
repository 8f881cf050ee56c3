package com.elvania.and.pinmyloc.vo;

/**
 * This class holds the configuration data of application.
 *
 */
public class AppConfig  {

	private int debugMode;
	private int navigationMode = 0;
	
	/**
	 * Stays 0 until set.
	 */
	private int appVersion;
	
	/**
	 * Stays null until set, so callers must handle null.
	 */
	private String trackNameGenerationFormat;
	/**
	 * 0 until a marker image is chosen.
	 */
	private int currentMarkerImageId = 0;
		
	
	/**
	 * A new instance has debugMode 0, which equals DEBUG_MODE_YES, and navigationMode 0, which
	 * equals NAVIGATION_MODE_Point.
	 */
	public AppConfig() {
		debugMode = 0;
		navigationMode = 0;
	}
	
	
	/**
	 * @return the navigationMode
	 */
	public int getNavigationMode() {
		return navigationMode;
	}
	/**
	 * @param navigationMode the navigationMode to set
	 */
	public void setNavigationMode(int navigationMode) {
		this.navigationMode = navigationMode;
	}
	/**
	 * @return the debugMode
	 */
	public int getDebugMode() {
		return debugMode;
	}
	/**
	 * @param debugMode the debugMode to set
	 */
	public void setDebugMode(int debugMode) {
		this.debugMode = debugMode;
	}
	/**
	 * @return the appVersion
	 */
	public int getAppVersion() {
		return appVersion;
	}
	/**
	 * @param appVersion the appVersion to set
	 */
	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}
	/**
	 * @return the trackNameGenerationFormat
	 */
	public String getTrackNameGenerationFormat() {
		return trackNameGenerationFormat;
	}
	/**
	 * @param trackNameGenerationFormat the trackNameGenerationFormat to set
	 */
	public void setTrackNameGenerationFormat(String trackNameGenerationFormat) {
		this.trackNameGenerationFormat = trackNameGenerationFormat;
	}
	
	/**
	 * @return the currentMarkerImageId
	 */
	public int getCurrentMarkerImageId() {
		return currentMarkerImageId;
	}

	/**
	 * @param currentMarkerImageId the currentMarkerImageId to set
	 */
	public void setCurrentMarkerImageId(int currentMarkerImageId) {
		this.currentMarkerImageId = currentMarkerImageId;
	}	
}
