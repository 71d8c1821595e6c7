/*
 * Builds one Firebase App Indexing entry for each SuggestionType and sends them all to the
 * on-device index in a single update call. indexAll reads m_context, which only the context-only
 * constructor sets. The other constructor prepares one SuggestionIndexable in the public field.
 */
package com.brivirel.optimizer.indexing;

import android.content.Context;

import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;

import java.util.ArrayList;
import java.util.List;

public final class AppIndexer {

    public SuggestionIndexable indexable;
    private Context m_context;

    public AppIndexer(Context context) {
        m_context = context;
    }

    public AppIndexer(SuggestionType suggestionType, Context context){
        if (suggestionType != null) {
            indexable = new SuggestionIndexable(suggestionType, context);
        }
    }

    public final void indexAll() {
        List<Indexable> indexes = new ArrayList<>();
        for (SuggestionType suggestionType : SuggestionType.values()){
            SuggestionIndexable indexable = new SuggestionIndexable(suggestionType, m_context);
            indexes.add(indexable.toIndexable());
        }

        // Skipped when the enum has no constants, so an empty update is never sent.
        if(indexes.size() > 0){
            Indexable[] indexables = new Indexable[indexes.size()];
            indexables = indexes.toArray(indexables);
            FirebaseAppIndex.getInstance().update(indexables);
        }
    }
}
