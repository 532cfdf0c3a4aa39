/*
 * Persists app-wide settings as single entries in the default SharedPreferences of the Context
 * that is passed in, with one read and one write method for each entry. Callers reach the shared
 * instance through getSettingsPreferences and pass a Context on every call. The instance holds no
 * values, so every read goes back to the store and sees the last committed write. Most keys are
 * string resources resolved on each call, while one flag uses the literal key isFreshRegister.
 * Each setter calls commit, so the value is stored before the method returns.
 */
package com.rennevan.autumn.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rennevan.cricketcompanion.ui.R;

/**
 * Apart from the cached instance, the class keeps no state and no copy of any value, so two
 * instances would read and write the same entries.
 */
public class SettingsPreferencesUtills {

    /**
     * Created on the first call to getSettingsPreferences and then reused for the rest of the
     * process.
     */
    private static SettingsPreferencesUtills gatePreferencesInformation;

    /**
     * Creates the instance only while the field is still null; every later call returns that same
     * object.
     */
    public static SettingsPreferencesUtills getSettingsPreferences() {
        if (gatePreferencesInformation == null) {
            gatePreferencesInformation = new SettingsPreferencesUtills();
        }
        return gatePreferencesInformation;
    }

    /**
     * Defaults to true, so a store that has never held this key reports a fresh launch until
     * setFreshLaunch writes false.
     */
    public boolean isFreshLaunch(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        // The key is the text of the FRESH_LAUNCH string resource, so changing that resource moves
        // the flag to a new entry and any earlier saved value is no longer read.
        return manager.getBoolean(context.getString(R.string.FRESH_LAUNCH), true);
    }

