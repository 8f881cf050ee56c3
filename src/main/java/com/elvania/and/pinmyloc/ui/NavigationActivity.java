/*
 * Shows a trip's saved locations as map markers and, in parking mode, waits for a precise GPS fix
 * to pin a new spot. onResume picks the path. In parking mode it starts a 30-second timer and GPS
 * updates, and either one ends in handleCarParkingEvent. Otherwise NavigationAsynkTask runs
 * fetchLocationData off the UI thread and drawTrackRoute afterwards. drawTrackRoute fills locData,
 * boundsBuilder and startingPostion, which the URL builders, the camera moves and the distance
 * timer read. A shared AppCache flag for the current location, together with the static counter,
 * decides when the camera is fitted to the user's position.
 */
package com.elvania.and.pinmyloc.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elvania.and.common.util.AndroidAppUtil;
import com.elvania.and.common.util.AndroidDialogUtil;
import com.elvania.and.common.util.AppLoggingUtility;
import com.elvania.and.pinmyloc.service.LocationService;
import com.elvania.and.pinmyloc.service.PinMyLocationApplicationService;
import com.elvania.and.pinmyloc.service.TripService;
import com.elvania.and.pinmyloc.util.AndroidAppConstants;
import com.elvania.and.pinmyloc.util.AppCache;
import com.elvania.and.pinmyloc.vo.LocationData;
import com.elvania.pinmyloc.ui.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Screen holding the map, the side drawer, the optional category spinner and two countdown timers;
 * the GPS listener and timers reach the activity's fields directly.
 */
public class NavigationActivity extends FragmentActivity implements AndroidAppConstants, OnMyLocationButtonClickListener, OnMyLocationChangeListener{
    
	private static final String CLASS_ID = "NavigationActivity:";
	/**
	 * Read from the "isHistory" extra; picks which list fetchLocationData loads and whether menu
	 * actions get tripId and the share text.
	 */
	private boolean isHistory=false;
	private boolean isParkingCar=false;
	/**
	 * Set from the "TripId" extra, default 0. A value of -1 turns on the category spinner. A value
	 * above 0 makes the last marker draggable and allows the distance timer. After a successful
	 * park it is replaced by the last active trip id.
	 */
	private int tripId = 0;
	AdViewHandler adViewHandler;
	LatLngBounds.Builder boundsBuilder;
	/**
	 * Copied from latlonglist by fetchLocationData; onPostExecute and getCarLocationURLString test
	 * it instead of the map.
	 */
	int locationListsize=0;
	GoogleMap gMap;
	DecimalFormat decimalFormat;
	/**
	 * Keys become marker titles. Iteration order decides which entry ends up in locData and on the
	 * draggable marker.
	 */
	Map<String,LocationData> latlonglist;
	ProgressDialog progressDialog;
	/**
	 * Origin for the distance timer: the last drawn point, or the position confirmed after a drag.
	 */
	LatLng startingPostion;
	Marker marker=null;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;

