/*
 * Lets the user pick a place on a Google map, by panning or by a typed search, name it, and save
 * it as a safe zone for chosen family members. When the view is created, a background task loads
 * the user's family members from the Parse class FamilyUsers into subscribers and shows them
 * through MembersAdapter. Each camera move stores the map center in latitude and longitude and
 * shows its reverse-geocoded address. Saving reads the selection back from MembersAdapter's static
 * state and sends one CreateGeofenceRequest for each member flagged for arrive or leave. It also
 * records each one in the local database, then replaces this screen with SafeZonesFragment. When
 * the view is destroyed, the map fragment is removed and both member lists are emptied.
 */
package com.zallalor.emergencyapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.adapter.MembersAdapter;
import com.zallalor.emergencyapp.model.Credentials;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.UserProfile;
import com.zallalor.emergencyapp.fragments.SafeZonesFragment;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AddSafeZoneFragment extends Fragment 
{
	/**
	 * Static, so the inflated view outlives a single fragment instance; onCreateView detaches it
	 * from any old parent before inflating again, and if inflation throws InflateException the
	 * previous, now parentless view is the one that gets used.
	 */
	private static View rootView;
	ProgressDialog progressDialog;
	com.google.android.gms.maps.GoogleMap map;
	LatLng selectedLatLng;
	/**
	 * Written by the camera listener on every camera move and read by the save handler, so a saved
	 * zone sits at the map center; it stays 0.0 until the camera first reports a change.
	 */
	double latitude;
	double longitude;

	EditText searchInput;
	EditText zoneNameInput;
	ListView membersListView;
	
	Button searchButton;
	Button saveButton;
	OnSafeZoneAddedListener listener;
	
	/**
	 * Filled by LoadFamilyUsersTask in the background, handed to MembersAdapter in onPostExecute,
	 * and emptied in onDestroyView, so each new view loads into an empty list.
	 */
	List<Credentials> subscribers = new ArrayList<Credentials>();
	List<com.google.android.gms.location.Geofence> geofences = new ArrayList<com.google.android.gms.location.Geofence>();
	List<UserProfile> safeZoneList;
	
	TextView addressText;
	
	SharedPreferences prefs;
	
	private SupportMapFragment mapFragment;
	
    public interface OnSafeZoneAddedListener
	{
	}

	@Override
	public void onAttach(Context context) 
	{
		super.onAttach(context);
	}
	

	/**
	 * Gives the list a fixed height equal to all its rows plus the dividers between them. For
	 * example, 3 rows of 100px with a 2px divider give 300 + 2 × (3 − 1) = 304px. The only caller
	 * in this class calls it when there is at least one row, so the divider term is never negative
	 * there. Any failure is only printed.
	 */
	public static void setListViewHeight(ListView listView) 
	{
	    try 
	    {
	        ListAdapter listAdapter = listView.getAdapter();
	        if (listAdapter != null) 
	        {
	            int height = 0;
	            // Rows are measured at most as wide as the list and with unlimited height, so each
	            // one reports its natural height.
	            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
	            for (int i = 0; i < listAdapter.getCount(); i++) 
	            {
	                View listItem = listAdapter.getView(i, null, listView);
	                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
	                height += listItem.getMeasuredHeight();
	            }
	            ViewGroup.LayoutParams lp = listView.getLayoutParams();
	            lp.height = height + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	            listView.setLayoutParams(lp);
	            listView.requestLayout();
	        }
	    } 
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    }		
	}

	
	/**
	 * Returns false rather than throwing when anything in the lookup fails, for example when the
	 * fragment has no activity, so callers treat that as offline.
	 */
	private boolean isNetworkAvailable() {
	    try
	    {
	    	ConnectivityManager connectivityManager 
	    	= (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    	NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	    }
		catch(Exception e)
		{
			Log.d("AddNewMember", "isNetworkAvailable()    exception occured");
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		if (rootView != null) 
        {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try 
        {
            rootView = inflater.inflate(R.layout.fragment_add_new_safe_zone, container, false);
        } 
        catch (InflateException e) 
        {
        	e.printStackTrace();
        }		
		
		addressText = (TextView) rootView.findViewById(R.id.textViewSafeZoneAddress);
		zoneNameInput = (EditText) rootView.findViewById(R.id.editTextSafeZoneName);
		membersListView = (ListView) rootView.findViewById(R.id.listViewAddNewSafeZone);
		saveButton = (Button) rootView.findViewById(R.id.buttonSaveSafeZone);
		// The map lives in a child container of this layout, and the lookup goes through the
		// fragment manager that the transaction below also uses.
		mapFragment = ((SupportMapFragment) getFragmentManager().findFragmentById(R.id.mapDialogBoxAddSafeZone));
		searchButton = (Button) rootView.findViewById(R.id.buttonSelectLocSearch);
		searchInput = (EditText) rootView.findViewById(R.id.editTextSearchLoc);
		
		// The map fragment is looked up first in the manager it is added to, so a recreated
		// fragment does not add a second map into the same container.
		if(mapFragment == null)
		{
			  FragmentTransaction transaction = getFragmentManager().beginTransaction();
			  // Create new fragment
			  mapFragment = SupportMapFragment.newInstance();
			  transaction.replace(R.id.mapDialogBoxAddSafeZone, mapFragment).commit();
		}
		
		
		if(mapFragment != null)
		{
			mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback()
			{
				@Override
				public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap)
				{
					if(googleMap != null)
					{
						googleMap.getUiSettings().b(true);
						googleMap.getUiSettings().a(true);
						// The map is stored in a field only once it is ready, so the search
						// button's camera moves rely on this callback having run first.
						map = googleMap;
						map.setMyLocationEnabled(true);
						
						map.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback() 
						{
							
							@Override
							public void onMapLoaded() 
							{
								Log.d("SafeZone", "OnMapLoadedCallBack ...center poition : " + map.getCameraPosition().target.toString());
							}
						});
						
						// Moves from panning and from the search button's moveCamera both land
						// here, so the address label always follows the current map center.
						map.setOnCameraChangeListener(new com.google.android.gms.maps.GoogleMap.OnCameraChangeListener() 
						{
							
							@Override
							public void onCameraChange(CameraPosition cameraPosition) 
							{
								Log.d("SafeZone", "OnCameraChangeListener ...center poition : " + cameraPosition.target.toString());
								//get address of LatLng
								latitude = cameraPosition.target.latitude;
								longitude = cameraPosition.target.longitude;
								String address = getAddressFromLatLng(new LatLng(latitude, longitude));
								Log.d("SafeZone", "OnCameraChangeListener ...address : " + address);
								if(address != null)
								{
									addressText.setText(address);
									
									// getAddressFromLatLng returns the literal text "null" when
									// geocoding throws, and this turns that into an empty label; a
									// real null result leaves the label unchanged.
									if(address.equalsIgnoreCase("null"))
									{
									   addressText.setText("");
									}
								}
							}
						});
						
						
					}
				}
			});
		}
		
		
		// Load family users from the server
		if(isNetworkAvailable())
		{
			new LoadFamilyUsersTask().execute();
		}
		else
		{
			Toast.makeText(getActivity(), "You are not connected to internet", Toast.LENGTH_SHORT).show();
		}
		
		saveButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				safeZoneList = MembersAdapter.getSafeZones();
				boolean updated = MembersAdapter.changed;
				List<Boolean> usersSelected = MembersAdapter.checkedStates;
				
				Log.d("SafeZone", "boolean usersSelected size =  : " +usersSelected.size());
				Log.d("SafeZone", "boolean usersSelected contains true  =  : " + usersSelected.contains(true));
						
				// The save runs only when online, at least one MembersAdapter checked state is
				// true, and the zone name is not empty, in that order; each failed check only
				// shows a toast.
				if(isNetworkAvailable())
				{
					if(usersSelected.contains(true) == true)
					{
						Log.d("SafeZone", "safeZoneList size =  : " +safeZoneList.size());
						Log.d("SafeZone", "subscribersList size =  : " +subscribers.size());
						
						// Only logs each member's arrive and leave values; nothing is changed.
						for(int i=0; i<safeZoneList.size(); i++)
						{
							String isArrive = safeZoneList.get(i).getArrive();
							String isLeave = safeZoneList.get(i).getLeave();
							Log.d("SafeZone", "isArrive =  :  " +safeZoneList.get(i).getUserName() +" : "+isArrive);
							Log.d("SafeZone", "iaLeave =   =  : " +safeZoneList.get(i).getUserName()+" : "+isLeave);
						}
						Log.d("SafeZone", "lat  =  : " +latitude);
						Log.d("SafeZone", "lng  =  : " +longitude);
						
						
						String zone_name = zoneNameInput.getText().toString();
						if (zone_name.equals("")) 
						{
							Toast.makeText(getActivity(), "Please enter zone name", Toast.LENGTH_SHORT).show();
							zoneNameInput.requestFocus();
						} 
						else 
						{
							String address = addressText.getText().toString();
							
							Log.d("SafeZone", "zoneName  =  : " +zone_name);
							Log.d("SafeZone", "address  =  : " +address);
							// The creator's name comes from default shared preferences under
							// "name" and may be null if that key was never stored.
							String createdBy = prefs.getString("name", null);
							Log.d("SafeZone", "createdBy  =  : " +createdBy);
							
							try 
							{
								for (int i = 0; i < safeZoneList.size(); i++) 
								{
									String token = safeZoneList.get(i).getToken();
									
									Log.d("SafeZone", "userName   =  : " +safeZoneList.get(i).getUserName());
									Log.d("SafeZone", "token   =  : " +token);
									
									// Members with neither the arrive nor the leave flag set get
									// no geofence.
									if(!"true".equals(safeZoneList.get(i).getArrive()) && !"true".equals(safeZoneList.get(i).getLeave()))
									{
										Log.d("SafeZone", "zoneName  = : " + zone_name + " isArrive and IsLeave are null or false");
										continue;
									}
									else
									{
										// zone_name was read before the loop, so clearing the
										// field here does not change the name used for later
										// members; it is cleared only if at least one member
										// qualifies.
										zoneNameInput.setText("");
										
										// random UUID for geofence id
										String geofenceId = UUID.randomUUID().toString();
										
										// The same UUID goes to the server request and to the
										// local row, so the two records share an id.
										createGeofence(geofenceId, createdBy, safeZoneList.get(i).getUserName(), safeZoneList.get(i).getContact(), latitude, longitude, address, zone_name);
										
										Toast.makeText(getActivity(), "SafeZone Created", Toast.LENGTH_SHORT).show();
										
										// register in local DB
										DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
										UserProfile userProfile = new UserProfile();
										userProfile.setGeofenceId(geofenceId);
										userProfile.setCreatedBy(createdBy);
										userProfile.setUserName(safeZoneList.get(i).getUserName());
										userProfile.setLatitude(latitude);
										userProfile.setLongitude(longitude);
										userProfile.setAddress(address);
										userProfile.setZoneName(zone_name);
										userProfile.setActive("true");
										long j = dbHelper.insertSafeZone(userProfile);

			
										// insertSafeZone's result is only logged: a value above
										// zero counts as inserted, and a failed insert does not
										// stop the loop or the navigation.
										if (j > 0) 
										{
											Log.d("SafeZone", "AddNewSafeZoneFragment    : safeZone record inserted to DB   j = " + j);
										}
										else
										{
											Log.d("SafeZone", "AddNewSafeZoneFragment    :failed to insert safeZone record to DB   j= " + j);
										}
									}
									 
								}
								
								// This runs after the loop even when no member had a flag set, so
								// the user lands on the zone list whether or not anything was
								// saved.
								SafeZonesFragment safeZonesFragment = new SafeZonesFragment();
								FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
								transaction.replace(R.id.containerView, safeZonesFragment);
								transaction.addToBackStack(null);
								transaction.commit();
								
							} 
							catch (Exception e) 
							{
								Log.d("SafeZone", "AddNewSafeZoneFragment   Exception Occured    :" +e);
							}
							
						}
									
					}
					else
					{
						Toast.makeText(getActivity(), "You haven't added any users yet....Plz Select user from list", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(getActivity(), "You are not connected to internet", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		saveButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && v.isInTouchMode()) 
				{
					// A tap that gives the button focus also clicks it; focus moved onto it with
					// a keyboard or D-pad does not save.
					v.performClick();
				}				
			}
		});
		
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				String searchLoc = searchInput.getText().toString();
				if(searchLoc != null & !searchLoc.equals(""))
				{
					// Geocoding runs on the UI thread here, so the dialog is dismissed on both the
					// success path and the failure path.
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setMessage("searching for location...");
					progressDialog.show();
					Geocoder geocoder = new Geocoder(getActivity().getApplicationContext());
					Address address;
					try
					{
						// At most one match is requested; an empty result makes get(0) throw,
						// which lands in the catch and shows "Location Not Found".
						address = geocoder.getFromLocationName(searchLoc, 1).get(0);
						selectedLatLng = new LatLng(address.getLatitude(), address.getLongitude());
						Log.d("Location", "geocoder address LatLng  " + selectedLatLng.toString());
						map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(selectedLatLng));

						// The camera is placed on the match at zoom 14. That fires the camera
						// listener, which fills latitude, longitude and the address label for the
						// save.
						map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(selectedLatLng, 14.0F));
						map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(14.0F), 2000, null);
						
						progressDialog.dismiss();
					} 
					catch (Exception e)
					{
						progressDialog.dismiss();
						e.printStackTrace();
						Log.d("Location", "geocoder address not found..." + e);
						Toast.makeText(getActivity(), "Location Not Found...try again", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(getActivity(), "Please Enter Location", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
        return rootView;
	}


	public String getAddressFromLatLng(LatLng latLongCordinate) 
    {

		Double lat = latLongCordinate.latitude, lon = latLongCordinate.longitude;
		Geocoder geocoder = new Geocoder(getActivity().getApplicationContext(), Locale.ENGLISH);
		String addressLine = null;
		List<Address> addresses = null;
		Address returnAddress;
		try 
		{
			addresses = geocoder.getFromLocation(lat, lon, 1); // 1 represents max locations
			System.out.println("addresses : " + addresses);
			if (addresses != null) 
			{
				returnAddress = addresses.get(0);

				StringBuilder address = new StringBuilder();
				// getMaxAddressLineIndex is inclusive; a value of -1 skips the loop and leaves
				// fullAddress empty.
				for (int i = 0; i <= returnAddress.getMaxAddressLineIndex(); i++) 
				{
					address.append(returnAddress.getAddressLine(i)).append("\n");
				}
				String fullAddress = address.toString();
				
				addressLine = addresses.get(0).getAddressLine(0);
				
				System.out.println("addressLine : " + addressLine);
				// prefer the joined address lines when there are any
				if(!fullAddress.equals(""))
				{
					addressLine = fullAddress;
				}
			}
		} 
		catch (Exception e) 
		{
			addressLine = "null";
			e.printStackTrace();
		}
		return addressLine;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Read here, before onCreateView runs, because both the save handler ("name") and the
		// family query ("contact") use these preferences.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
		// Clears both MainActivity static flags whenever this fragment is created.
		MainActivity.exitOnBack = false;
		MainActivity.inSafeZoneMode = false;
		
    }
	
	
	
	public void setListener(OnSafeZoneAddedListener listener) 
	{
		this.listener = listener;
	}

	@SuppressWarnings("deprecation")
	public void createGeofence(String geofenceId, String createdBy, String createdFor, String phoneNum, double latitude, double longitude, String address, String zoneName)
	{
		ParseObject geofenceRequest = new ParseObject("CreateGeofenceRequest");
		geofenceRequest.put("geofenceID", geofenceId);
		geofenceRequest.put("createdBy", createdBy);
		geofenceRequest.put("createdFor", createdFor);
		geofenceRequest.put("toContact", phoneNum);
		geofenceRequest.put("lat", latitude);
		geofenceRequest.put("lng", longitude);
		geofenceRequest.put("address", address);
		geofenceRequest.put("zoneName", zoneName);
		geofenceRequest.saveInBackground();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		
		// commitAllowingStateLoss lets the removal go through even if the activity has already
		// saved its state while the view is being torn down.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.remove(mapFragment);
		transaction.commitAllowingStateLoss();
		
		Log.d("SafeZone", "OnDestory fired   on add new safe zone");
		
		if (subscribers != null)
			subscribers.clear();
		// safeZoneList is whatever MembersAdapter.getSafeZones() last returned in the save
		// handler; it stays null if save was never pressed.
		if (safeZoneList != null)
			safeZoneList.clear();
	}
	
	/**
	 * Loads the current user's family members off the UI thread: onPreExecute shows a dialog,
	 * doInBackground fills subscribers, and onPostExecute binds the list and closes the dialog.
	 */
	private class LoadFamilyUsersTask extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog loadingDialog;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			loadingDialog = new ProgressDialog(getActivity());
			loadingDialog.setMessage("loading...");
			loadingDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			ParseQuery query = ParseQuery.getQuery("FamilyUsers");
			// Rows are matched on user_contact equal to the contact saved in preferences; if none
			// is stored, null is passed as the value.
			query.whereEqualTo("user_contact", prefs.getString("contact", null));
			try {
				List<ParseObject> objects = (List<ParseObject>) query.find();
				// Each row becomes a Credentials with name, contact and token, appended to the
				// shared subscribers list.
				for (ParseObject object : objects) 
				{
					String firstName = object.getString("f_name");
					String phoneNum = object.getString("f_contact");
					String token = object.getString("f_token");
					
					Credentials subscriber = new Credentials();
					subscriber.setUserName(firstName);
					subscriber.setContact(phoneNum);
					subscriber.setToken(token);
					subscribers.add(subscriber);
				}
			} catch (ParseException e) {
				e.printStackTrace();
				// Only timeouts and refused connections produce a toast, posted back to the UI
				// thread; any other ParseException is only printed, and the list keeps whatever
				// was added before the failure.
				Throwable cause = e.getCause();
				if (cause instanceof SocketTimeoutException) 
				{			
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() 
						{
							Toast.makeText(getActivity(), "Internal Server Error", Toast.LENGTH_SHORT).show();
						}
					});
				}
				if (cause instanceof ConnectException) 
				{
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() 
						{
							Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
						}
					});
				}
			} 

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			loadingDialog.dismiss();
			Log.d("Members", "subscribersList : " + subscribers.size());
			// The picker is made even with no family users, so that MembersAdapter's static
			// selection lists do not keep what an earlier screen picked.
			MembersAdapter membersAdapter = new MembersAdapter(getActivity(),
					subscribers);
			membersListView.setAdapter(membersAdapter);
			// Setting the height only with at least one row keeps the divider term in
			// setListViewHeight from going negative.
			if (subscribers.size() >= 1)
			{
				setListViewHeight(membersListView);
			} 
			else 
			{
				Log.d("Members", "subscribers is empty: " + subscribers.size());
			}
		}
	}
}
