/*
 * Checks the store's labels and purchases against BillingHelper, whose callbacks are posted to the
 * main looper, so each action is followed by a short idle before checking. Purchases fail unless a
 * test switches them on.
 */
package com.solvivan.movesquares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.solvivan.movesquares.billing.BillingHelper;

/** The store, through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

  private static StoreActivity store() {
    StoreActivity store = Play.start(new Intent(Play.context(), StoreActivity.class));
    // Lets the posted setup and inventory callbacks run.
    Play.idle(10);
    return store;
  }

  private static void buy(StoreActivity store, int button) {
    store.findViewById(button).performClick();
    Play.idle(10);
  }

  @After
  public void unpaid() {
    // The flag is static and outlives the test, so it is switched back off after each test.
    BillingHelper.setPurchasesSucceed(false);
  }

  @Test
  public void unpaidPurchaseEndsInAnError() {
    StoreActivity store = store();
    // Inventory gives no sku details here, so these labels come from the app and not from the
    // store.
    assertEquals("8 hints 0.99$", Play.text(store, R.id.s8HintsBtn));
    assertEquals("40 hints 2.99$", Play.text(store, R.id.s40HintsBtn));
    assertEquals("100 hints 4.99$", Play.text(store, R.id.s100HintsBtn));
    assertEquals("Unlimited hints 9.99$", Play.text(store, R.id.sInfHintsBtn));
    buy(store, R.id.s8HintsBtn);
    assertTrue(Play.message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Error: Error purchasing"));
    assertEquals(20, GameProgress.getGamePoints());
  }

  @Test
  public void paidPurchasesAddPointsOrUnlimitedHints() {
    BillingHelper.setPurchasesSucceed(true);
    StoreActivity store = store();
    buy(store, R.id.s8HintsBtn);
    // Points start at 20, as the unpaid test shows, so 8 hints give 28 and then 100 more give 128.
    assertEquals(28, GameProgress.getGamePoints());
    buy(store, R.id.s100HintsBtn);
    assertEquals(128, GameProgress.getGamePoints());
    buy(store, R.id.sInfHintsBtn);
    assertTrue(store.isFinishing());
    assertEquals("Hint | \u221e", Play.text(Play.game(), R.id.hintsBtn));
  }
}