	LocationManager locationManager;
	/**
	 * Latest fix from the parking GPS listener; it is what handleCarParkingEvent pins.
	 */
	Location location;
	/**
	 * Latest fix from the map's my-location layer, used by the distance timer and by the parking
	 * listener's camera move.
	 */
	Location myLocation=null;
	TextView txtViewCarDistance;
	/**
	 * Lets the listener skip the selection event the spinner raises when its adapter is first set,
	 * so only a user's choice reloads the list.
	 */
	boolean isCategoryListInitialized = false;
	/**
	 * After drawTrackRoute it holds the last entry drawn; the Open in Maps and Share actions read
	 * it.
	 */
	LocationData locData = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_layout);
        tripId = getIntent().getIntExtra("TripId", 0);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        
        String[] options = getResources().getStringArray(R.array.appOptions);
        DrawerListCustomAdapter mDrawerAdapter = new DrawerListCustomAdapter(this, R.layout.drawerlist_item_layout, options);
        mDrawerList.setAdapter(mDrawerAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        
		// Category mode shows the category button, keeps the drawer locked closed and hides the
		// drawer button.
		if (tripId == -1) {
			findViewById(R.id.imgBtnCategory).setVisibility(View.VISIBLE);
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			findViewById(R.id.btnNavigationDrawer).setVisibility(View.GONE);
			Spinner spinnerCategory = (Spinner) findViewById(R.id.spinnerCategory);
			spinnerCategory.setOnItemSelectedListener(new OnItemSelectedListener() {
	            @Override
	            public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
	               
	            	if (!isCategoryListInitialized ){
	            		isCategoryListInitialized = true;
	            	} else { 
	            		// In case category list is already initialzied.
	            		String selectedCategory = (String) parent.getItemAtPosition(position);
				        if (selectedCategory != null ){
				        	// The reload runs in the background, and the markers are cleared at
				        	// once; drawTrackRoute clears the map again before adding the new
				        	// ones.
				        	NavigationAsynkTask asynkTask = new  NavigationAsynkTask(NavigationActivity.this, selectedCategory);
				        	asynkTask.execute();
				        	gMap.clear();
				        }
	            	}
	                
	            }
	            @Override
	            public void onNothingSelected(AdapterView<?> parent) {}
	        });
			
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.categories, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerCategory.setPrompt("Select Category");
			spinnerCategory.setAdapter(adapter);
		}

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		adViewHandler = new AdViewHandler();
		
		txtViewCarDistance = (TextView) findViewById(R.id.txtViewCarDistance);
		adViewHandler.showAdView(this);
		decimalFormat = new DecimalFormat("#.##");
		
		// Only a warning; setup goes on without a connection.
		if (!AndroidAppUtil.isInternetAvailable(this)) {
			Toast.makeText(this, "Internet connection is not available", Toast.LENGTH_SHORT).show();
		}
		isHistory = getIntent().getBooleanExtra("isHistory",false);
		isParkingCar = getIntent().getBooleanExtra("isParkingCar",false);
		
		// Any exception during map setup is logged and stops the rest of the map setup, but the
		// activity stays open.
		try{
		    gMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			// Restores the map type saved by onClickOfMapViewButton, so the choice survives
			// between screens.
			gMap.setMapType(AppCache.getInstance().getAppState(this).getCurrentSelectedMapType());
			toggleMapTypeButton();
			UiSettings mapUiSettings = gMap.getUiSettings();
			mapUiSettings.setMyLocationButtonEnabled(true);
			mapUiSettings.setZoomControlsEnabled(true);
			mapUiSettings.setAllGesturesEnabled(true);
			mapUiSettings.setScrollGesturesEnabled(true);
			mapUiSettings.setTiltGesturesEnabled(true);
			gMap.setMyLocationEnabled(true);
			gMap.setOnMyLocationButtonClickListener(this);
        	gMap.setOnMyLocationChangeListener(this);
        	
        	// Drag start pauses the distance readout so it does not track a half-moved marker;
        	// drag end asks for confirmation.
        	gMap.setOnMarkerDragListener(new OnMarkerDragListener(){
				@Override
				public void onMarkerDrag(Marker marker) {}
				@Override
				public void onMarkerDragEnd(Marker marker) {
					alertDialogBox(marker);
				}

				@Override
				public void onMarkerDragStart(Marker marker) {
					stopDistaceCalculateTimer();
				}
        	});
        	
        	gMap.setInfoWindowAdapter(new InfoWindowAdapter() {
    		    @Override
    		    public View getInfoWindow(Marker marker) {
    		        // Returning null keeps the default window frame and uses getInfoContents for
    		        // its inside.
    		        return null; 
    		    }

    		    @Override
    		    public View getInfoContents(Marker marker) {

    		        LinearLayout linearLayout = new LinearLayout(NavigationActivity.this);
    		        linearLayout.setLayoutParams(new LayoutParams(
    		                        LayoutParams.FILL_PARENT,
    		                        LayoutParams.FILL_PARENT));
    		        linearLayout.setOrientation(LinearLayout.VERTICAL);

    		        TextView textViewContent = new TextView(NavigationActivity.this);
    		        textViewContent.setLineSpacing(5, 1);
    		        textViewContent.setTextColor(Color.BLACK);
    		        // The title is the latlonglist key the marker was created from.
    		        textViewContent.setText(marker.getTitle());
    		        linearLayout.addView(textViewContent);
    		        return linearLayout;
    		    }
    		});
		}catch (Exception e) {
            AppLoggingUtility.logError(getApplicationContext(), CLASS_ID+e.getMessage());
		}
	}

	@Override
    protected void onResume() {
    	super.onResume();
		this.adViewHandler.onResume();
		// A disabled, missing or outdated Play services shows the fix-it dialog with request code
		// 1 and skips all loading.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		if (resultCode == ConnectionResult.SERVICE_DISABLED
				|| resultCode == ConnectionResult.SERVICE_MISSING
				|| resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				) {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 1);
			dialog.show();
		} else {
	        if(isParkingCar) {
	            progressDialog = new ProgressDialog(this);
	            // Touching outside cancels the dialog, and the cancel listener stops the wait and
	            // closes the screen.
	            progressDialog.setCanceledOnTouchOutside(true);
	            progressDialog.setMessage("Please wait.Getting accurate location !!!");
	            progressDialog.setOnCancelListener(new OnCancelListener() {
	                @Override
	                public void onCancel(DialogInterface dialog) {
	                	if(parkingCountDownTimer!=null){
	                		parkingCountDownTimer.cancel();
	                	}
	                	if(locationManager != null && listener != null) {
	                		locationManager.removeUpdates(listener); 
	                	}
	                	finish();
	                }
	            });
	            progressDialog.show();
	            // The timer bounds the wait to 30 seconds; the listener may finish earlier when a
	            // precise fix arrives.
	            parkingCountDownTimer.start();
	            // Zero minimum time and distance, so every GPS fix reaches the listener.
	            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0, 0f, listener);
	        } else {
	        	// Clearing the flag lets the first onMyLocationChange after loading fit the camera
	        	// to the points and the user.
	        	AppCache.getInstance().getAppState(getApplicationContext()).setCurrentLocationEnabled(false);
	        	NavigationAsynkTask asynkTask = new  NavigationAsynkTask(this, null);
	        	asynkTask.execute();
	        }
			// Keeps the display on while the screen is visible; onPause removes the flag.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    	// Row 0 opens the loaded spot in a maps app. Every other row shares createUrl's text,
	    	// which is empty when nothing has been drawn.
	    	if(position == 0 ) {
	    		onClickOfGoogleMapButton();
	    	} else {
	    		new LocationService(NavigationActivity.this).handleShareCarLocationEvent(createUrl());
	    	}
	    	mDrawerLayout.closeDrawers();    
	    }
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.application_menu, menu);
		return true;
	}
	
	public void onClickOfCategoryButton(View v){
		((Spinner)findViewById(R.id.spinnerCategory)).performClick();
		
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This local shadows the field and is based on tripId, so after a successful park the menu
		// follows the new trip id rather than the intent extra.
		boolean isHistory = (tripId > 0);
		MenuHandler handler = new MenuHandler(this, this);
		return handler.prepareOptionsMenu(menu, isHistory);
		
	}
	
	public void onClickOfAdvanceMenu(View view) {
		openOptionsMenu();
	}
	
	public void onClickOfHomeButton(View v){
		navigateToDashboardActivity();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Outside history mode the handler gets trip 0 and no share text.
		if( ! isHistory)
			new MenuHandler(this, this).handleMenuEvents(item, 0, null);
		else 
			new MenuHandler(this, this).handleMenuEvents(item, tripId, createUrl());
		return true;
	}
	
	/**
	 * Runs on the AsyncTask worker thread, and on the UI thread after a drag is confirmed. It
	 * replaces latlonglist and locationListsize; drawTrackRoute then sets locData from them, which
	 * getCarLocationURLString and createUrl read.
	 */
	private void fetchLocationData(String category){
		if(!isHistory ){
			latlonglist = new LocationService(NavigationActivity.this).getLastLocationList4ActiveTrip(this, category);
		} else {
			latlonglist = new LocationService(NavigationActivity.this).getLastLocationList4Trip(this,tripId, category);
		}
		// Callers check the count from here, and the map is kept for drawTrackRoute.
		locationListsize=latlonglist.size();
	}
	
	/**
	 * Rebuilds all markers from latlonglist, which must be non-null. An empty list returns early
	 * and leaves the map, locData and startingPostion as they were.
	 */
	private void drawTrackRoute(){
		int locationListSize = latlonglist.size();
		if(locationListSize==0){
			return;
		}
		ArrayList<LatLng> listLatlngs = new ArrayList<LatLng>();
		boundsBuilder = new LatLngBounds.Builder();
		gMap.clear();
		Iterator<Entry<String, LocationData>> iterator = latlonglist.entrySet().iterator();
		while (iterator.hasNext()) {
			LatLng points;
			Entry<String, LocationData> thisEntry = iterator.next();
			// Overwritten on each pass, so after the loop locData and marker refer to the last
			// entry.
			locData = thisEntry.getValue();
			points = new LatLng(locData.getLattitude(), locData.getLongitude());
			marker = gMap.addMarker(new MarkerOptions().title(thisEntry.getKey()).position(points));
			listLatlngs.add(points);
			boundsBuilder.include(points);
		} 
		// Only the last marker can be dragged, and only for a saved trip.
		if(tripId>0){
		  marker.setDraggable(true);
		}
		LatLng parkedPosition = new LatLng(locData.getLattitude(), locData.getLongitude());
		// With no user fix yet, zooms to level 15 on the last point; otherwise onMyLocationChange
		// frames the points and the user together.
		if(  	gMap.getMyLocation() == null ){
			gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(parkedPosition, 15));
		}
		startingPostion = parkedPosition; 
	}
	
	@Override
	protected void onPause() {
		adViewHandler.onPause();
        // Cleared so that a resume after a pause loads the list instead of starting a new parking
        // wait.
        isParkingCar=false;
        stopDistaceCalculateTimer();
        // Reset so that the first fix after onResume starts the distance timer again.
        counter=0;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onPause();
	}

	public void showMenuClick(View V) {
		
	}
	
	public void onClickOfMapViewButton(View view) {
		int currentMapType = AppCache.getInstance().getAppState(this).getCurrentSelectedMapType();
		// Only satellite leads to normal; any other stored type, including normal, switches to
		// satellite. The choice is saved for the next screen.
		if (currentMapType == GoogleMap.MAP_TYPE_SATELLITE) {
			gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			AppCache.getInstance().getAppState(this).setCurrentSelectedMapType(GoogleMap.MAP_TYPE_NORMAL);
		} else {
			gMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			AppCache.getInstance().getAppState(this).setCurrentSelectedMapType(GoogleMap.MAP_TYPE_SATELLITE);
		}
		toggleMapTypeButton();
	}
	
	public void toggleMapTypeButton() {
		Button btnMapView = (Button) findViewById(R.id.btnMapView);
		// The label names the type a press will switch to, not the current one.
		if (AppCache.getInstance().getAppState(this).getCurrentSelectedMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
			btnMapView.setText("Map");
		} else {
			btnMapView.setText("Satellite");
		}
	}
	
	protected void navigateToDashboardActivity(){
		Intent intent = new Intent(this, PinMyLocationDashboard.class);
        // CLEAR_TOP reuses a dashboard already in the back stack and removes the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		stopDistaceCalculateTimer();
        counter=0;
	}
	/**
	 * Static, so it is shared by every instance of this screen. It is reset to 0 in onPause,
	 * onBackPressed and onDestroy.
	 */
	static int counter = 0;
	@Override
	public boolean onMyLocationButtonClick() {
		// Each press flips the flag. From off: the camera fits all points with 80px padding, the
		// flag turns on, and true is returned so the map skips its own move. From on: the flag
		// turns off and false lets the map center on the user. Presses thus alternate between the
		// two views.
		if(!AppCache.getInstance().getAppState(getApplicationContext()).isCurrentLocationEnabled() && boundsBuilder != null) {
			gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 80));
		}
		boolean isCurrentLocation = AppCache.getInstance().getAppState(getApplicationContext()).isCurrentLocationEnabled();
		AppCache.getInstance().getAppState(getApplicationContext()).setCurrentLocationEnabled(!isCurrentLocation);
		return AppCache.getInstance().getAppState(getApplicationContext()).isCurrentLocationEnabled();
	}
	
	
	@Override
	public void onMyLocationChange(Location location) {
		// Stored on every fix, even when the block below does nothing.
		myLocation=location;
		try{
			// Fires only for the first fix after locations are drawn, and only while the flag is off.
			// The flag is then turned on and counter becomes nonzero, so later fixes leave the
			// camera alone.
			if(latlonglist != null && boundsBuilder != null && counter == 0 && !AppCache.getInstance().getAppState(
					getApplicationContext()).isCurrentLocationEnabled() && latlonglist.size() != 0){
				AppCache.getInstance().getAppState(getApplicationContext()).setCurrentLocationEnabled(true);
				LatLng currentLoc = new LatLng(location.getLatitude(), location.getLongitude());
				boundsBuilder.include(currentLoc);
                // Padding is 50px here and 80px in onMyLocationButtonClick.
                gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));	
                startDistaceCalculateTimer();
	        	counter++;
			}
		}catch(Exception e){
			
		}
	}

	/**
	 * Not cancelable, so the user has to choose YES or NO and the distance timer is always
	 * restarted either way.
	 */
	private void alertDialogBox(final Marker marker) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to change location?")
				.setCancelable(false)
				.setPositiveButton("YES",new OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {		  		      
						// The new position is saved and becomes the distance origin before the
						// list is reloaded and redrawn, which also sets locData for Open in Maps
						// and Share.
						new LocationService(NavigationActivity.this).change_CarParkingLocation(marker.getPosition(), tripId); 
						startingPostion = marker.getPosition();
						fetchLocationData(null);
						drawTrackRoute();
						startDistaceCalculateTimer();
					}
				})
				.setNegativeButton("NO", new OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// NO moves the marker back to the last confirmed spot; the stored location
						// is left as it was.
						if(startingPostion!=null){
							marker.setPosition(startingPostion);
						}
						startDistaceCalculateTimer();
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.setTitle(getResources().getString(R.string.app_name)+" !!");
		alert.show();
	}

	/**
	 * Loads the list on a worker thread and draws on the UI thread. A null category is passed
	 * through to the service unchanged.
	 */
	class NavigationAsynkTask extends AsyncTask<Void, Void, Void>{
		Context ctx;
		ProgressDialog pDialog =null;
		String category = null;
		public NavigationAsynkTask(Context context, String tripcat) {
			ctx = context;
			category = tripcat;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ctx);
			pDialog.setCanceledOnTouchOutside(true);
	        pDialog.setMessage("Please wait.Getting locations!!!");
	        // The cancel listener does nothing, so cancelling only hides the dialog and the load
	        // still finishes and draws.
	        pDialog.setOnCancelListener(new OnCancelListener() {
	            @Override
	            public void onCancel(DialogInterface dialog) {
	            }
	        });
	        pDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			fetchLocationData(category);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// An empty result leaves the map unchanged, but the dialog is still dismissed.
			if(latlonglist!=null && locationListsize>0){
		     drawTrackRoute();
		     // In category mode the camera is fitted after every reload, because
		     // onMyLocationChange frames the map only once per visit.
		     if(tripId < 0){
		    	 gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));
		     }
			}
			pDialog.dismiss();
		}
	}
	
	public void onClickOfGoogleMapButton() {
		String urlString = getCarLocationURLString();
		if(urlString!=null){
			Uri uri = Uri.parse(urlString);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
	
	public void onClickOfNavigationDrawerButton(View v) {
		if(!mDrawerLayout.isDrawerOpen(mDrawerList)) {
			mDrawerLayout.openDrawer(mDrawerList);
		}
	}
	
	/**
	 * Builds a geo URI for locData, or returns null when nothing is loaded so the drawer action
	 * does nothing. Example: latitude 12.5 and longitude 77.25 give
	 * "geo:12.5,77.25?q=12.5%2C77.25()&z=25", because Uri.encode turns the comma into %2C and
	 * leaves the parentheses as they are.
	 */
	public String getCarLocationURLString() {
		String uriString = null;
		if (locationListsize > 0 && locData != null ) {
			// params comes from the point selected
			double latitude = locData.getLattitude();
			double longitude = locData.getLongitude();
			String label = "";
			String uriBegin = "geo:" + latitude + "," + longitude;
			String query = latitude + "," + longitude + "(" + label + ")";
			String encodedQuery = Uri.encode(query);
			uriString = uriBegin + "?q=" + encodedQuery + "&z=25";
		}
		return uriString;
	}
	
	/**
	 * Returns an empty string rather than null when nothing has been drawn. Otherwise it returns
	 * "Location Info: " followed by a maps query link built from latitude,longitude.
	 */
	public String createUrl() {
		String url = "";
		if ( locData != null ) {
			url = "Location Info: http://maps.google.com/maps?q=" + locData.getLattitude() + ","+ locData.getLongitude();
		}
		return url;
	}
	
	/**
	 * Reached from the timeout or from a precise fix. It pins location, the last GPS fix, whatever
	 * its accuracy.
	 */
	private void handleCarParkingEvent() {
		boolean isCarParked = new PinMyLocationApplicationService(this).handleCarParkEvent(location);
		if (progressDialog != null)
			progressDialog.dismiss();
		if (isCarParked) {
			Toast.makeText(getApplicationContext(), "Location is marked", Toast.LENGTH_SHORT).show();
			// The new trip becomes the current one. The tag dialog returns through
			// onActivityResult with ACTIVITY_RESULT_MODIFY_TRIP_TAG, and the list is reloaded to
			// show the pinned spot.
			tripId = new TripService(this).getLastActiveTripId();
    		new AndroidDialogUtil(this).inputDialog(this.getResources().getString(
    				R.string.captionEnterDeviceTag), "", this, ACTIVITY_RESULT_MODIFY_TRIP_TAG, true, true);
            AppCache.getInstance().getAppState(getApplicationContext()).setCurrentLocationEnabled(false);
            NavigationAsynkTask asynkTask = new  NavigationAsynkTask(this, null);
            asynkTask.execute();
		} else {
			// If nothing was pinned the screen closes.
			finish();
		}
	}
	
	/**
	 * Timeout for the parking wait: 30 seconds, and its ticks do nothing. When it ends, GPS
	 * updates stop and the best fix so far is pinned.
	 */
	CountDownTimer parkingCountDownTimer = new CountDownTimer(30000, 5000) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
        	if(locationManager != null && listener != null) {
        		locationManager.removeUpdates(listener);
            }
            handleCarParkingEvent();
        }
    };
    
    LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newlocation) {
            location = newlocation;//to be used in above method
            // Accuracy is in metres, so only a fix better than 10 m ends the wait early. Worse
            // fixes move the camera to the map's own last fix instead.
            if ( newlocation.getAccuracy() < 10 ) {
            	locationManager.removeUpdates(listener);
            	if (parkingCountDownTimer!=null) {
  			  		parkingCountDownTimer.cancel();      // cancel timeout timer
            	}
            	handleCarParkingEvent();
            } else if (myLocation != null){
            	LatLngBounds.Builder  tempboundsBuilder = new LatLngBounds.Builder();
            	LatLng points = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            	tempboundsBuilder.include(points);
	            gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(tempboundsBuilder.build(), 50));
            }
        }

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}

		@Override
		public void onProviderEnabled(String provider) {
			
		}

		@Override
		public void onProviderDisabled(String provider) {
			
		}
    };
    
    @Override
    protected void onDestroy() {
        // With the list cleared, a late onMyLocationChange fails its first check and leaves the
        // camera alone.
        this.latlonglist=null;
        counter = 0;
        
        stopDistaceCalculateTimer();
        
        adViewHandler.destroyAdView(this);
		adViewHandler = null;
		
		if ( locationManager != null && listener != null){
			locationManager.removeUpdates(listener);
		}
		locationManager = null;
		// Cancelled so that it cannot pin a spot after destroy, then nulled so the null checks in
		// the dialog cancel listener skip it.
		if(parkingCountDownTimer!=null){
			parkingCountDownTimer.cancel();
		}
		parkingCountDownTimer = null;
		
		super.onDestroy();
		System.gc();
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Renames the trip and sets its category from the dialog's "InputText" and "Category"
		// extras, using the tripId set when the car was parked.
		if ( requestCode == ACTIVITY_RESULT_MODIFY_TRIP_TAG && resultCode == RESULT_OK ){
			TripService tripService = new TripService(this);
			tripService.renameTrip(tripId, data.getStringExtra("InputText"));
			new TripService(this).update_TripCategory(tripId, data.getStringExtra("Category"));
		}
	}

	

	/**
	 * Runs in 60-second rounds with 5-second ticks, and onFinish starts a new round, so it keeps
	 * running until stopDistaceCalculateTimer cancels it.
	 */
	CountDownTimer carDistanceUpdatesTimer = new CountDownTimer(60000, 5000) {
        public void onTick(long millisUntilFinished) {
        	// updates the car's current distance every 5 seconds
        	if(myLocation!=null && startingPostion!=null) {
        		float carDistance = AndroidAppUtil.calculateDistance(NavigationActivity.this, myLocation, startingPostion);
        		// "#.##" keeps at most two decimals: 123.456 shows as "123.46 m away" and 12.0 as
        		// "12 m away".
        		txtViewCarDistance.setText(decimalFormat.format(carDistance) + " m away");
        	}
        }
        public void onFinish(){
        	start();
        }
    };
    
    public void startDistaceCalculateTimer(){
    	// Only saved trips (tripId > 0) get the readout; in category mode or with no trip the text
    	// view stays hidden.
    	if(carDistanceUpdatesTimer != null && tripId > 0){
    		carDistanceUpdatesTimer.start();
    		txtViewCarDistance.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Cancels the timer but leaves the distance text visible with its last value.
     */
    public void stopDistaceCalculateTimer(){
    	if(carDistanceUpdatesTimer != null){
    		carDistanceUpdatesTimer.cancel();
    	}
    }
}
