// Stand-in for Firebase App Indexing's Indexable (not served by any registry): a name and a URL.
package com.google.firebase.appindexing;

public class Indexable {
    public final String name;
    public final String url;

    Indexable(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public static class Builder {
        private String name;
        private String url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Ignores the metadata, unlike Firebase App Indexing, which keeps it in the built
         * indexable.
         */
        public Builder setMetadata(Metadata.Builder metadata) {
            return this;
        }

        public Indexable build() {
            return new Indexable(name, url);
        }
    }

    public interface Metadata {
        class Builder {
            public Builder setWorksOffline(boolean worksOffline) {
                return this;
            }
        }
    }
}
