package com.stream.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application Settings Model.
 */
public class AppSettings {
    private static AppSettings mAppSettings = null;
    private Context mContext;

    String myEventName, myEventID;

    public String txtcolor, background, mySponsor, mySponsorLogo, myLanguage, myServer;

    /** Settings Key Constants **/
    public static final String PREF_SETTINGS = "SETTINGS";
    private static final String PREF_TXTCOLOR = "text_color";
    private static final String PREF_BACKGROUND = "background";
    private static final String PREF_SPONSOR = "sponsor";
    private static final String PREF_SPONSOR_LOGO = "sponsor_logo";
    private static final String PREF_EVENT_ID = "event_id";
    private static final String PREF_EVENT_NAME = "event_name";
    private static final String PREF_LANGUAGE = "language";
    private static final String PREF_SERVER = "server";

    /**
     * Default constructor.
     * @param context   {@link Context}
     */
    public AppSettings(Context context) {
        // populate our app settings by using key-value stored settings
        SharedPreferences pref = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
        // load reads only from the preferences passed to it, so it can run before mContext is
        // assigned.
        load(pref);
        this.mContext = context;
    }

    /**
     * Retrieve app settings from {@link SharedPreferences}
     * @param pref  {@link SharedPreferences}
     */
    void load(SharedPreferences pref) {
        // These defaults apply when a key has never been saved: grey text on a near-black
        // background, no sponsor, English, an empty event name and ID, and the event server's
        // address.
        this.txtcolor = pref.getString(PREF_TXTCOLOR, "#b3b3b3");
        this.background = pref.getString(PREF_BACKGROUND, "#1a1a1a");
        this.mySponsor = pref.getString(PREF_SPONSOR, null);
        this.mySponsorLogo = pref.getString(PREF_SPONSOR_LOGO, null);
        this.myLanguage = pref.getString(PREF_LANGUAGE, "en");
        this.myEventName = pref.getString(PREF_EVENT_NAME, "");
        this.myEventID = pref.getString(PREF_EVENT_ID, "");
        this.myServer = pref.getString(PREF_SERVER, "http://203.0.113.10");
    }

    /**
     * Store all application settings.
     */
    private void save() {
        // Every key is rewritten from the current fields. A single setter therefore also stores
        // any other field changed directly through the public fields.
        SharedPreferences pref = mContext.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(PREF_TXTCOLOR, this.txtcolor);
        edit.putString(PREF_BACKGROUND, this.background);
        edit.putString(PREF_SPONSOR, this.mySponsor);
        edit.putString(PREF_SPONSOR_LOGO, this.mySponsorLogo);
        edit.putString(PREF_LANGUAGE, this.myLanguage);
        edit.putString(PREF_EVENT_NAME, myEventName);
        edit.putString(PREF_EVENT_ID, myEventID);
        // commit writes synchronously on the calling thread, so every setter waits for the write.
        edit.commit();
    }

    /**
     * Set Application Settings
     * @param txtcolor  Color hexadecimal value.
     */
    public void setColor(String txtcolor) {
        this.txtcolor = txtcolor;
        save();
    }

    public String getColor() {
        return txtcolor;
    }

    /**
     * Set Background Hexadecimal Value.
     * @param bgcolor   Color hexadecimal value.
     */
    public void setBgColor(String bgcolor) {
        this.background = bgcolor;
        save();
    }

    public String getBgColor() {
        return background;
    }

    public void setSponsor(String sponsor) {
        this.mySponsor = sponsor;
        save();
    }

    public String getSponsor() {
        return mySponsor;
    }

    public void setSponsorLogo(String sponsorLogo) {
        this.mySponsorLogo = sponsorLogo;
        save();
    }

    public String getSponsorLogo() {
        return mySponsorLogo;
    }

    public void setLocal(String local) {
        this.myLanguage = local;
        save();
    }

    public String getLocal() {
        return myLanguage;
    }

    public void setMyEventName(String myEventName) {
        this.myEventName = myEventName;
        save();
    }

    public String getMyEventName() {
        return this.myEventName;
    }

    public void setEventID(String eventID) {
        this.myEventID = eventID;
        save();
    }

    public String getEventID()  {
        return this.myEventID;
    }

    public String getServer() {
        return this.myServer;
    }

    /**
     * Return instance.
     * @param context
     * @return  AppSettings
     */
    public static AppSettings getInstance(Context context) {
        // Only the first call creates the instance. The Context passed then is kept for every
        // later save, and Context arguments on later calls are ignored.
        if(mAppSettings == null) {
            mAppSettings = new AppSettings(context);
        }

        return mAppSettings;
    }
}
