/*
 * Shows a consent screen before a permission request. It inflates a description and an accept
 * button and rewrites the description's links. On accept, it records an analytics event, saves the
 * acceptance in preferences and tells an optional listener. The tracker is fetched in onCreate()
 * and used only in onAccept(). Views are injected in onViewCreated(), after inflation, and the
 * link rewriting reads the injected description view, so it must follow the injection.
 */
package com.brivirel.optimizer.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.brivirel.optimizer.settings.AppPreferences;

import timber.log.Timber;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class PrePermissionFragment extends Fragment {

    public static final String APP_NAME = "Booster Kit";
    private static final String PRIVACY_POLICY_URL = "http://www.vendor.example/privacy_policy.html";
    /**
     * Optional: when no listener is set, accepting still records the event and saves the
     * preference, but notifies nobody.
     */
    @Nullable
    private OnAcceptListener listener;

    @InjectView(R.id.prepermission_desc)
    TextView mPrePermissionDesc;
    @InjectView(R.id.accept)
    Button mAccept;

    /**
     * Assigned in onCreate(), which the fragment lifecycle runs before any view exists to deliver
     * a click to onAccept().
     */
    private AnalyticsManager.EventTracker abTest;

    public interface OnAcceptListener {
        void onAcceptResult(boolean isAccepted);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("ABTest PrePermissionFragment onCreate");
        abTest = AnalyticsManager.getInstance().tracker;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("ABTest PrePermissionFragment onCreateView");
        return inflater.inflate(R.layout.prepermission_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        // BufferType.EDITABLE makes getText() return an Editable, so the spans parsed from the
        // HTML can be swapped in place below.
        mPrePermissionDesc.setText(Html.fromHtml(getString(R.string.permission_use_info)), TextView.BufferType.EDITABLE);
        CharSequence text = mPrePermissionDesc.getText();

        if (text instanceof Editable) {
            Editable spannable = (Editable) text;
            URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            if (urlSpans != null) {
                // Every link in the description is pointed at the privacy policy
                for (URLSpan currentSpan : urlSpans) {
                    int spanStart = spannable.getSpanStart(currentSpan);
                    int spanEnd = spannable.getSpanEnd(currentSpan);
                    spannable.removeSpan(currentSpan);
                    // Keeps each link's text range but replaces its target with the privacy policy
                    // address and the CustomUrlSpan styling; for example, a link over characters
                    // 10 to 24 is removed and a new span is set over 10 to 24.
                    spannable.setSpan(new CustomUrlSpan(PRIVACY_POLICY_URL), spanStart, spanEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // Setting the edited text again makes the view show the replaced spans.
                mPrePermissionDesc.setText(spannable);
            }
        }
        // Without LinkMovementMethod the URL spans are drawn, but taps on them do nothing.
        mPrePermissionDesc.setMovementMethod(LinkMovementMethod.getInstance());
        mPrePermissionDesc.setLinksClickable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("ABTest PrePermissionFragment onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.accept)
    public void onAccept() {
        abTest.trackEvent("PrePermission Accept");
        AppPreferences.getInstance().setPrePermissionAccepted(true);

        // Only true is ever reported; nothing in this class passes false.
        if(listener != null)
            listener.onAcceptResult(true);
    }

    public void setAcceptListener(@NonNull OnAcceptListener listener) {
        this.listener = listener;
    }

    public static class CustomUrlSpan extends URLSpan {

        public CustomUrlSpan(String url) {
            super(url);
        }

        public CustomUrlSpan(Parcel src) {
            super(src);
        }

        /**
         * Only underlines the link. Because the base span's styling isn't called, no link color is
         * applied, so the text keeps the paint's current color.
         */
        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setUnderlineText(true);
        }
    }
}
