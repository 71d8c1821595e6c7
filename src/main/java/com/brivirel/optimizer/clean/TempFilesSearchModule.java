/*
 * Finds every file with the extension tmp anywhere under the external storage root, using a
 * recursive commons-io listing. It wraps each file in a TEMP_FILES item whose clean deletes that
 * file. Any exception during the scan yields an empty TEMP_FILES result instead of being thrown.
 */
package com.brivirel.optimizer.clean;

import android.os.Environment;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import timber.log.Timber;

public final class TempFilesSearchModule extends SearchModule {
    /**
     * Reassigned at the start of each search, so a result never holds files from an earlier run.
     */
    ArrayList<TrashItem> items = new ArrayList<>();

    @Override
    public TrashSearchResult call() {
        return search();
    }

    public TempFilesSearchModule(TrashScanner.ScanContext context) {
        super(context);
        Timber.d("TempFilesSearchModule");
    }

    private TrashSearchResult search() {
        Timber.d("start TempFilesSearchModule");
        // Extensions are given without the dot, as FileUtils.listFiles expects.
        String[] tempExtensions = new String[] {
                "tmp"
        };

        items = new ArrayList<>();
        try {
            Collection<File> tempFiles = FileUtils.listFiles(
                    Environment.getExternalStorageDirectory(), tempExtensions, true);

            for (File file : tempFiles) {
                items.add(new TempFileItem(file));
            }

            Timber.d("end TempFilesSearchModule");
            return new TrashSearchResult(items, TrashCategory.TEMP_FILES);
        } catch (Exception e) {
            Timber.e(e, "TempFilesSearchModule");
            return new TrashSearchResult(new ArrayList<TrashItem>(), TrashCategory.TEMP_FILES);
        }
    }

    private static final class TempFileItem extends TrashItem {
        private File file;

        public TempFileItem(final File file) {
            this.file = file;
            this.category = TrashCategory.TEMP_FILES;
            // The size is captured once, at scan time; File.length gives 0 if the file is already
            // gone.
            this.size = file.length();
        }

        @Override
        public void clean() {
            // The boolean from delete is ignored, so a file that cannot be deleted is passed over
            // silently.
            file.delete();
        }

        @Override
        public String getName() {
            return file.getName();
        }
    }
}
