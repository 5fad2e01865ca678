/*
 * Stand-in for com.amap.api.location.AMapLocationClientOption of the AMap location SDK
 * (com.amap.api:location), which needs a device. Only the options the app sets; the stand-in
 * client uses "once" (one fix per startLocation, otherwise one fix every 2 seconds until
 * stopLocation).
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationPurpose {
        SignIn
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private AMapLocationPurpose locationPurpose;
    private boolean onceLocation;
    private boolean onceLocationLatest;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        // Kept but unused: every mode locates alike here, unlike the SDK.
        this.locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        this.locationPurpose = purpose;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    /** The stand-in always answers with the newest fix the device holds. */
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        this.onceLocationLatest = latest;
        return this;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }
}
