/*
 * Measures the .thumbnails folder inside the public DCIM directory and reports it as a single
 * THUMBNAILS item that covers the whole folder. Cleaning that item deletes the folder and its
 * contents quietly. When the folder is missing or empty, or measuring it throws, the result is an
 * empty THUMBNAILS list.
 */
package com.brivirel.optimizer.clean;

import android.os.Environment;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public final class ThumbnailSearchModule extends SearchModule {
    @Override
    public TrashSearchResult call() {
        return search();
    }

    public ThumbnailSearchModule(TrashScanner.ScanContext context) {
        super(context);
        Timber.d("ThumbnailSearchModule");
    }

    private static TrashSearchResult search() {
        Timber.d("start ThumbnailSearchModule");
        File thumbnailFile = null;
        long thumbSize = 0;
        try {
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            thumbnailFile = new File(dcim.getAbsolutePath() + File.separator + ".thumbnails");
            if (thumbnailFile.exists()) {
                thumbSize = FileUtils.sizeOfDirectory(thumbnailFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // thumbSize remains 0 when the folder is missing, holds nothing, or an exception hit
        // before it was measured; all three cases give an empty result.
        if (thumbnailFile != null && thumbSize != 0) {
            ThumbnailItem trashItem = new ThumbnailItem(thumbnailFile, thumbSize);
            List<TrashItem> trashItems = new ArrayList<>();
            trashItems.add(trashItem);
            Timber.d("end ThumbnailSearchModule");
            return new TrashSearchResult(trashItems, TrashCategory.THUMBNAILS);
        }
        return new TrashSearchResult(new ArrayList<TrashItem>(), TrashCategory.THUMBNAILS);
    }

    public static final class ThumbnailItem extends TrashItem {
        private File file;

        public ThumbnailItem(File file, long size) {
            this.file = file;
            this.size = size;
            this.category = TrashCategory.THUMBNAILS;
        }

        @Override
        public void clean() {
            // deleteQuietly removes the directory recursively and swallows any failure, so clean
            // never throws.
            FileUtils.deleteQuietly(file);
        }
    }
}
