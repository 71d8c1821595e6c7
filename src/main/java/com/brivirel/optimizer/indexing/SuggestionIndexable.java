package com.brivirel.optimizer.indexing;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.Indexable;

public final class SuggestionIndexable {
    private SuggestionType suggestionType;
    private String name;
    private int priority;
    private String url;

    public SuggestionIndexable(SuggestionType suggestionType, Context context) {
        // The Context is used only to resolve the title string; it is not kept.
        this(suggestionType, context.getString(suggestionType.titleRes));
    }

    public SuggestionIndexable(SuggestionType suggestionType, String name) {
        this.suggestionType = suggestionType;
        this.name = name;
        this.priority = 0;

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("boosterkit").authority("boosterk.it").appendPath(suggestionType.path).appendPath(String.valueOf(priority));
        url = builder.build().toString();
    }

    public final Indexable toIndexable() {

        Indexable.Builder indexable = new Indexable.Builder().setName(name).setUrl(url);

        Indexable.Metadata.Builder md = new Indexable.Metadata.Builder();
        // Marks the entry as usable without network access.
        md.setWorksOffline(true);

        indexable.setMetadata(md);
        return indexable.build();
    }

    public final Action toAction() {
        Action.Builder storeAction = new Action.Builder("CommentAction").setObject(name, url);

        Action.Metadata.Builder actionMetadata = new Action.Metadata.Builder();
        actionMetadata.setUpload(false);
        storeAction.setMetadata(actionMetadata);
        storeAction.build();

        // The returned action is a ViewAction on this suggestion's name and URL.
        Action viewAction = new Action.Builder("ViewAction").setObject(name, url).build();

        return viewAction;
    }
}
