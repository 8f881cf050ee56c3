/*
 * Keeps one process-wide holder that lazily gets the default Bluetooth adapter and loads AppState
 * and AppConfig through AppService on first request. The setters swap the cached objects, and the
 * reset methods clear them so the next get reloads.
 */
package com.elvania.and.pinmyloc.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.elvania.and.pinmyloc.service.AppService;
import com.elvania.and.pinmyloc.vo.AppConfig;
import com.elvania.and.pinmyloc.vo.AppState;

public class AppCache {
    
	private BluetoothAdapter bluetooth = null;
	public static AppCache instance;     
	private AppState appState = null;    
	private AppConfig appConfig = null;
	
	public static AppCache getInstance() {
		if(instance == null)
			instance = new AppCache();
		
		return instance;
	}
		
	public BluetoothAdapter getBluetoothAdapter() {
		if(bluetooth == null)
			bluetooth = BluetoothAdapter.getDefaultAdapter();
			
		return bluetooth;
	}	
	
	public AppState getAppState(Context ctx) {
		if(appState == null)
			appState = AppService.getAppState(ctx);
		return appState;
	}	
	
	public void setAppState(AppState newAppState){
		appState = newAppState;
	}
	
	public void resetAppState() {
		appState = null;
	}
	
	public AppConfig getAppConfig(Context ctx) {
		if(appConfig == null)
			appConfig = AppService.getAppConfigs(ctx);
		return appConfig;
	}	
	
	public void setAppConfig(AppConfig newAppConfig){
		appConfig = newAppConfig;
	}	
	
	public void resetAppConfig() {
		appConfig = null;
	}	
	
}
