/*
 * Keeps the app's GDPR state in step with MoPub's personal information manager. Region and
 * consent-status changes rewrite the IAB consent keys in default shared preferences and push the
 * status to the ad networks; region changes and a config status of 100 may also load the consent
 * dialog. Explicit yes or no answers are also applied through AdvertiserConsent. consentSubject
 * gets TRUE and completes once a dialog from loadConsentDialog has loaded, and showConsentDialog
 * either shows a ready dialog or loads and then shows one. The static helpers fetch the manager
 * afresh each call and treat a missing manager as no consent and no GDPR.
 */
package com.brivirel.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Keep;

import com.ads.config.global.GlobalConfig;
import com.brivirel.ads.advertiser.AdvertiserConsent;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class OptimizerConsentManager {
    private static final boolean assertionsOff;
    private io.reactivex.h.a_2<Boolean> consentSubject = io.reactivex.h.a_2.create();
    private Context context;
    private AdNetworkManager networkManager;
    private PersonalInfoManager personalInfoManager;

    /**
     * MoPub must already provide a personal information manager, because listeners are registered
     * on it right away and a null manager would throw NullPointerException here.
     */
    OptimizerConsentManager(Context context, GlobalConfig config, AdNetworkManager networkManager) {
        this.context = context;
        this.networkManager = networkManager;
        this.personalInfoManager = MoPub.getPersonalInformationManager();

        if (!assertionsOff && this.personalInfoManager == null) {
            throw new AssertionError();
        } else {
            // A region change can flip whether GDPR applies, so the stored IAB values are
            // rewritten before the dialog is reconsidered.
            this.personalInfoManager.setGdprRegionChangeListener(b -> {
                Logger.log("OptimizedConsentManager", "onGdprRegionChanged: %s", b);
                this.syncConsent();
                this.loadConsentDialog();
            });
            this.personalInfoManager.subscribeConsentStatusChangeListener((status, status1, b) -> {
                Logger.log("OptimizedConsentManager", "onConsentStatusChanged: %s", status1);
                this.syncConsent();
                // Only explicit answers reach AdvertiserConsent; any other new status just resyncs
                // preferences and networks.
                switch(status1) {
                    case EXPLICIT_YES:
                        AdvertiserConsent.create(this.context, true).apply();
                        break;
                    case EXPLICIT_NO:
                        AdvertiserConsent.create(this.context, false).apply();
                }

            });
            // The predicate lets only status 100 through, and the main-thread scheduler is passed
            // ahead of the consumer that loads the dialog.
            config.getStatusObservable().a((Predicate<Integer>) (p) -> {
                return p == 100;
            }).a(AndroidSchedulers.mainThread()).a((Consumer<Integer>) (o) -> {
                this.loadConsentDialog();
            }).e();
        }
    }

    @Keep
    public static boolean canCollectInformation() {
        PersonalInfoManager mgr = MoPub.getPersonalInformationManager();
        return mgr != null && mgr.canCollectPersonalInformation();
    }

    @Keep
    public static String gdprConsentString() {
        // Both strings are fixed, and the choice rests only on canCollectInformation, so a missing
        // manager selects the second one.
        return canCollectInformation() ? "BOOJ64BOOJ64BAhABBENAY-AAAAQB7______b9_3__7v9uT7Kr_K7VfxiHGQr2hGVA8KBOAo" : "BOOJ64BOOJ7c2AhABBENAYAAAAAQCAAA";
    }

    @Keep
    public static boolean gdprApplies() {
        PersonalInfoManager mgr = MoPub.getPersonalInformationManager();
        Boolean gdprApplies = mgr != null ? mgr.gdprApplies() : null;
        // Comparing with Boolean.TRUE turns a null answer, or a missing manager, into false.
        return gdprApplies == Boolean.TRUE;
    }

    /**
     * All three IAB keys go out in one editor apply, which saves them asynchronously together,
     * before the network manager is asked to refresh consent.
     */
    private void syncConsent() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        edit.putBoolean("IABConsent_CMPPresent", true);
        edit.putString("IABConsent_SubjectToGDPR", this.gdprAppliesForIAB());
        edit.putString("IABConsent_ConsentString", gdprConsentString());
        edit.apply();
        this.networkManager.updateNetworksConsentStatus();
    }

    @Keep
    public String gdprAppliesForIAB() {
        Boolean gdprApplies = this.personalInfoManager.gdprApplies();
        if (gdprApplies == Boolean.TRUE) {
            return "1";
        } else {
            return gdprApplies == Boolean.FALSE ? "0" : "-1";
        }
    }

    /**
     * Loads but does not show the dialog; success feeds consentSubject, while a failure is only
     * logged and leaves consentSubject without a value.
     */
    private void loadConsentDialog() {
        if (this.shouldShowConsent()) {
            Logger.log("OptimizedConsentManager", "shouldShowConsentDialog");
            this.personalInfoManager.loadConsentDialog(new ConsentDialogListener() {
                @Override
                public void onConsentDialogLoaded() {
                    Logger.log("OptimizedConsentManager", "onConsentDialogLoaded");
                    OptimizerConsentManager.this.consentSubject.onNext(Boolean.TRUE);
                    OptimizerConsentManager.this.consentSubject.onComplete();
                }

                @Override
                public void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode) {
                    Logger.log("OptimizedConsentManager", "onConsentDialogLoadFailed");
                }
            });
        } else {
            Logger.log("OptimizedConsentManager", "!shouldShowConsentDialog");
        }

    }

    public io.reactivex.n<Boolean> getConsentObservable() {
        return this.consentSubject;
    }

    @Keep
    public boolean shouldShowConsent() {
        return AdsSettings.getInstance().getConfig().isConsentEnabled() && this.personalInfoManager.shouldShowConsentDialog();
    }

    /**
     * Returns what showing a ready dialog returns, true when a load is started because
     * consentSubject.h() is true, and false otherwise; in the load path, true only means a load
     * was requested, and the dialog appears later from the callback.
     */
    public boolean showConsentDialog() {
        if (this.personalInfoManager.isConsentDialogReady()) {
            return this.personalInfoManager.showConsentDialog();
        } else if (this.consentSubject.h()) {
            this.personalInfoManager.loadConsentDialog(new ConsentDialogListener() {
                @Override
                public void onConsentDialogLoaded() {
                    OptimizerConsentManager.this.personalInfoManager.showConsentDialog();
                }

                @Override
                public void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode) {
                }
            });
            return true;
        } else {
            return false;
        }
    }

    static {
        assertionsOff = true;
    }
}
