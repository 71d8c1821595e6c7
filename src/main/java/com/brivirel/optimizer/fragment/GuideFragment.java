/*
 * Shows a one-screen guide whose title, description and icon come from a GuideType index passed in
 * the arguments, and closes it by popping the back stack. showGuide adds the fragment to a
 * container and to the back stack under the name "guide". While the fragment exists, the inter
 * preference is forced off: onCreate saves the earlier value and onDestroy writes it back.
 */
package com.brivirel.optimizer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.guide.GuideType;
import com.brivirel.optimizer.settings.AppPreferences;

import timber.log.Timber;

public class GuideFragment extends Fragment {
    /**
     * The preference value captured in onCreate and restored in onDestroy, so the setting returns
     * to its earlier value rather than simply to true.
     */
    private boolean wasEnabled;

    @InjectView(R.id.tv_title)
    TextView mTitle;
    @InjectView(R.id.tv_desc)
    TextView mDesc;
    @InjectView(R.id.iv_icon)
    ImageView mIcon;

    private Marker callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences appPreferences = AppPreferences.getInstance();
        wasEnabled = appPreferences.isInterEnabled();
        appPreferences.setInterEnabled(false); // kept disabled while this fragment exists
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        final Bundle args = getArguments();
        if (args != null) {
            // A missing argument reads as -1. When fromIndex yields null, the three views keep
            // their layout content.
            GuideType guide = GuideType.fromIndex(args.getInt("extra_guide_id", -1));
            if (guide != null) {
                mTitle.setText(guide.getTitleRes());
                mDesc.setText(guide.getDescriptionRes());
                mIcon.setImageResource(guide.getIconRes());
            }
        }
    }

    public static void showGuide(int containerId, GuideType guideType, android.support.v7.app.AppCompatActivity activity, Marker callback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt("extra_guide_id", guideType.getIndex());
        // The callback is set directly on the new instance, not stored in the arguments bundle.
        fragment.callback = callback;
        fragment.setArguments(args);
        ft.add(containerId, fragment, "guide");
        // Putting the fragment on the back stack is what lets popBackStack in onOkClick remove the
        // guide.
        ft.addToBackStack("guide");
        ft.commit();
    }

    @OnClick(R.id.btn_ok)
    public void onOkClick() {
        // Any exception from the pop, such as a null activity after detaching, is logged and does
        // not crash the click handler.
        try {
            getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            Timber.e(e, "GuideFragment onOkClick");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPreferences appPreferences = AppPreferences.getInstance();
        appPreferences.setInterEnabled(wasEnabled);
    }
}
