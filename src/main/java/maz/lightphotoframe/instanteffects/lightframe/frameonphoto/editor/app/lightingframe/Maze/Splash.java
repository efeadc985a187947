/*
 * Shows a splash screen that, when online, runs a five-second countdown, gathers ad consent, sets
 * up the mobile ads SDK and fetches a remote ad configuration; offline it opens Town at once. The
 * countdown's finish shows the app open ad and moves on only once consent gathering has reported
 * back. The consent callback moves on itself when secondsRemaining is zero or less. The server
 * response is parsed with Gson, and the entry whose appUrl equals this package name writes its
 * values into static fields of ChangeConstants. startMainActivity cancels the timer before
 * starting Town and finishing this activity.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.splashscreen.SplashScreen;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.AudNetFBI;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ConsentAds;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Parameters.AddData;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Parameters.MetaValuesData;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class Splash extends Localbase {

  private static final String LOG_TAG = "SplashActivity";

  /** Length of the countdown before the app open ad is shown. */
  private static final long COUNTER_TIME_MILLISECONDS = 5000;

  /**
   * Whole seconds left, rewritten on each tick and set to 0 on finish; the consent callback reads
   * it to decide whether to navigate. It holds 0 until the first tick runs.
   */
  private long secondsRemaining;

  /**
   * Lets initializeMobileAdsSdk run its setup once, although both the consent callback and the
   * check after gatherConsent can call it.
   */
  private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
  /**
   * Set when consent gathering reports back, with or without an error; the ad-complete listener
   * opens Town only when this is true.
   */
  private final AtomicBoolean gatherConsentFinished = new AtomicBoolean(false);

  private ConsentAds consentAds;

  private CountDownTimer countDownTimer;

  /**
   * Receives every entry from the server response; DisplayMoreAppsData appends, so a second call
   * keeps the earlier entries too.
   */
  ArrayList<AddData> adData = new ArrayList<AddData>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SplashScreen splashScreen = SplashScreen.installSplashScreen(Splash.this);
    setContentView(R.layout.splash);

    updateActivity(Splash.this);

    // Keep the system splash screen visible for as long as this activity runs.
    splashScreen.setKeepOnScreenCondition(() -> true);

    // Offline, no timer, consent request or web request is started, so Town opens straight away.
    if (Utils.isInternetConnected(getActivity())) {
      SpashScreenInt();
      WebserviceCall();
    } else {
      startMainActivity();
    }
  }

  /** Fetches the remote ad configuration. */
  private void WebserviceCall() {
    try {
      RequestParams rp = new RequestParams();
      rp.put("", "");
      String GET_AD_ID = "wallpaper/API/AJ_AppList_maze.php";
      AsyncHttpClient client = new AsyncHttpClient();
      // Timeout in milliseconds, so the request may wait up to 60 seconds.
      client.setTimeout(60000);
      client.setEnableRedirects(true);
      client.setUserAgent("");
      // The response is handled by MyUpdateAppDataResponseHandler on its callbacks, not here.
      client.post(getActivity(), ChangeConstants.getServerUrlPath(GET_AD_ID), rp, new MyUpdateAppDataResponseHandler());
    } catch (Exception ex) {
      Debug.PrintException(ex);
    }
  }

  /** Create the countdown timer, which counts down to zero and show the app open ad. */
  private void createTimer() {
    final TextView counterTextView = findViewById(R.id.timer);

    // Runs 5000 ms with a tick every 1000 ms, so about five ticks and then onFinish.
    countDownTimer = new CountDownTimer(COUNTER_TIME_MILLISECONDS, 1000) {

      @Override
      public void onTick(long millisUntilFinished) {
        // toSeconds truncates, so the +1 makes 4999 ms show as 5 rather than 4.
        secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;

        counterTextView.setText("App is done loading in: " + secondsRemaining);
      }

      @Override
      public void onFinish() {
        secondsRemaining = 0;
        counterTextView.setText("Done");

        MyApplication application = (MyApplication) getApplication();

        // Show the app open ad.
        application.showAdIfAvailable(
            Splash.this,
            new MyApplication.OnShowAdCompleteListener() {
              @Override
              public void onShowAdComplete() {
                // When consent is not yet done, nothing happens here; the consent callback later
                // sees secondsRemaining at 0 and navigates.
                if (gatherConsentFinished.get()) {
                  startMainActivity();
                }
              }
            });
      }
    }.start();
  }

  private void initializeMobileAdsSdk() {
    // getAndSet returns the previous value: the first call gets false and continues, every later
    // call gets true and returns.
    if (isMobileAdsInitializeCalled.getAndSet(true)) {
      return;
    }

    // Set the content rating for mobile ads
    RequestConfiguration requestConfiguration =
        MobileAds.getRequestConfiguration()
            .toBuilder()
            .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T)
            .build();
    // The content rating limit must be set before initialization and ad loading below so that they
    // use it.
    MobileAds.setRequestConfiguration(requestConfiguration);

    // Initialize the Mobile Ads SDK on a background thread, then load the ad on the UI thread.
    new Thread(
            () -> {
              // Initialization runs off the UI thread; loadAd is then posted back to the UI
              // thread, and the completion listener does nothing.
              MobileAds.initialize(this, initializationStatus -> {});
              runOnUiThread(() -> ((MyApplication) getApplication()).loadAd(this));
            })
        .start();
  }


  /** Start the Town activity. */
  public void startMainActivity() {
    // The countdown stops here, so a timer still running can't open Town a second time.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    Intent i = new Intent(Splash.this, Town.class);
    startActivity(i);
    // Finishing removes the splash from the back stack, so Back from Town does not return here.
    finish();
  }

  private void SpashScreenInt () {
    AudNetFBI.initialize(getApplicationContext());
    AdSettings.clearTestDevices();
    // The countdown starts before consent is requested, so the two run side by side.
    createTimer();

    consentAds = ConsentAds.getInstance(getApplicationContext());

    // Gather consent information for app open ads;
    consentAds.gatherConsent(Splash.this, consentError -> {
      if (consentError != null) {
        // A consent error is only logged; the flow still marks consent finished and may continue
        // to Town.
        Debug.e(LOG_TAG, String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
      }
      gatherConsentFinished.set(true);

      if (consentAds.canRequestAds()) {
        initializeMobileAdsSdk();
      }

      // If the countdown has already finished, continue to the main screen.
      if (secondsRemaining <= 0) {
        startMainActivity();
      }
    });

    // Consent obtained in a previous session may already allow ad requests.
    if (consentAds.canRequestAds()) {
      // Both this check and the one in the callback can pass; the AtomicBoolean guard keeps the
      // SDK setup to one run.
      initializeMobileAdsSdk();
    }
  }

  private class MyUpdateAppDataResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onStart() {
      super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      try {
        String response = new String(responseBody, StandardCharsets.UTF_8);
        // An empty body applies no settings; navigation then depends only on the timer and consent
        // paths.
        if (!response.isEmpty()) {
          DisplayMoreAppsData(response);
        }

      } catch (Exception ex) {
        // Any parse failure, such as bad JSON or a non-numeric field, sends the user straight to
        // Town and stops the countdown.
        startMainActivity();
        Debug.PrintException(ex);
      }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
    }

    @Override
    public void onFinish() {
      super.onFinish();
    }
  }

  /** Applies the ad settings of the entry matching this app's package name. */
  public void DisplayMoreAppsData(String Data) {
    Type metaValuesType = new TypeToken<MetaValuesData>() {
    }.getType();
    // Gson maps the JSON object onto MetaValuesData, filling addDatas from the matching array
    // field.
    MetaValuesData metaValuesData = new Gson().fromJson(Data, metaValuesType);
    if (metaValuesData != null) {
      Debug.e(TAG, "adData SIZE ::::" + (metaValuesData.addDatas != null ? metaValuesData.addDatas.size() : 0));
      if (metaValuesData.addDatas != null && !metaValuesData.addDatas.isEmpty()) {
        adData.addAll(metaValuesData.addDatas);

        // Every entry is checked; if several match the package name, each overwrites the fields,
        // so the last match wins.
        for (int i = 0; i < adData.size(); i++) {
          String urlid = getActivity().getPackageName();
          if (adData.get(i).appUrl.equals(urlid)) {

            Debug.e(TAG, "adData::::URL:" + metaValuesData.addDatas.get(i).appUrl);

            // parseInt throws on a null or non-numeric field, for example "3" gives 3 but ""
            // throws; the exception reaches onSuccess, which opens Town.
            ChangeConstants.App_update = Integer.parseInt(adData.get(i).app_update);
            ChangeConstants.App_counter = Integer.parseInt(adData.get(i).app_counter);


            ChangeConstants.B_type = Integer.parseInt(adData.get(i).b_type);
            ChangeConstants.B_loader = Integer.parseInt(adData.get(i).b_loader);
            // Ad unit ids are copied as strings without parsing, so they cannot cause the parse
            // failure above.
            ChangeConstants.B_admob_id = adData.get(i).b_admob_id;

            ChangeConstants.N_type = Integer.parseInt(adData.get(i).n_type);
            ChangeConstants.N_loader = Integer.parseInt(adData.get(i).n_loader);
            ChangeConstants.N_admob_id = adData.get(i).n_admob_id;

            ChangeConstants.I_type = Integer.parseInt(adData.get(i).i_type);
            ChangeConstants.I_loader = Integer.parseInt(adData.get(i).i_loader);
            ChangeConstants.I_admob_id = adData.get(i).i_admob_id;

          }
        }
      }
    }

  }
}
