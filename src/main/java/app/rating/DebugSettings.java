/*
 * Decides whether the app is blocked, restricted or should show the rate dialog. It loads a stream
 * of conditions from Firebase Remote Config, fills each with a live metric through
 * evaluateCondition, and requires all of them to pass. A stream with no conditions, or whose
 * config parses into none, never triggers. Preference flags are cached lazily in static fields, so
 * every instance shares them. Each is read from PrefsStore only while its cache is still null.
 */
package app.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TimingLogger;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talvenia.basetna.TnaApp;
import com.talvenia.gpsalarm.R;

import java.util.ArrayList;

import device.DeviceInfo;
import logging.Logger;
import app.prefs.PrefsStore;
import presenter.MapPresenterView;
import app.rating.Condition.RuleKind;
import tracking.StartupTracker;
import tracking.TimeFrameTracker;

public abstract class DebugSettings {
  public static final String TAG = "a";

  protected DebugSettings() {
  }

  /**
   * Null until the first read. After that the cached value is returned without consulting
   * PrefsStore again.
   */
  private static Boolean rateNoThanks;
  public static boolean getRateNoThanks() {
    if (rateNoThanks == null) {
      rateNoThanks = PrefsStore.getInstance().getBoolean("pref_rate_no_thanks", false);
    }
    return rateNoThanks;
  }
  public static AlertDialog buildRateDialog(Context context, final MapPresenterView listener, final long duration) {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
    builder.setTitle(R.string.rateDialogTitle);
    if (duration > 0) {
      // A positive duration is inserted into the format string through DeviceInfo.formatDuration.
      // Zero or a negative duration uses the plain message.
      builder.setMessage(String.format(context.getString(R.string.rateDialogMessageWithDuration), DeviceInfo.formatDuration(context, duration)));
    } else {
      builder.setMessage(R.string.rateDialogMessage);
    }
    builder.setCancelable(true);
    builder.setPositiveButton(R.string.rateDialogPositive, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        listener.onRate();
      }
    });
    // With a null listener, the negative button only dismisses the dialog.
    builder.setNegativeButton(R.string.rateDialogNegative, null);
    return builder.create();
  }

  private static Boolean hasRated;
  public static boolean getHasRated() {
    if (hasRated == null) {
      hasRated = PrefsStore.getInstance().getBoolean("pref_has_rated", false);
    }
    return hasRated;
  }

  private static Boolean proVersion;
  public static boolean getProVersion() {
    if (proVersion == null) {
      // Unlike the other flags, this defaults to true, so with no stored preference isRestricted
      // returns false at once.
      proVersion = PrefsStore.getInstance().getBoolean("pref_pro_version", true);
    }
    return proVersion;
  }

  public static void setProVersion(boolean proVersion) {
    PrefsStore.getInstance().putBoolean("pref_pro_version", proVersion);
    // Updates the cache as well as the preference, so later getProVersion calls see the new value.
    DebugSettings.proVersion = proVersion;
  }

  public boolean isBlocked() {
    RuleKind ruleKind = RuleKind.block;
    ArrayList<Condition> conditions = loadConditions(ruleKind);
    boolean canBeBlocked = conditions.size() > 0;
    resetTimeWindow(conditions, ruleKind.toString());
    // Conditions are ANDed. Once one fails, the next iteration returns false; if all pass, the
    // result stays true.
    for (Condition condition : conditions) {
      if (!canBeBlocked) {
        return false;
      }
      condition.setCurrentValue(evaluateCondition(condition.name, RuleKind.block.toString()));
      canBeBlocked = condition.passes() && canBeBlocked;
    }
    return canBeBlocked;
  }

  protected int evaluateCondition(String name, String stream) {
    if (name.equals(Condition.ConditionType.InstallationElapsedTime.toString())) {
      // Seconds since installation, truncated to int. An install 90,000 ms ago gives 90.
      return (int) ((System.currentTimeMillis() - DeviceInfo.getInstallTime(TnaApp.appContext)) / 1000);
    } else if (name.equals(Condition.ConditionType.TimeFrameCondition.toString())) {
      return (int) (TimeFrameTracker.getInstance().getTimeWindow(stream) / 1000);
    } else if (name.equals(Condition.ConditionType.appLaunches.toString())) {
      return StartupTracker.getInstance().getLaunchCount();
    }
    // -999 marks a condition that cannot be evaluated
    return -999;
  }

  /**
   * The stream name is the enum constant's name, so RuleKind.block reads the "block" array from
   * the config string stored under conditionsConfigKey.
   */
  protected ArrayList<Condition> loadConditions(RuleKind ruleKind) {
    return Condition.parseConditions(
        FirebaseRemoteConfig.getInstance().getString(TnaApp.appContext.getString(R.string.conditionsConfigKey)),
        ruleKind.toString()
    );
  }

  public boolean shouldShowRateDialog() {
    // A user who has rated or declined is never asked again, and no conditions are loaded.
    if (getHasRated() || getRateNoThanks()) {
      return false;
    }
    RuleKind ruleKind = RuleKind.showRateDialog;
    ArrayList<Condition> conditions = loadConditions(ruleKind);
    boolean canShowDialog = conditions.size() > 0;
    String stream = ruleKind.toString();
    // Unlike isBlocked and isRestricted, this path does not call resetTimeWindow before
    // evaluating.
    for (Condition condition : conditions) {
      if (!canShowDialog) {
        return false;
      }
      condition.setCurrentValue(evaluateCondition(condition.name, stream));
      canShowDialog = condition.passes() && canShowDialog;
    }
    return canShowDialog;
  }

  protected void resetTimeWindow(ArrayList<Condition> conditions, String stream) {
    if ((conditions.size() > 0)) {
      // Compares the first condition's currentValue with the stream's elapsed window in seconds.
      // When the window is larger, the tracker for this stream is reset.
      int timeFrameValue = conditions.get(0).currentValue;
      int windowValue = evaluateCondition(Condition.ConditionType.TimeFrameCondition.toString(), stream);
      if (timeFrameValue < windowValue) {
        TimeFrameTracker.getInstance().reset(stream);
        Logger.log("Resetting timeWindow for stream " + stream);
      }
    }
  }

  public boolean isRestricted() {
    if (DebugSettings.getProVersion()) {
      return false;
    }
    // TimingLogger writes its split only when TAG is loggable at VERBOSE. The early returns below
    // skip the dump.
    TimingLogger timingLogger = new TimingLogger(TAG, "restrictUse");
    RuleKind ruleKind = RuleKind.restrict;
    ArrayList<Condition> conditions = loadConditions(ruleKind);
    boolean isRestricted = conditions.size() > 0;
    String stream = ruleKind.toString();
    resetTimeWindow(conditions, stream);
    for (Condition condition : conditions) {
      if (!isRestricted) {
        return false;
      }
      condition.setCurrentValue(evaluateCondition(condition.name.toString(), stream));
      isRestricted = condition.passes() && isRestricted;
    }
    timingLogger.addSplit("restrictUse");
    timingLogger.dumpToLog();
    return isRestricted;
  }
}
