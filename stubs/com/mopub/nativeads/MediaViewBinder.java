// Stand-in for MoPub's MediaViewBinder (MoPub SDK): the layout and view ids of a video native ad.
package com.mopub.nativeads;

public class MediaViewBinder {
    public final int layoutId;

    private MediaViewBinder(Builder builder) {
        layoutId = builder.layoutId;
    }

    public static final class Builder {
        private final int layoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        /**
         * Ignores the id, as do the other id setters here, unlike MoPub, which keeps it in the
         * binder.
         */
        public Builder titleId(int id) {
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder mediaLayoutId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public Builder addExtra(String key, int id) {
            return this;
        }

        public MediaViewBinder build() {
            return new MediaViewBinder(this);
        }
    }
}
