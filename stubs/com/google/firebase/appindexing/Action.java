// Stand-in for Firebase App Indexing's Action (not served by any registry): a type, a name and a URL.
package com.google.firebase.appindexing;

public class Action {
    public final String type;
    public final String name;
    public final String url;

    Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }

    public static class Builder {
        private final String type;
        private String name;
        private String url;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(String name, String url) {
            this.name = name;
            this.url = url;
            return this;
        }

        /**
         * Ignores the metadata, unlike Firebase App Indexing, which keeps it in the built action.
         */
        public Builder setMetadata(Metadata.Builder metadata) {
            return this;
        }

        public Action build() {
            return new Action(type, name, url);
        }
    }

    public interface Metadata {
        class Builder {
            public Builder setUpload(boolean upload) {
                return this;
            }
        }
    }
}
