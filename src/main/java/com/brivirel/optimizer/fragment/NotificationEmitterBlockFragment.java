/*
 * Shows a fixed notification-manager guide card. When its OK button is pressed, it sends the user
 * to the system notification-listener settings and then opens the onboarding guide. Views are
 * bound in onViewCreated and filled from the NOTIFICATION_MANAGER guide type's title, description
 * and icon resources. The click handler acts only while the fragment is attached to an activity.
 */
package com.brivirel.optimizer.fragment;

import bolts.Continuation;
import bolts.Task;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.GuideActivity;
import com.brivirel.optimizer.guide.GuideType;
import com.brivirel.optimizer.notification.NotificationHelper;
import com.brivirel.optimizer.util.ToastUtils;

import java.util.concurrent.Callable;

public class NotificationEmitterBlockFragment extends Fragment {


    @InjectView(R.id.tv_title)
    TextView mTitle;
    @InjectView(R.id.tv_desc)
    TextView mDesc;
    @InjectView(R.id.iv_icon)
    ImageView mIcon;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification_block, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View itemView, final Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);
        // Fills mTitle, mDesc and mIcon; they are null until this call, so it must come before the
        // setText and setImageResource calls below.
        ButterKnife.inject(this, itemView);

        final GuideType type = GuideType.NOTIFICATION_MANAGER;
        mTitle.setText(type.getTitleRes());
        mDesc.setText(type.getDescriptionRes());
        mIcon.setImageResource(type.getIconRes());

    }


    @OnClick(R.id.btn_ok)
    public void onEnablePermissonClick() {
        final FragmentActivity activity = getActivity();

        // getActivity returns null once the fragment is detached, so a late click does nothing.
        if (activity != null) {
            // The settings path is taken only on API 18 and newer; older devices get a toast
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                NotificationHelper.openListenerSettings(activity);
                // show the guide after a short delay
                Task.callInBackground(new Callable<Object>() {
                    @Override
                    public Object call() throws InterruptedException {
                        // Waits 700 ms on a background thread, giving the settings screen time to
                        // open before the guide is started on top of it.
                        Thread.sleep(700);
                        return null;
                    }
                }).continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(final Task<Object> task) {
                        // Runs on the UI thread executor; continueWith runs this whether or not
                        // the sleep completed, so the guide starts even if it was interrupted.
                        GuideActivity.start(activity, GuideActivity.OnboardingType.NOTIFICATION_MANAGER);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR, null);
            } else {
                ToastUtils.showToast(activity, "Sorry, we don't support it yet");
            }
        }
    }

}
