/*
 * Keeps the user's profile fields, credentials, login flags, ad bookkeeping and other per-user
 * values in the default SharedPreferences of the Context that is passed in, with one read and one
 * write method for each entry. The instance from getPreferences carries no data, so every call
 * reopens the store and sees the last committed value. The settings accessors in this package use
 * that same default store. Entries are keyed either by string resources resolved on each call or
 * by fixed literals such as fbLogin, appToken and pavId. Every setter commits before returning,
 * and reads of absent keys give the empty string, "-1", "Y", false or 0, depending on the entry.
 */
package com.rennevan.autumn.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rennevan.cricketcompanion.ui.R;

/**
 * Holds no fields other than the shared instance, so all state lives in the preference store.
 */
public class UserPreferences {

    /**
     * Set on the first call to getPreferences and reused after that.
     */
    private static UserPreferences gatePreferencesInformation;

    /**
     * Creates the instance only while the field is null; later calls return the same object.
     */
    public static UserPreferences getPreferences() {
        if (gatePreferencesInformation == null) {
            gatePreferencesInformation = new UserPreferences();
        }
        return gatePreferencesInformation;
    }

    /**
     * The getter and setDisplayName differ in capitalisation, but both use the NAME resource key,
     * so they address the same entry.
     */
    public String getDisplayNAME(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.NAME), "");
    }

    public void setDisplayName(Context context, String name) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.NAME), name).commit();
    }

    /**
     * Age is kept as text, not a number, and an absent entry yields the empty string, so a caller
     * passing it to Integer.parseInt must first handle the empty case or get
     * NumberFormatException.
     */
    public String getAGE(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.AGE), "");
    }

    public void setAGE(Context context, String age) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.AGE), age).commit();
    }

    /**
     * Returns the stored text unchanged, or the empty string if none was saved.
     */
    public String getPhone(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.PHONE), "");
    }

    public void setPhone(Context context, String phone) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.PHONE), phone).commit();
    }

    /**
     * Returns the empty string when no email was saved.
     */
    public String getEmail(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.EMAIL), "");
    }

    public void setEmail(Context context, String email) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.EMAIL), email).commit();
    }

    /**
     * Returns the empty string when no gender was saved.
     */
    public String getGender(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.GENDER), "");
    }

    public void setGender(Context context, String gender) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.GENDER), gender).commit();
    }

    /**
     * The stored text is returned exactly as written by setFBAppId, or the empty string when
     * absent.
     */
    public String getFBAppId(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.FB_APP_ID), "");
    }

    public void setFBAppId(Context context, String fBAppId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.FB_APP_ID), fBAppId).commit();
    }

    /**
     * Returns the text last stored under the USERNAME key.
     */
    public String getPreferencesUserName(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.USERNAME), "");
    }

    /**
     * Stores whatever text is passed under USERNAME; the parameter is named email, but nothing
     * here checks its form.
     */
    public void setPreferencesUserName(Context context, String email) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.USERNAME), email).commit();
    }

    /**
     * Returns exactly what setPreferencesPassword stored, or the empty string when nothing was
     * saved.
     */
    public String getPreferencesPassword(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.PASSWORD), "");
    }

    public void setPreferencesPassword(Context context, String password) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.PASSWORD), password).commit();
    }

    public String getFbAccessToken(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.FB_TOKEN), "");
    }

    /**
     * Writes the argument under the FB_TOKEN key; the parameter name does not change which entry
     * is written.
     */
    public void setFbAccessToken(Context context, String password) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.FB_TOKEN), password).commit();
    }


    /**
     * Reads the STATE resource key, which is the same key setSate writes.
     */
    public String getState(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.STATE), "");
    }

    /**
     * Paired with getState despite the spelling of its name; both use the STATE key.
     */
    public void setSate(Context context, String pushNotificationStatus) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.STATE), pushNotificationStatus).commit();
    }

    /**
     * Returns a String rather than a boolean; an absent entry reads as "Y", and any other stored
     * text comes back unchanged for callers to compare.
     */
    public String isMarketingAllow(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.MARKETING), "Y");
    }

    public void setMarketingAllow(Context context, String pushNotificationStatus) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.MARKETING), pushNotificationStatus).commit();
    }

    /**
     * Defaults to "-1" rather than the empty string, so comparing the result with "-1" shows that
     * no flag code has been stored.
     */
    public String getFlagCode(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.FLAG_CODE), "-1");
    }

    public void setFlagCode(Context context, String name) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.FLAG_CODE), name).commit();
    }

    /**
     * The counter defaults to 0, and setNumberOfShowAdd replaces the value rather than adding to
     * it, so counting needs a read then a write; for example, reading 3 and then calling
     * setNumberOfShowAdd(context, 4).
     */
    public int getNumberOfShowAdd(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getInt(context.getString(R.string.SHOW_AD_COUNT), 0);
    }

    public void setNumberOfShowAdd(Context context, int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(context.getString(R.string.SHOW_AD_COUNT), count).commit();
    }

    /**
     * Defaults to "-1" when no ad id has been saved.
     */
    public String getLastAdId(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.AD_ID), "-1");
    }

    public void setLastAdId(Context context, String name) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.AD_ID), name).commit();
    }

    /**
     * An int defaulting to 0; like the ad counter, its setter overwrites and does not increment.
     */
    public int getCommentNotification(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getInt(context.getString(R.string.COMMENT_NOTIFICATION), 0);
    }

    public void setCommentNotification(Context context, int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(context.getString(R.string.COMMENT_NOTIFICATION), count).commit();
    }

    /**
     * Uses the same "-1" default as getLastAdId but a separate LIVE_AD_ID key, so the two ids
     * never overwrite each other.
     */
    public String getLiveAdId(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.LIVE_AD_ID), "-1");
    }

    public void setLiveAdId(Context context, String id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.LIVE_AD_ID), id).commit();
    }

    /**
     * The stored string is returned without parsing, or the empty string when absent.
     */
    public String getBrandingTabData(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.BRAND_TAB_DATA), "");
    }

    public void setBrandingTabData(Context context, String id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.BRAND_TAB_DATA), id).commit();
    }


    /**
     * Returns the empty string when no token has been saved.
     */
    public String getTwitterAccessToken(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.TWITTER_TOKEN), "");
    }

    public void setTwitterAccessToken(Context context, String id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.TWITTER_TOKEN), id).commit();
    }

    /**
     * Stored separately from the token under its own TWITTER_SECRET key, with the same
     * empty-string default.
     */
    public String getTwitterSecret(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.TWITTER_SECRET), "");
    }

    public void setTwitterSecret(Context context, String id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.TWITTER_SECRET), id).commit();
    }

    /**
     * Keyed by the VERIFICATION_CODE resource, which is a different entry from the literal
     * verificationNumber key read by getVerificationNumber.
     */
    public String getVerificationCode(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getString(context.getString(R.string.VERIFICATION_CODE), "");
    }

    public void setVerificationCode(Context context, String id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.VERIFICATION_CODE), id).commit();
    }


    /**
     * Defaults to false until setPutShortcutIcon writes true.
     */
    public boolean getPutShortcutIcon(Context context) {
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(context);
        return manager.getBoolean(context.getString(R.string.PUT_SHORTCUT_ICON), false);
    }

    public void setPutShortcutIcon(Context context, boolean shortcutPresent) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.PUT_SHORTCUT_ICON), shortcutPresent).commit();
    }

    /**
     * Uses the literal key fbLogin rather than a resource, so this entry does not follow changes
     * to string resources; it defaults to false.
     */
    public boolean isFaceBookLogin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("fbLogin", false);
    }

    public void setFacebookLogin(Context context, boolean shortcutPresent) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("fbLogin", shortcutPresent).commit();
    }


    /**
     * Keyed by the literal twitterLogin and defaults to false.
     */
    public boolean isTwitterLogin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("twitterLogin", false);
    }

    public void setTwitterLogin(Context context, boolean shortcutPresent) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("twitterLogin", shortcutPresent).commit();
    }

    /**
     * Keyed by a fixed literal; returns the empty string when absent.
     */
    public String getFacebookUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("facebookUserId", "");
    }

    public void setFacebookUserId(Context context, String facebookUderIdt) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("facebookUserId", facebookUderIdt).commit();
    }

    /**
     * Keyed by a fixed literal, separate from the user id entry.
     */
    public String getFacebookUserName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("facebookUserName", "");
    }

    public void setFacebookUserName(Context context, String facebookUderIdt) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("facebookUserName", facebookUderIdt).commit();
    }

    /**
     * Literal key appToken, with an empty-string default.
     */
    public String getAppToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("appToken", "");
    }

    public void setAppToken(Context context, String appToken) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("appToken", appToken).commit();
    }

    /**
     * Defaults to 0, so any positive stored version differs from a store that has never been
     * written; the int comes back exactly as given.
     */
    public int getAppVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("appVersion", 0);
    }

    public void setAppVersion(Context context, int appVersion) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("appVersion", appVersion).commit();
    }

    /**
     * The getter and setPaviillionId are spelled differently, but both use the literal key pavId;
     * the default is 0.
     */
    public int getPavillionId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pavId", 0);
    }

    public void setPaviillionId(Context context, int pavId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("pavId", pavId).commit();
    }

    /**
     * Literal key, with an empty-string default when nothing was stored.
     */
    public String getVerificationNumber(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("verificationNumber", "");
    }

    public void setVerificationNumber(Context context, String verificationNumber) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("verificationNumber", verificationNumber).commit();
    }
}