    /**
     * commit blocks the calling thread until the write is stored, and its boolean result is not
     * used here.
     */
    public void setFreshLaunch(Context context, boolean isFreshLaunch) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.FRESH_LAUNCH), isFreshLaunch).commit();
    }

    /**
     * This flag is keyed by a hard-coded literal instead of a resource, and it reads false when
     * absent.
     */
    public boolean isFreshRegister(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isFreshRegister", false);
    }

    public void setFreshRegister(Context context, boolean isFreshRegister) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("isFreshRegister", isFreshRegister).commit();
    }

    /**
     * getBoolean throws ClassCastException if the same key was earlier stored with another type,
     * for example by a putString whose key has the same text.
     */
    public boolean isGMT(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getBoolean(context.getString(R.string.GMT), false);
    }

    public void setGMT(Context context, boolean isGMT) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.GMT), isGMT).commit();
    }

    /**
     * Defaults to true, so the alert sound reads as on until it is set to false.
     */
    public boolean isAppAlertSound(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getBoolean(context.getString(R.string.APPLICATION_ALERT_SOUND), true);
    }

    public void setAppAlertSound(Context context, boolean appAlertSound) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.APPLICATION_ALERT_SOUND), appAlertSound).commit();
    }

    /**
     * Defaults to false, so this reads as off until setViberation(context, true) is called.
     */
    public boolean isViberation(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getBoolean(context.getString(R.string.VIBERATION), false);
    }

    public void setViberation(Context context, boolean viberation) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.VIBERATION), viberation).commit();
    }

    /**
     * Defaults to true when no value was ever written.
     */
    public boolean isPushNotification(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getBoolean(context.getString(R.string.PUSH_NOTIFICATION), true);
    }

    public void setPushNotification(Context context, boolean pushNotification) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.PUSH_NOTIFICATION), pushNotification).commit();
    }

    /**
     * Defaults to true when no value was ever written.
     */
    public boolean isScheduleDefaultView(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getBoolean(context.getString(R.string.DEFAULT_VIEW), true);
    }

    public void setScheduleDefaultView(Context context, boolean defaultView) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.DEFAULT_VIEW), defaultView).commit();
    }

    /**
     * Returns the empty string, not null, when nothing was saved; putString with a null value
     * removes the entry, so a later read also yields the empty string.
     */
    public String getUserCountry(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.USER_COUNTRY), "");
    }

    public void setUserCountry(Context context, String userCountry) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.USER_COUNTRY), userCountry).commit();
    }

    /**
     * Uses the same empty-string default as getUserCountry, so callers test for an empty result
     * rather than null to tell whether a key was stored.
     */
    public String getUserKey(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.USER_KEY), "");
    }

    public void setUserKey(Context context, String userKey) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.USER_KEY), userKey).commit();
    }

    /**
     * Declared as Boolean, but getBoolean returns a primitive, so the result is autoboxed and is
     * never null; the default is true.
     */
    public Boolean getCricketGenMSGSettings(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getBoolean(context.getString(R.string.CRICKET_GEN_MSG_SETTING), true);
    }

    /**
     * The Boolean argument is unboxed for putBoolean, so passing null throws NullPointerException
     * before anything is written.
     */
    public void setCricketGenMSGSettings(Context context, Boolean cricketGenMSGSettings) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.CRICKET_GEN_MSG_SETTING), cricketGenMSGSettings).commit();
    }

    public String getPublisherId(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.PUBLISHER_ID), "");
    }

    public void setPublisherId(Context context, String publisherId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.PUBLISHER_ID), publisherId).commit();
    }

    /**
     * Reads under the FAV_TEAMS resource key and returns the empty string when the entry is
     * absent.
     */
    public String getFavouritTeams(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.FAV_TEAMS), "");
    }

    /**
     * Boxed in the same way as getCricketGenMSGSettings: the result is never null and defaults to
     * true.
     */
    public Boolean getScheduleON(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getBoolean(context.getString(R.string.SCHEDULEON), true);
    }

    /**
     * A null scheduleOn throws NullPointerException when it is unboxed for putBoolean.
     */
    public void setScheduleON(Context context, Boolean scheduleOn) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.SCHEDULEON), scheduleOn).commit();
    }

    /**
     * Falls back to 30000 when nothing was stored; the value comes back exactly as stored, with no
     * range check, so a zero or negative value written by setAutoRefreshTime is returned
     * unchanged.
     */
    public int getAutoRefreshTime(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getInt(context.getString(R.string.AUTOREFRESH_TIME), 30000);
    }

    public void setAutoRefreshTime(Context context, int refreshTime) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(context.getString(R.string.AUTOREFRESH_TIME), refreshTime).commit();
    }

    /**
     * Each phone-number flag lives under its own key and defaults to false; writing one never
     * changes another.
     */
    public void setPhoneNumberEntered(Context context, boolean isPhoneNumberEntered) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.PHONENUMBER_ENTERED), isPhoneNumberEntered).commit();
    }

    public boolean getPhoneNumberEntered(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getBoolean(context.getString(R.string.PHONENUMBER_ENTERED), false);
    }

    public void setPhoneNumberValidated(Context context, boolean isPhoneNumberValidated) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.PHONENUMBER_VALIDATED), isPhoneNumberValidated).commit();
    }

    public boolean getPhoneNumberValidated(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getBoolean(context.getString(R.string.PHONENUMBER_VALIDATED), false);
    }

    /**
     * Stores the argument under PHONENUMBER_VALIDATION_SHOWN whatever the parameter is called; the
     * validated flag is left untouched.
     */
    public void setPhoneNumberValidationShown(Context context, boolean isPhoneNumberValidated) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.PHONENUMBER_VALIDATION_SHOWN), isPhoneNumberValidated).commit();
    }

    public boolean getPhoneNumberValidationShown(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getBoolean(context.getString(R.string.PHONENUMBER_VALIDATION_SHOWN), false);
    }

    /**
     * Writes only the CONTACTS_UPLOADED entry, using the value passed in.
     */
    public void setContactsUploaded(Context context, boolean isPhoneNumberValidated) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.CONTACTS_UPLOADED), isPhoneNumberValidated).commit();
    }

    public boolean getContactsUploaded(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getBoolean(context.getString(R.string.CONTACTS_UPLOADED), false);
    }

    /**
     * Independent of the validated and validation-shown flags, so each one must be set on its own.
     */
    public void setPhoneValidationFirstTimeComplete(Context context, boolean isPhoneValidationFirstTimeComplete) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.PHONEVALIDATIONFIRSTTIMECOMPLETE), isPhoneValidationFirstTimeComplete).commit();
    }

    public boolean getPhoneValidationFirstTimeComplete(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getBoolean(context.getString(R.string.PHONEVALIDATIONFIRSTTIMECOMPLETE), false);
    }


    /**
     * Stores the int as given, without validation.
     */
    public void setSettingMode(Context context, int settingFlag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(context.getString(R.string.SETTINGMODE), settingFlag).commit();
    }

    /**
     * Returns 1 when no mode has been stored.
     */
    public int getSettingMode(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getInt(context.getString(R.string.SETTINGMODE), 1);
    }


}
