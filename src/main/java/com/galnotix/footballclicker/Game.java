/*
 * Acts as the Android application object. On process creation it sets up crash reporting,
 * analytics, lifecycle trackers, in-app billing, saved settings and language, and it keeps the
 * game-start and music flags that other code reads through the static instance. The billing helper
 * is created during field initialization, and its configuration builds the public key from
 * native-supplied arrays, AES-decrypted pieces and Base64 text. Music control pairs the user
 * preference with a flag recording whether the background service was started, so repeated start
 * calls launch the service once until it is stopped again.
 */
package com.galnotix.footballclicker;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.crashlytics.android.Crashlytics;
import com.galnotix.footballclicker.jni.LibMain;
import com.galnotix.footballclicker.ui.activities.CrashActivity;
import com.galnotix.footballclicker.utils.sound.BackgroundMusicService;
import com.squareup.leakcanary.LeakCanary;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import unnamed.ActivityTracker;
import unnamed.AesCipher;
import unnamed.AppConfig;
import unnamed.BillingCheckout;
import unnamed.ForegroundTracker;
import unnamed.GameDataManager;
import unnamed.InAppBilling;
import unnamed.KitInitializer;
import unnamed.LanguageManager;
import unnamed.PurchaseInventory;
import unnamed.SkuHelper;

