/*
 * Shows a one-screen onboarding card. Its title, description and main icon come from an
 * OnboardingType passed by ordinal in the launch intent. start builds that intent, and onCreate
 * reads it back and sets icon scaling and the secondary icon for the type. OK or back closes the
 * card with no transition animation, and the interstitial manager stays off while the activity
 * exists.
 */
package com.brivirel.optimizer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brivirel.ads.advertiser.amvsinter.AmVsInterManager;
import com.brivirel.optimizer.R;

public class GuideActivity extends AppCompatActivity {
    @InjectView(R.id.iv_icon1)
    ImageView mMainIcon;

    @InjectView(R.id.iv_icon2)
    ImageView mSecondaryIcon;

    @InjectView(R.id.tv_title)
    TextView mTitle;

    @InjectView(R.id.tv_desc)
    TextView mDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.inject(this);
        AmVsInterManager.getInstance().setEnabled(false);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to NOTIFICATION_MANAGER. Because values() is indexed
            // directly, the ordinal must come from start.
            int ordinal = intent.getIntExtra("onboarding_type_ordinal", OnboardingType.NOTIFICATION_MANAGER.ordinal());
            OnboardingType onboardingType = OnboardingType.values()[ordinal];
            mTitle.setText(onboardingType.titleRes);
            mDesc.setText(onboardingType.descRes);
            mMainIcon.setImageResource(onboardingType.iconRes);
            // Both constants are handled here. A new constant would keep the layout's default
            // scale type and secondary-icon visibility.
            switch (onboardingType) {
                case NOTIFICATION_MANAGER:
                    mMainIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                    mSecondaryIcon.setVisibility(View.VISIBLE);
                    break;
                case BATTERY_OPTIMIZER:
                    mMainIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mSecondaryIcon.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.btn_ok)
    public void onOkClick() {
        finish();
        // Runs after finish and passes 0, 0 so the closing transition has no animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    public static void start(Context context, OnboardingType type) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK lets start be called from a non-Activity context, and NO_ANIMATION skips the
        // opening transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The enum travels as its ordinal, so reordering the constants changes which card an
        // already-built intent shows.
        intent.putExtra("onboarding_type_ordinal", type.ordinal());
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AmVsInterManager.getInstance().setEnabled(true);
    }

    /**
     * Each constant holds the string and drawable resource ids that onCreate applies to the card.
     */
    public enum OnboardingType {
        NOTIFICATION_MANAGER(R.string.onboarding_notification_manager_title, R.string.onboarding_notification_manager_desc, R.drawable.img_bg_segment),
        BATTERY_OPTIMIZER(R.string.onboarding_battery_optimizer_title, R.string.onboarding_battery_optimizer_desc, R.drawable.switch_on);

        int titleRes;
        int descRes;
        int iconRes;

        OnboardingType(int titleRes, int descRes, int iconRes) {
            this.titleRes = titleRes;
            this.descRes = descRes;
            this.iconRes = iconRes;
        }
    }
}
