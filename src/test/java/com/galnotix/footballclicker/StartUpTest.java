package com.galnotix.footballclicker;

import com.galnotix.footballclicker.ui.activities.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BillingProcessorFactory;
import unnamed.GameDataManager;
import unnamed.InAppBilling;
import unnamed.LanguageManager;
import unnamed.Purchase;
import unnamed.PurchaseCallback;
import unnamed.SkuHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The application's start (Game.onCreate, then the splash's StartupTask): settings, language,
 * music flag, the owned SKUs and the game data.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    /** SkuHelper's flags live as long as the process and can only be cleared: set them back. */
    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(SkuHelper.class, "firstFlag", true);
        ReflectionHelpers.setStaticField(SkuHelper.class, "secondFlag", true);
    }

    @Test
    public void startUpLoadsTheGameAndClearsTheFlagOfAnOwnedSku() {
        // "No ads" is owned; Game.onCreate has asked for the inventory, which comes on the looper.
        InAppBilling.markBought("sku_no_ads");
        BillingProcessorFactory.create(null, Game.getInstance().getCheckout()).purchase("inapp", "sku_no_ads", null, new PurchaseCallback<Purchase>() {
            @Override
            public void onSuccess(Purchase result) {
            }

            @Override
            public void onError(int responseCode, Exception e) {
            }
        });
        Game game = Game.getInstance();
        assertTrue(game.isMusicEnabled());
        assertEquals(LanguageManager.Language.EN, LanguageManager.getInstance().getCurrentLanguage());

        // The splash starts the StartupTask on a background thread.
        Robolectric.buildActivity(SplashActivity.class).setup();
        for (int i = 0; i < 300 && !game.isGameStarted(); i++) Host.idle(100);
        assertFalse(SkuHelper.isFirstFlag());
        assertTrue(SkuHelper.isSecondFlag());
        assertTrue(game.isGameStarted());
        assertEquals(32, GameDataManager.getInstance().getGameData().getSavedVersion());
    }
}
