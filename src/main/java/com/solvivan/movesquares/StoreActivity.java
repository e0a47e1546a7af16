/*
 * Runs the in-app store for hint packs and infinite hints. onCreate loads the SKU ids from
 * resources into static fields and shows default prices. It attaches one click listener per button
 * and starts the billing helper. The listeners defined elsewhere then call back in through the
 * package-level fields and static helpers: the inventory query updates hasInfiniteHints and the
 * prices, and purchase results credit hints or unlock infinite hints. The SKU fields are static,
 * so each new store instance overwrites them in onCreate before its listeners can run.
 */
package com.solvivan.movesquares;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.alertdialogpro.AlertDialogPro;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class StoreActivity extends Activity {
	
	/** Play Billing constants and variables **/
	private static String billingKey = "";
	/**
	 * Null before setup and after onDestroy, and it stays null if construction throws. Callers
	 * check it before use.
	 */
	com.solvivan.movesquares.billing.BillingHelper billingHelper;
	private Button infHintsButton;
	
	private Button hint8Button;
	private Button hint40Button;
	private Button hint100Button;
	/**
	 * Loaded from string resources in onCreate and compared against purchase SKUs by the
	 * listeners.
	 */
	static String infHintsSku ;
	static String hints8Sku;
	static String hints40Sku;
	static String hints100Sku;
	// Last bought hint pack: 1 = 8 hints, 2 = 40 hints, 3 = 100 hints
	static int pendingHintPack = 1;

	// Does the user have an active subscription to the infinite hints plan?
	boolean hasInfiniteHints = false;
	
	// The helper classes
	GameProgress game; // reference to main progress object

	/**
	 * Adds count hint points through GameProgress and logs the purchase. For example, a count of
	 * 40 sends "You buy 40 hints!".
	 */
	static void creditHints(StoreActivity activity, int count) {
		GameProgress.addGamePoints(count);
		activity.trackEvent("You buy " + count + " hints!");
	}

	/**
	 * Static entry point so that the inventory listener, which lives in another class, can reach
	 * the private refreshPrices.
	 */
	static void showPrices(StoreActivity activity, com.solvivan.movesquares.billing.Inventory inventory) {
		activity.refreshPrices(inventory);
	}
 
	/**
	 * Sets all four button labels from the inventory, or from built-in defaults when it is null,
	 * as on the first call from onCreate.
	 */
	private void refreshPrices(com.solvivan.movesquares.billing.Inventory inventory) {
		// update the price. 
		String priceInfHints = "9.99$";
		String price8Hints = "0.99$";
		String price40Hints = "2.99$";
		String price100Hints = "4.99$";

		if (inventory != null) {
			// Prices are read in order. If one lookup throws, the prices read before it are kept
			// and the rest keep their defaults.
			try {
				priceInfHints = inventory.getSkuDetails(infHintsSku).getPrice();
				price8Hints = inventory.getSkuDetails(hints8Sku).getPrice();
				price40Hints = inventory.getSkuDetails(hints40Sku).getPrice();
				price100Hints = inventory.getSkuDetails(hints100Sku).getPrice();
			} catch (Exception e) {
				
			}
		} 
		
		hint8Button.setText(getString(R.string.str_ghd_8hints) + " " + price8Hints);
		hint40Button.setText(getString(R.string.str_ghd_40hints) + " " + price40Hints);
		hint100Button.setText(getString(R.string.str_ghd_100hints) + " " + price100Hints);
		infHintsButton.setText(getString(R.string.str_ghd_infHints) + " " + priceInfHints);
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	com.solvivan.movesquares.billing.OnQueryInventoryFinishedListener inventoryListener = new InventoryQueryListener(this);
	    
	// Product ids of all hint packs
	ArrayList skus = new ArrayList();
	
	// Callback for when a purchase is finished
	com.solvivan.movesquares.billing.OnPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);

	// Callback for when a bought hint pack has been consumed
	com.solvivan.movesquares.billing.OnConsumeFinishedListener consumeListener = new ConsumeFinishedListener(this);

	// Checks an owned purchase; every purchase is accepted
	static boolean verifyDeveloperPayload(com.solvivan.movesquares.billing.Purchase purchase) {
		// The payload is read but not used, and the return value is constant.
		purchase.getDeveloperPayload();
		return true;
	}

	/**
	 * Marks hints as unlimited in GameProgress and logs the unlock.
	 */
	static void unlockInfiniteHints(StoreActivity activity) {
		GameProgress.unlockFullHints();
		activity.trackEvent("You buy unlimited hints");
	}

	/**
	 * Events are sent as screen views, with the message used as the screen name.
	 */
	final void trackEvent(final String s) {
		final Tracker t = ((AnalyticsApp) getApplication()).getTracker(
			    TrackerName.APP_TRACKER);
		t.setScreenName(s);		
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		super.onDestroy();

		// very important:
		if (billingHelper != null) billingHelper.dispose();
		// Nulling it makes late billing callbacks, which check for null, stop early.
		billingHelper = null;
	}
	
	/**
	 * Adds an "Error: " prefix and shows the message in the same alert as showAlert.
	 */
	final void showError(String msg) {
		showAlert("Error: " + msg);
	}
	
	// Shows a message in an alert dialog with an OK button
	final void showAlert(String msg) {
		final AlertDialogPro.Builder ab = new AlertDialogPro.Builder(this);

		ab.setMessage(msg);
		
		// A null listener means pressing OK simply dismisses the dialog.
		ab.setNeutralButton("OK", null);
		Log.d("MoveZ", "Showing alert dialog: " + msg);
		ab.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The field is read once into a local, so it cannot change between the null check and the
		// call.
		final com.solvivan.movesquares.billing.BillingHelper ig = billingHelper;
		
		// Pass on the activity result to the helper for handling
		if (ig != null && !ig.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd perform any handling of activity results not related to in-app billing...
            super.onActivityResult(requestCode, resultCode, data);
        } 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_store);
		// Resources are read before the helper is built at the end of onCreate, because the key
		// and the SKU ids must be set first.
		billingKey = getResources().getString(R.string.bill_key);
		infHintsSku = getResources().getString(R.string.purchase_inf_hints);
		hints8Sku = getResources().getString(R.string.purchase_hint8);
		hints40Sku = getResources().getString(R.string.purchase_hint40);
		hints100Sku = getResources().getString(R.string.purchase_hint100);
		// The list order is 8, 40, then 100 hints, followed by infinite hints.
		skus.add(hints8Sku);
		skus.add(hints40Sku);
		skus.add(hints100Sku);
		skus.add(infHintsSku);

		trackEvent("Open Store");
		
		hint8Button = (Button) findViewById(R.id.s8HintsBtn);
		hint40Button = (Button) findViewById(R.id.s40HintsBtn);
		hint100Button = (Button) findViewById(R.id.s100HintsBtn);
		infHintsButton = (Button) findViewById(R.id.sInfHintsBtn);
		// Shows the default prices at once, so the buttons have labels before any inventory
		// arrives.
		refreshPrices((com.solvivan.movesquares.billing.Inventory) null);
		
		game = new GameProgress(this);
		
		
		// Buy 8 hints option
		hint8Button.setOnClickListener(new BuyFirstClickListener(this));

		// Buy 40 hints option
		hint40Button.setOnClickListener(new BuySecondClickListener(this));

		// Buy 100 hints option
		hint100Button.setOnClickListener(new BuyThirdClickListener(this));
		
		// Buy infinite hints option
		infHintsButton.setOnClickListener(new BuyFourthClickListener(this));

		// If building or starting the helper throws, the exception is dropped and the store keeps
		// its default prices.
		try {
			// Create the helper, passing it our context and the public key to verify signatures with
			this.billingHelper = new com.solvivan.movesquares.billing.BillingHelper(this, billingKey);
			this.billingHelper.startSetup(new SetupFinishedListener(this));
		} catch (Exception e) {
			
		}
    }
}