public class Game
  extends Application
{
  /**
   * Held weakly and assigned in the constructor, which runs before onCreate, so getInstance works
   * for any caller once the application object exists.
   */
  private static WeakReference<Game> instance;
  private boolean gameStarted;
  /**
   * Seeded in initSdks from the saved music volume and changed afterwards only through
   * setMusicEnabled.
   */
  private boolean musicEnabled;
  /**
   * Prevents startMusicService from issuing a second startService; it is cleared whenever the
   * service is stopped.
   */
  private boolean musicServiceStarted;

  public Game()
  {
    instance = new WeakReference<>(this);
  }

  @SuppressLint("RtlHardcoded")
  private void initSdks()
  {
    // The crash screen and the Crashlytics kit are set up first, so the Crashlytics.log calls that
    // follow have a kit to write to.
    AppConfig.ConfigBuilder.create().setDisplayMode(0).setErrorActivity(CrashActivity.class).setCloseOnClick(true).apply();
    KitInitializer.initialize(getApplicationContext(), new Crashlytics());
    YandexMetrica.activate(getApplicationContext(), YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build());
    YandexMetrica.enableActivityAutoTracking(this);
    ForegroundTracker.attach(this);
    Crashlytics.log("Foreground listener initialized");
    ActivityTracker.getInstance().register(this);
    Crashlytics.log("Activity tracker initialized");
    // The checkout field already exists here because field initializers run during construction.
    // Billing is started before inventory is requested, and all purchases are delivered to
    // PurchaseListener.
    BillingCheckout localBillingCheckout = BillingCheckout.forApplication(this.checkout);
    localBillingCheckout.start();
    PurchaseListener localPurchaseListener = new PurchaseListener();
    localBillingCheckout.loadInventory(PurchaseInventory.Request.create().loadAllPurchases(), localPurchaseListener);
    Crashlytics.log("Checkout initialized");
    // Settings must be initialized before the last line reads the music volume. For example, a
    // saved volume of 0 leaves music disabled, and any positive volume enables it.
    GameDataManager.getInstance().initSettings();
    LanguageManager.getInstance().loadLanguage();
    Crashlytics.log("Game start settings & lang initialized");
    this.musicEnabled = GameDataManager.getInstance().getSettingsData().getMusicVolume() > 0;
  }

  @Override
  public void attachBaseContext(Context base)
  {
    // Android calls this before onCreate, so every context derived from the application is built
    // on the language-wrapped base.
    super.attachBaseContext(LanguageManager.getInstance().wrapContext(base));
  }

  /**
   * Built in the constructor with this as its owner, before onCreate has initialized any SDK.
   */
  private final InAppBilling checkout = new InAppBilling(this, new InAppBilling.Configuration()
  {
    // Assembles the billing public key from native fragments, decrypted parts and embedded pieces.
    @Override
    public String getPublicKey()
    {
      // First segment: the native int array is read as characters, cut to at most 15, and then
      // passed through rot13.
      StringBuilder localStringBuilder1 = new StringBuilder();
      int[] arrayOfInt1 = LibMain.getKey10();
      for (int i : arrayOfInt1)
        localStringBuilder1.append((char)i);
      String str1 = "" + localStringBuilder1;
      StringBuilder localStringBuilder3;
      if (str1.length() > 15)
        localStringBuilder3 = new StringBuilder(str1.substring(0, 15));
      else
        localStringBuilder3 = new StringBuilder(str1);
      String str2 = LibMain.rot13(localStringBuilder3.toString());
      StringBuilder localStringBuilder4 = new StringBuilder();
      // Second segment: the same steps, but cut to at most 50 characters.
      int[] arrayOfInt3 = LibMain.getKey11();
      for (int j : arrayOfInt3)
        localStringBuilder4.append((char)j);
      StringBuilder localStringBuilder6 = localStringBuilder4;
      if (arrayOfInt3.length > 50)
        localStringBuilder6 = new StringBuilder(localStringBuilder4.substring(0, 50));
      String str3 = str2 + LibMain.rot13(localStringBuilder6.toString());
      // Third segment: native Base64 text is decoded and appended unchanged.
      String str4 = str3 + new String(Base64.decode(LibMain.getKey2(), 0));
      // The AES key text comes from native characters, cut to at most 16 and passed through rot13.
      int[] arrayOfInt5 = LibMain.getAESKey();
      StringBuilder localStringBuilder7 = new StringBuilder();
      for (int k : arrayOfInt5)
        localStringBuilder7.append((char)k);
      StringBuilder localStringBuilder9 = localStringBuilder7;
      if (localStringBuilder7.length() > 16)
        localStringBuilder9 = new StringBuilder(localStringBuilder7.substring(0, 16));
      StringBuilder localStringBuilder10 = new StringBuilder(LibMain.rot13(localStringBuilder9.toString()));
      try
      {
        // The second argument is the last 15 characters of the key assembled so far, so str4 must
        // hold at least 15 characters. The decrypted text is appended, and it also supplies the
        // next cipher's first argument.
        AesCipher localAesCipher1 = AesCipher.create(localStringBuilder10.toString(), str4.substring(-15 + str4.length(), str4.length()), LibMain.getIv0());
        String str5 = LibMain.getAESEncryption();
        String str6 = localAesCipher1.decrypt(str5);
        str4 = str4 + str6;
        // The first argument is str6 without its first 25 and last 10 characters. The second is
        // str4 from index 71 up to 51 characters before its end, measured after str6 was appended.
        AesCipher localAesCipher2 = AesCipher.create(str6.substring(25, -10 + str6.length()), str4.substring(71, -51 + str4.length()), LibMain.getIv0());
        String str7 = LibMain.getAESEncryption2();
        String str8 = localAesCipher2.decrypt(str7);
        str4 = str4 + str8;
      }
      catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
      {
        // Every catch only prints the trace. After a failure, str4 keeps the pieces appended
        // before the failing step, and assembly continues below.
        localNoSuchAlgorithmException.printStackTrace();
      }
      catch (NoSuchPaddingException localNoSuchPaddingException)
      {
        localNoSuchPaddingException.printStackTrace();
      }
      catch (InvalidAlgorithmParameterException localInvalidAlgorithmParameterException)
      {
        localInvalidAlgorithmParameterException.printStackTrace();
      }
      catch (InvalidKeySpecException localInvalidKeySpecException)
      {
        localInvalidKeySpecException.printStackTrace();
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        localUnsupportedEncodingException.printStackTrace();
      }
      catch (BadPaddingException localBadPaddingException)
      {
        localBadPaddingException.printStackTrace();
      }
      catch (IllegalBlockSizeException localIllegalBlockSizeException)
      {
        localIllegalBlockSizeException.printStackTrace();
      }
      catch (InvalidKeyException localInvalidKeyException)
      {
        localInvalidKeyException.printStackTrace();
      }
      // Four slices of the constant, 22, 22, 22 and 21 characters long, are joined and followed by
      // "=", giving 88 characters. That is a multiple of four, as Base64 decoding expects.
      String str9 = "4z4dd2K0HZDU1clhFVEhLN2FiNlVRVkt1TX37ZSv9805J045844cb46Q6MuTYHcfI44c5Jy076vE6rWs8Di6sAwian6P80MJh84YSQ70Zsc0F6a2o5RTRtakhoK1dZ3647kGx3vmF73dT6i2H675f0AW1RV0F04225799egZ2Njd1JVV1FVbG1NWWRtQWQ5Q3MwTkdsL05wUGdMVHJmbGRJZUhsYm5wYm0ydHMUh0VEZHMkM0UG1LeE94Q1UTk=3p7294dBUF77U3EUmH33z1f28549s6Y31cv1mfOU987h5X4457848fOp4bNxf9y8Kp5QCV6uS9tUe5ewU2626944ugbAMrvAoclYJzgzqIhlGSRvVlVvWlBGNXVWSnRhQm4cHDblU".substring(13, 35) + "4z4dd2K0HZDU1clhFVEhLN2FiNlVRVkt1TX37ZSv9805J045844cb46Q6MuTYHcfI44c5Jy076vE6rWs8Di6sAwian6P80MJh84YSQ70Zsc0F6a2o5RTRtakhoK1dZ3647kGx3vmF73dT6i2H675f0AW1RV0F04225799egZ2Njd1JVV1FVbG1NWWRtQWQ5Q3MwTkdsL05wUGdMVHJmbGRJZUhsYm5wYm0ydHMUh0VEZHMkM0UG1LeE94Q1UTk=3p7294dBUF77U3EUmH33z1f28549s6Y31cv1mfOU987h5X4457848fOp4bNxf9y8Kp5QCV6uS9tUe5ewU2626944ugbAMrvAoclYJzgzqIhlGSRvVlVvWlBGNXVWSnRhQm4cHDblU".substring(104, 126) + "4z4dd2K0HZDU1clhFVEhLN2FiNlVRVkt1TX37ZSv9805J045844cb46Q6MuTYHcfI44c5Jy076vE6rWs8Di6sAwian6P80MJh84YSQ70Zsc0F6a2o5RTRtakhoK1dZ3647kGx3vmF73dT6i2H675f0AW1RV0F04225799egZ2Njd1JVV1FVbG1NWWRtQWQ5Q3MwTkdsL05wUGdMVHJmbGRJZUhsYm5wYm0ydHMUh0VEZHMkM0UG1LeE94Q1UTk=3p7294dBUF77U3EUmH33z1f28549s6Y31cv1mfOU987h5X4457848fOp4bNxf9y8Kp5QCV6uS9tUe5ewU2626944ugbAMrvAoclYJzgzqIhlGSRvVlVvWlBGNXVWSnRhQm4cHDblU".substring(229, 251) + "4z4dd2K0HZDU1clhFVEhLN2FiNlVRVkt1TX37ZSv9805J045844cb46Q6MuTYHcfI44c5Jy076vE6rWs8Di6sAwian6P80MJh84YSQ70Zsc0F6a2o5RTRtakhoK1dZ3647kGx3vmF73dT6i2H675f0AW1RV0F04225799egZ2Njd1JVV1FVbG1NWWRtQWQ5Q3MwTkdsL05wUGdMVHJmbGRJZUhsYm5wYm0ydHMUh0VEZHMkM0UG1LeE94Q1UTk=3p7294dBUF77U3EUmH33z1f28549s6Y31cv1mfOU987h5X4457848fOp4bNxf9y8Kp5QCV6uS9tUe5ewU2626944ugbAMrvAoclYJzgzqIhlGSRvVlVvWlBGNXVWSnRhQm4cHDblU".substring(365, 386) + "=";
      String str10 = str4 + new String(Base64.decode(str9, 0));
      // Final segment: a Base64-decoded constant passed through rot13.
      String str11 = str10 + LibMain.rot13(new String(Base64.decode("NzN3WW5VQW1URTRSZzk2OWNiOXR5aGZoTUhSSmtEUHYyd20yaTBoUWpnb2JKV3UyMDVweGJKa3hsMmhua09Jd28=", 0)));
      // The result is str11[0,195) + str11[262,392) + str11[195,262), so the 67-character block
      // moves to the end. str11 needs at least 392 characters, and anything beyond index 392 is
      // dropped.
      String str12 = str11.substring(0, 195);
      String str13 = str12 + str11.substring(262, 392);
      return str13 + str11.substring(195, 262);
    }
  });

  public Context getContext()
  {
    // Wraps the context again on every call instead of caching it.
    return LanguageManager.getInstance().wrapContext(getApplicationContext());
  }

  public InAppBilling getCheckout()
  {
    return this.checkout;
  }

  public static Game getInstance()
  {
    return instance.get();
  }

  public boolean isGameStarted()
  {
    return this.gameStarted;
  }

  public boolean isMusicEnabled()
  {
    return this.musicEnabled;
  }

  /**
   * One-way: no code here resets the flag.
   */
  public void markGameStarted()
  {
    this.gameStarted = true;
    Crashlytics.log("Game start task finished");
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    // The LeakCanary analyzer process skips all setup, so SDKs and billing start only in the main
    // process.
    if (LeakCanary.isInAnalyzerProcess(this))
      return;
    LeakCanary.install(this);
    initSdks();
  }

  /**
   * Enabling relies on startMusicService, which reads the flag just set. Disabling tries a pause,
   * then stops the service and releases the player unconditionally, so stopMusicService can run
   * twice when pauseMusic returns false.
   */
  public void setMusicEnabled(boolean enabled)
  {
    this.musicEnabled = enabled;
    if (enabled)
    {
      startMusicService();
      return;
    }
    stopMusicIfNotPlaying();
    stopMusicService();
    this.musicServiceStarted = false;
  }

  public void startMusicService()
  {
    // Starts the service only if music is enabled, an existing player could not be resumed, and no
    // start is already recorded.
    if ((this.musicEnabled) && (!BackgroundMusicService.resumeMusic()) && (!this.musicServiceStarted))
    {
      startService(new Intent(this, BackgroundMusicService.class));
      this.musicServiceStarted = true;
    }
  }

  public void stopMusicIfNotPlaying()
  {
    // A successful pause keeps the service alive for a later resume. A failed pause is treated as
    // nothing playing, and the service is stopped.
    if (!BackgroundMusicService.pauseMusic())
    {
      this.musicServiceStarted = false;
      stopMusicService();
    }
  }

  private void stopMusicService()
  {
    // The player is released before the service is stopped.
    BackgroundMusicService.releasePlayer();
    stopService(new Intent(this, BackgroundMusicService.class));
  }

  /**
   * Reads only the "inapp" product type and does nothing when billing does not support it. Each
   * purchased SKU clears its own SkuHelper flag independently.
   */
  static class PurchaseListener
    implements PurchaseInventory.Callback
  {
    private PurchaseListener() {}

    @Override
    public void onPurchaseInventory(PurchaseInventory.Products paramProducts)
    {
      PurchaseInventory.Product localProduct = paramProducts.get("inapp");
      if (!localProduct.supported)
        return;
      if (localProduct.isPurchased("sku_no_ads"))
        SkuHelper.clearFirstFlag();
      if (localProduct.isPurchased("sku_no_timeout"))
        SkuHelper.clearSecondFlag();
    }
  }
}
