/*
 * Holds process-wide state that the screens share: the Application object, the update flag, the
 * last station list, the current price info and the located station. onCreate stores the instance
 * and then calls SplashManager.programStart, so getInstance returns null until the Application has
 * been created.
 */
package com.misanor.youbangbang;

import android.app.Application;
import android.content.pm.PackageManager;

import com.misanor.youbangbang.bean.responsen.OilPriceInfo;
import com.misanor.youbangbang.bean.responsen.Station;
import com.misanor.youbangbang.splash.SplashManager;

import java.util.List;

/**
 * The Application: process-wide state shared by the screens.
 */
public class UApp extends Application {
    private static UApp instance;

    /** true while UpdateService is downloading a new package */
    public boolean isUpdate;
    /** the last station list, shown again by the map preview */
    public List<Station> stations;
    private OilPriceInfo priceInfo;
    private Station loctionStation;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SplashManager.programStart(this);
    }

    public static UApp getInstance() {
        return instance;
    }

    public String getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty string instead of an exception reaching the
            // caller.
            return "";
        }
    }

    public OilPriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(OilPriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public Station getLoctionStation() {
        return loctionStation;
    }

    public void setLoctionStation(Station loctionStation) {
        this.loctionStation = loctionStation;
    }
}
