/*
 * Hosts the main screen: a drawer layout with a navigation drawer at the start edge, a second
 * drawer at the end edge, and one content container swapped between section fragments. On start it
 * registers on the event bus and asks managers for user data, a country banner and a gift check.
 * The matching @Subscribe handlers fill the drawer views and write premium, module and expiry data
 * into UserPreferences. A fused-location client is connected in onStart and disconnected in
 * onStop, and updates run only until a fix better than 300 metres arrives. Purchase results and
 * stored purchase tokens are sent on as subscriptions.
 */
package com.obtevio.roadsmart.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.app.OnActivityResultHandler;
import com.obtevio.roadsmart.app.UpgradeNowActivity;
import com.obtevio.roadsmart.app.appsettings.SettingsFragment;
import com.obtevio.roadsmart.constants.UrlConstants;
import com.obtevio.roadsmart.events.OnBannerLoadedEvent;
import com.obtevio.roadsmart.events.OnSubscriptionAddedEvent;
import com.obtevio.roadsmart.events.OnUserDataLoadedEvent;
import com.obtevio.roadsmart.events.OnUserGiftedSuccessEvent;
import com.obtevio.roadsmart.fragments.AccountFragment;
import com.obtevio.roadsmart.fragments.ChecksListFragment;
import com.obtevio.roadsmart.fragments.ChecksMapFragment;
import com.obtevio.roadsmart.fragments.DriveModeFragment;
import com.obtevio.roadsmart.fragments.JamFragment;
import com.obtevio.roadsmart.fragments.RoutesFragment;
import com.obtevio.roadsmart.fragments.SubscriptionsFragment;
import com.obtevio.roadsmart.helper.DateTime;
import com.obtevio.roadsmart.manager.ToolsManager;
import com.obtevio.roadsmart.manager.UserManager;
import com.obtevio.roadsmart.model.Banner;
import com.obtevio.roadsmart.model.ExpirationDate;
import com.obtevio.roadsmart.model.Gift;
import com.obtevio.roadsmart.model.User;
import com.obtevio.roadsmart.settings.UserPreferences;
import com.obtevio.roadsmart.utils.CustomTabUtils;
import com.obtevio.roadsmart.utils.billing.IabHelper;
import com.obtevio.roadsmart.widget.PushConfigStatusView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import icepick.State;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {
	

	// ////////////////////////////////////////////////////////////////////////
	//
	// INSTANCE
	//
	// ////////////////////////////////////////////////////////////////////////

	@InjectView(R.id.drawer_layout)
	DrawerLayout drawer;

	/**
	 * Created in setUpDrawer. It receives configuration changes and the post-create sync, so it
	 * must exist before onPostCreate runs.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Assigned in initMenuItems. onStart reads the 'push' preference into it again each time the
	 * activity becomes visible.
	 */
	private PushConfigStatusView buttonPushConfig;
	private ImageView imageViewBanner;
	private TextView mUserNameView;
	private RatingBar mRatingBar;

	private ImageView mAvatarView;

	// /////////////////////////////////////

	private IabHelper mInAppBillingHelper;
	/**
	 * Default SharedPreferences, set in onCreate before any method that reads the 'push' or
	 * 'purchasetoken' keys.
	 */
	private SharedPreferences mSharedPreferences;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Built once by createLocationRequest with high-accuracy priority and reused every time
	 * updates restart in onResume or onConnected.
	 */
	LocationRequest mLocationRequest;


	@State
	User user; 
	@State
	Location location;
	@State
	Gift gift;
	@State
	Banner banner;

	/**
	 * Starts true and turns false for good once setLocation sees a fix under 300 metres of
	 * accuracy. onResume and onConnected request updates only while it is true.
	 */
	@State
	boolean isRequestingLocationUpdates = true;
	/**
	 * isBannerLoaded and checkedForGift are set only by the bus handlers. A reply missed while
	 * unregistered leaves them false, and the next onStart asks again.
	 */
	@State
	boolean isBannerLoaded;
	@State
	boolean checkedForGift;

	// ////////////////////////////////////////////////////////////////////////
	//
	// LIFECYCLE
	//
	// ////////////////////////////////////////////////////////////////////////

	/**
	 * Activity LifeCycle - Initializing all your views, receivers, orientation
	 * related information, Instantiating related Objects
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Enable progress bar
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// requestWindowFeature has to come before setContentView, and ButterKnife.inject after it,
		// so that the drawer and click targets exist in the inflated layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.inject(this);

		// Settings
		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Announce the advertisement-free version once
		if (!UserPreferences.isUpdateToAdvertisementFreeVersionShown()) {
			showAdvertisementFreeVersionDialog();
		}

		// Preferences must be loaded before these calls: initMenuItems reads 'push' and
		// checkSubscriptionsPending reads 'purchasetoken'. setUpDrawer needs the injected drawer
		// and looks up the views that setUser fills.
		buildGoogleApiClient();
		initMenuItems();
		setUpDrawer();
		checkSubscriptionsPending();

		// Only a fresh start adds the map. After recreation the fragment manager restores
		// whichever section was showing.
		if (savedInstanceState == null) {
			replaceFragmentTo(new ChecksMapFragment());
		}

		// Update values with parcelables
		if (savedInstanceState != null) {
			// When the @State fields come back with values, reapplying them fills the drawer views
			// that were just inflated empty. setLocation can also clear
			// isRequestingLocationUpdates here: a restored fix with 50 m accuracy is under 300, so
			// no updates are requested later.
			if (user != null) {
				setUser(user);
			}
			if (location != null) {
				setLocation(location);
			}
			if (banner != null) {
				setBanner(banner);
			}
		}
	}

	/**
	 * Inflate the menu; this adds items to the action bar if it is present.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main_activity, menu);
		return true;
	}

	/**
	 * Activity LifeCycle - Instantiating listeners, data bindings, Dialogs, etc
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Registering before getUserData lets the OnUserDataLoadedEvent reply reach
		// onUserDataLoaded. A user restored from state skips the request.
		BusProvider.getInstance().register(this);

		if (user == null) {
			// Fetch user data
			UserManager.getInstance().getUserData();
		}

		// Google Api client
		mGoogleApiClient.connect();

		// Re-read on every start, so the toggle shows the current 'push' preference even if it
		// changed while the activity was stopped.
		buttonPushConfig.setPushConfigOn(mSharedPreferences.getBoolean(
				"push", false));

		// Load banners
		if (!isBannerLoaded) {
			getBannering();
		}
		
		// Check for gift
		if (!checkedForGift) {
			checkGifting();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Resume location updates
		if (mGoogleApiClient.isConnected() && isRequestingLocationUpdates) {
			// connect() in onStart is asynchronous, so on the first resume the client is usually
			// not connected yet and onConnected starts the updates instead. This branch covers
			// resumes while the client is already connected.
			startLocationUpdates();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stop location updates to save battery, but don't disconnect the
		// GoogleApiClient object.
		if (mGoogleApiClient.isConnected()) {
			stopLocationUpdates();
		}
	}

	/**
	 * Activity LifeCycle - Unregistering listeners, receivers, clearing the
	 * references to related objects, closing dialogs
	 */
	@Override
	protected void onStop() {
		// After unregistering, bus events posted while the activity is stopped are not delivered
		// to it.
		BusProvider.getInstance().unregister(this);
		mGoogleApiClient.disconnect();
		super.onStop();
	}

	private void showAdvertisementFreeVersionDialog() {
		// The shown flag is set only when OK is pressed. Dismissing the dialog any other way shows
		// it again on the next create.
		new AlertDialog.Builder(this)
				.setTitle("Update")
				.setMessage(
						"Beste gebruiker, vanaf nu is de app reclamevrij. Enjoy!")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Set update shown
								UserPreferences
										.setUpdateToAdvertisementFreeVersionShown(true);
							}
						}).show();

	}

	// ////////////////////////////////////////////////////////////////////////
	//
	// MENU
	//
	// ////////////////////////////////////////////////////////////////////////

	public void initMenuItems() {
		buttonPushConfig = (PushConfigStatusView) findViewById(R.id.push_toggle);
		imageViewBanner = (ImageView) findViewById(R.id.iv_banner);
		buttonPushConfig.setPushConfigOn(mSharedPreferences.getBoolean(
				"push", false));
	}

	private void setUpDrawer() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toggle drives the action bar home icon and is set as the drawer listener, so the
		// icon follows drawer slides.
		mDrawerToggle = new ActionBarDrawerToggle(
				this, /* host activity */
				drawer, /* DrawerLayout object */
				R.string.drawer_open, R.string.drawer_close);
		// links the layout properties and behaviours to the drawer

		drawer.setDrawerListener(mDrawerToggle);

		mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
		mUserNameView = (TextView) findViewById(R.id.tv_user_name_value);
		mRatingBar = (RatingBar) findViewById(R.id.rb_user_rating);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		// This toggles the icon from drawer to back arrow
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}


	// ////////////////////////////////////////////////////////////////////////
	//
	// LOCATION
	//
	// ////////////////////////////////////////////////////////////////////////

	private void buildGoogleApiClient() {
		// Callbacks go to onConnected and onConnectionFailed on this activity. The request object
		// is built right after, so it exists before the first connect in onStart.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API)
				.build();

		createLocationRequest();
	}

	/**
	 * Creates the request used for location updates.
	 */
	private void createLocationRequest() {
		// Create the LocationRequest object
		mLocationRequest = new LocationRequest();
		// Use high accuracy
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Use the last known location, or a fixed default position if there
		// is none.
		location = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);
		// The fallback is assigned directly rather than through setLocation, so it never stops
		// updates or clears isRequestingLocationUpdates.
		if (location == null) {
			location = new Location("");
			location.setLatitude(50.999043);
			location.setLongitude(3.611046);
		}

		// Start updates if an accurate location is still needed
		if (isRequestingLocationUpdates) {
			startLocationUpdates();
		}
	}

	/**
	 * Requests location updates from the FusedLocationApi.
	 */
	private void startLocationUpdates() {
		LocationServices.FusedLocationApi.requestLocationUpdates(
				mGoogleApiClient, mLocationRequest, this);
	}

	/**
	 * Remove location updates to save battery.
	 */
	private void stopLocationUpdates() {
		// setLocation can call this while the client is disconnected, for example when state is
		// reapplied in onCreate, so the connection check is repeated here.
		if (mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(
					mGoogleApiClient, this);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	@Override
	public void onLocationChanged(Location location) {
		setLocation(location);
	}

	private void setLocation(Location location) {
		this.location = location;
		// getAccuracy is a radius in metres. A 120 m fix stops updates and clears the flag, while
		// a 450 m fix keeps them running and only replaces the stored location.
		if (location.getAccuracy() < 300) {
			isRequestingLocationUpdates = false;
			stopLocationUpdates();
		}
	}
	
	public Location getLocation() {
		return location;
	}

	// ////////////////////////////////////////////////////////////////////////
	//
	// USER
	//
	// ////////////////////////////////////////////////////////////////////////

	@Subscribe
	public void onUserDataLoaded(OnUserDataLoadedEvent event) {
		// Check if subscription was pending due client not having a user object
		checkSubscriptionsPending();
		setUser(event.user);
	}

	/**
	 * Expects a non-null user whose rating is non-null. It stores the user for saving, pushes
	 * modules, expiry date and premium status to UserPreferences, then fills the avatar, name and
	 * rating in the drawer.
	 */
	private void setUser(User user) {
		// Page info
		this.user = user;

		setModules(user.getModules());

		// Set expiration date
		UserPreferences.setExpireDate(user.getExpiredate());

		// Premium status
		boolean isUserPremium = isUserPremium(user);
		UserPreferences.setPremium(isUserPremium);

		// Menu info
		String avatar = user.getAvatar();
		setAvatar(avatar, user.getFacebookkey() != null);
		mUserNameView.setText(user.getUsername());
		mRatingBar.setRating(user.getRating().floatValue());

	}

	private void setModules(List<String> modules) {
		Set<String> set = new HashSet<String>();
		for (String module : user.getModules()) {
			set.add(module);
		}
		UserPreferences.setModules(set);
	}

	/**
	 * Premium means an expiry date strictly after the current time. A null date, or one equal to
	 * now, gives false.
	 */
	public boolean isUserPremium(User user) {
		Date today = new Date(System.currentTimeMillis());
		return user.getExpiredate() != null && user.getExpiredate().after(today);

	}

	private void checkSubscriptionsPending() {
		// A missing key yields the literal default "null", which is treated as no pending token.
		// Any other stored value is sent as a subscription.
		String purchasetoken = mSharedPreferences.getString("purchasetoken",
				"null");
		if (!purchasetoken.equals("null"))
			sendSubscription(purchasetoken);
	}

	private void setAvatar(String avatar, boolean isFacebookUser) {
		if (avatar != null) {
			String urlAvatar;
			// Users with a facebookkey load the avatar URL unchanged, while others get "?t=" plus
			// DateTime.datetime("ss") appended. A null avatar leaves the current image in place.
			if (isFacebookUser) {
				urlAvatar = avatar;
			} else {
				String date = DateTime.datetime("ss");
				urlAvatar = avatar + "?t=" + date;
			}

			Picasso.with(this)
					.load(urlAvatar)
					.placeholder(R.drawable.default_user_image)
					.error(R.drawable.default_user_image)
					.into(mAvatarView);
		}
	}

	private void getBannering() {
		// The country code comes from the resource configuration's locale, so it follows the
		// device region setting.
		String country = getResources()
				.getConfiguration().locale
				.getCountry();
		ToolsManager.getInstance().getBannering(country);
	}

	@Subscribe
	public void onBannersLoaded(OnBannerLoadedEvent event) {
		// The flag is set before setBanner, so even a banner without an image counts as loaded and
		// is not requested again on the next start.
		isBannerLoaded = true;
		setBanner(event.banner);
	}

	private void setBanner(Banner banner) {
		this.banner = banner;
		if (banner.getBanner() != null) {
			String date = DateTime.datetime("ss");
			Picasso.with(getApplicationContext())
					.load(this.banner.getBanner() + "?t=" + date)
					.into(imageViewBanner);
			// The listener reads this.banner when tapped, so it opens the link of the most
			// recently set banner.
			imageViewBanner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(MainActivity.this.banner.getLink()));
					MainActivity.this.startActivity(browserIntent);
				}
			});
		}
	}

	private void checkGifting() {
		UserManager.getInstance().giftUser();
	}

	@Subscribe
	public void onUserGiftedSuccess(OnUserGiftedSuccessEvent event) {
		setGift(event.gift);
	}

	private void setGift(Gift gift) {
		// Set before any check, so a gift without an expiration still marks the check as done.
		checkedForGift = true;
		if (gift.getExpiration() != null) {
			// One dialog is shown per gift message, and each pass writes the same expiration under
			// 'expiredate'.
			for (String giftMessage : gift.getGifts()) {

				new AlertDialog.Builder(this)
						.setMessage(giftMessage)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).show();
				mSharedPreferences.edit()
						.putString("expiredate", gift.getExpiration())
						.apply();

			}

		}
	}

	// ////////////////////////////////////////////////////////////////////////
	//
	// SUBSCRIPTION
	//
	// ////////////////////////////////////////////////////////////////////////

	private void sendSubscription(String purchaseToken) {
		UserManager.getInstance().addSubscription(purchaseToken);
	}

	@Subscribe
	public void onSubscriptionSuccess(OnSubscriptionAddedEvent event) {
		// A non-null expiration date is written synchronously with commit, and then the user is
		// fetched again, which refreshes premium status through setUser. A null one hands the same
		// purchase token to errorSubscription.
		ExpirationDate expirationDate = event.expirationDate;
		if (expirationDate != null) {

			SharedPreferences.Editor hackEditor = mSharedPreferences.edit();
			hackEditor.putString("expiredate", expirationDate.toString());
			hackEditor.commit();

			// Fetch user info
			UserManager.getInstance().getUserData();

		} else
			errorSubscription(event.purchaseToken);
	}

	private void errorSubscription(String purchaseToken) {
		UserManager.getInstance().addSubscription(purchaseToken);
	}

	// ////////////////////////////////////////////////////////////////////////
	//
	// BUTTTON LISTENERS
	//
	// ////////////////////////////////////////////////////////////////////////

	/**
	 * Called when a menu item is selected.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSelected = true;
		switch (item.getItemId()) {
		// Each case closes the opposite drawer first, so at most one drawer is open after a
		// toolbar tap.
		case android.R.id.home:
			// Close the end drawer and toggle the start drawer
			drawer.closeDrawer(GravityCompat.END);
			if (drawer.isDrawerVisible(GravityCompat.START)) {
				drawer.closeDrawer(GravityCompat.START);
			} else {
				drawer.openDrawer(GravityCompat.START);
			}
			break;
		case R.id.upgrade_to_premium:
			// REQUEST_UPGRADE is matched in onActivityResult to open the subscriptions screen.
			UpgradeNowActivity.show(this, OnActivityResultHandler.REQUEST_UPGRADE);
			break;
		case R.id.toggle_end_drawer:
			// Close the start drawer and toggle the end drawer
			drawer.closeDrawer(GravityCompat.START);
			if (drawer.isDrawerVisible(GravityCompat.END)) {
				drawer.closeDrawer(GravityCompat.END);
			} else {
				drawer.openDrawer(GravityCompat.END);
			}

			break;
		default:
			isSelected = super.onOptionsItemSelected(item);
		}
		return isSelected;
	}

	@OnClick({ R.id.btn_drivemode, R.id.btn_map, R.id.btn_list,
			R.id.btn_settings, R.id.btn_routes, R.id.user_container,
			R.id.push_toggle, R.id.btn_jams })
	public void onMenuItemClicked(final View v) {

		// The drawer starts closing now, and the section switch runs 250 ms later on a Handler
		// bound to this thread's looper. v is final so the runnable can read its id.
		drawer.closeDrawer(GravityCompat.START);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				switch (v.getId()) {
				case R.id.user_container:
					replaceFragmentTo(new AccountFragment());
					break;
				case R.id.btn_routes:
					replaceFragmentTo(new RoutesFragment());
					break;
				case R.id.btn_map:
					replaceFragmentTo(new ChecksMapFragment());
					break;
				case R.id.btn_list:
					replaceFragmentTo(new ChecksListFragment());
					break;
				case R.id.btn_drivemode:
					replaceFragmentTo(new DriveModeFragment());
					break;
				case R.id.btn_jams:
					replaceFragmentTo(new JamFragment());
					break;
				case R.id.btn_settings:
					showSettingsFragment();
					break;
				case R.id.push_toggle:
					// Push settings need premium. Other users get the upgrade dialog, whose
					// positive button starts the upgrade screen with REQUEST_UPGRADE.
					if (!UserPreferences.isPremium()) {
						showPremiumUserRequiredDialog();
					} else {
						Intent intent = new Intent(MainActivity.this,
								PushConfigActivity.class);
						MainActivity.this.startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		}, 250);
	}

	/**
	 * This uses the framework fragment manager on the same container. replaceFragmentTo takes it
	 * away again when the next section is shown.
	 */
	private void showSettingsFragment() {
		// Display fragment as main content
		android.app.FragmentManager fm = getFragmentManager();
		// Tagged with its simple class name, so replaceFragmentTo can find it and remove it
		// through the framework manager.
		SettingsFragment fragment = new SettingsFragment();
		fm.beginTransaction()
				.replace(R.id.fragment_container, fragment,
						fragment.getClass().getSimpleName()).commit();

	}

	private void showPremiumUserRequiredDialog() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.upgrade_to_premium)
				.setPositiveButton(R.string.upgrade_now,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								UpgradeNowActivity.show(MainActivity.this,
										OnActivityResultHandler.REQUEST_UPGRADE);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();

	}

	/**
	 * Nothing happens when a fragment with the same simple class name is already tagged, unless
	 * the settings were shown over it: then the section starts again. State
	 * loss is allowed because this runs from a delayed runnable and from onActivityResult, which
	 * can come after state has been saved.
	 */
	private void replaceFragmentTo(Fragment fragment) {
		android.app.Fragment settings = getFragmentManager().findFragmentByTag(
				SettingsFragment.class.getSimpleName());
		if (settings != null)
			getFragmentManager().beginTransaction().remove(settings)
					.commitAllowingStateLoss();
		FragmentManager fm = getSupportFragmentManager();
		// Fragments are found by simple class name. Tapping the section already shown, such as the
		// map over a ChecksMapFragment, runs no transaction and keeps that instance.
		Fragment existingFragment = fm.findFragmentByTag(fragment.getClass().getSimpleName());
		if (existingFragment == null || settings != null)
			fm.beginTransaction()
					.replace(R.id.fragment_container, fragment,
							fragment.getClass().getSimpleName())
					.commitAllowingStateLoss();
	}

	@OnClick(R.id.row_obtevio)
	public void onObtevioClicked() {
		launchUrl(UrlConstants.URL_OBTEVIO);
	}

	@OnClick(R.id.row_more_apps)
	public void onMoreAppsClicked() {
		launchUrl(UrlConstants.URL_MORE_APPS);
	}

	@OnClick(R.id.row_help)
	public void onHelpClicked() {
		// Get current language to determine locale
		String deviceLanguage = Locale.getDefault().getLanguage();
		// URL_HELP gets the account type and the device's ISO language code.
		launchUrl(UrlConstants.URL_HELP
				.replace("{accounttype}", UserPreferences.isPremium() ? "premium" : "free")
				.replace("{lang}", deviceLanguage));
	}

	private void launchUrl(String url) {
		CustomTabUtils.launchUrl(this, url,
				ContextCompat.getColor(this, R.color.blue));
	}

	@OnClick(R.id.row_feedback)
	public void onFeedbackClicked() {
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}


	// ////////////////////////////////////////////////////////////////////////
	//
	// ACTIVITY RESULT
	//
	// ////////////////////////////////////////////////////////////////////////
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// In-app purchase result
		if ((requestCode == 10001) && (data != null) && (data.getStringExtra("INAPP_PURCHASE_DATA") != null)) {
			// The purchase JSON must hold a purchaseToken. If parsing fails, the exception is
			// printed and neither the thanks dialog nor the subscription request happens.
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

			try {
				JSONObject purchase = new JSONObject(purchaseData);
				String purchaseToken = purchase.getString("purchaseToken");
				onPurchaseConfirmation(purchaseToken);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Checked separately from the purchase branch. Any result other than RESULT_CANCELED shows
		// the subscriptions section.
		if (requestCode == OnActivityResultHandler.REQUEST_UPGRADE) {
			// Display subscription fragment if success
			if (resultCode != RESULT_CANCELED) {
				replaceFragmentTo(new SubscriptionsFragment());
			}
		}
	}

	/**
	 * The thanks dialog only needs acknowledgement. The token is sent right away without waiting
	 * for OK.
	 */
	private void onPurchaseConfirmation(String purchaseToken) {
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.premium_thanks))
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
		sendSubscription(purchaseToken);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Release the billing helper
		if (mInAppBillingHelper != null) {
			mInAppBillingHelper.dispose();
			mInAppBillingHelper = null;
		}
	}

}
