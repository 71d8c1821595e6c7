/*
 * Checks only the direct children of the external storage root and reports each directory whose
 * listing is empty or unreadable as an EMPTY_FOLDERS item. The scan is skipped when the shared
 * cancel token is already cancelled at the start. Any exception yields an empty result. Each item
 * removes its folder with File.delete.
 */
package com.brivirel.optimizer.clean;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * Searches for empty folders in the root of external storage
 */
public final class EmptyFolderSearchModule extends SearchModule {

    /**
     * Each search builds a new list instead of clearing this one, so a result handed out earlier
     * keeps its items.
     */
    ArrayList<TrashItem> emptyFolders = new ArrayList<>();
    private final TrashScanner.ScanContext context;

    public EmptyFolderSearchModule(TrashScanner.ScanContext context) {
        super(context);
        Timber.d("EmptyFolderSearchModule");
        this.context = super.context;
    }

    public TrashSearchResult call() {
        return search();
    }

    private TrashSearchResult search() {
        Timber.d("start EmptyFolderSearchModule");

        TrashSearchResult result;
        emptyFolders = new ArrayList<>();

        try {
            File file = Environment.getExternalStorageDirectory();

            // Cancellation is checked once, before listing, and not again inside the loop.
            if (!context.cancelToken.isCancelled()) {
                File[] files = file.listFiles();

                if(files != null) {
                    for (int i=0; i < files.length; i++)
                    {
                        file = files[i];

                        if (file != null) {
                            File[] content = file.listFiles();

                            // A directory with at least one entry is skipped right away. For
                            // example, a folder holding one file never reaches the check below.
                            if (file.isDirectory() && content != null && content.length > 0) {
                                continue;
                            }

                            // Plain files never qualify. A directory whose listing is null, such
                            // as an unreadable one, is treated as empty.
                            if(file.isDirectory() && (file.listFiles() == null || (file.listFiles() != null && file.listFiles().length == 0))){
                                emptyFolders.add(new EmptyFolderTrashItem(file));
                            }
                        }
                    }
                }
            }

            Timber.d("end EmptyFolderSearchModule");
            result = new TrashSearchResult(emptyFolders, TrashCategory.EMPTY_FOLDERS);

        } catch (Exception e) {
            Timber.e(e, "walkDir");
            result = new TrashSearchResult(new ArrayList<TrashItem>(), TrashCategory.EMPTY_FOLDERS);
        }

        return result;
    }

    private final static class EmptyFolderTrashItem extends TrashItem {

        private File file;

        public EmptyFolderTrashItem(File file) {
            this.file = file;
            category = TrashCategory.EMPTY_FOLDERS;
            size = file.length();
        }

        final public String getName() {
            return file.getName();
        }

        final public void clean() {
            // File.delete removes a directory only if it is still empty when called, and its
            // boolean result is ignored.
            file.delete();
        }
    }
}
