/*
 * Walks the whole external storage tree and collects every file of at least 10 MB whose name ends,
 * ignoring case, with one of the image, audio, video, book or archive extensions. Matches are
 * wrapped in BigFileTrashItem and kept in a TreeSet ordered by size descending, then by path, and
 * returned as one BIG_FILES result. Any exception yields an empty result instead. Each item also
 * records the FileCategory its extension belongs to, which supplies an icon resource for that
 * group.
 */
package com.brivirel.optimizer.clean;

import android.os.Environment;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.util.FileExtensions;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.SizeFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import timber.log.Timber;

/**
 * Searches files with image, audio, video, book and archive extensions
 * in external storage, sorted from the biggest one
 */
public final class BigFilesSearchModule extends SearchModule {
    /**
     * 10 * 1024 * 1024 = 10485760 bytes. SizeFileFilter built with just a size accepts files of
     * that size or larger.
     */
    static final long MIN_SIZE_BYTES = 10 * 1024 * 1024;

    /**
     * Larger files sort first. A TreeSet treats a compare result of 0 as a duplicate, so equal
     * sizes are tie-broken by path to keep two different 20 MB files as separate entries. The
     * casts hold because only BigFileTrashItem is ever added.
     */
    TreeSet<TrashItem> sortedFiles = new TreeSet<>(new Comparator() {
        public int compare(Object o1, Object o2) {
            TrashItem f1 = (TrashItem) o1;
            TrashItem f2 = (TrashItem) o2;

            int bySize = -Long.compare(f1.size, f2.size);
            return bySize != 0 ? bySize : ((BigFileTrashItem) f1).file.getPath().compareTo(((BigFileTrashItem) f2).file.getPath());
        }
    });

    public BigFilesSearchModule(TrashScanner.ScanContext context) {
        super(context);
        Timber.d("BigFilesSearchModule");
    }

    public TrashSearchResult call() {
        return search();
    }

    private TrashSearchResult search() {
        Timber.d("start BigFilesSearchModule");

        TrashSearchResult result;
        // The set is a field, so it is cleared to keep a previous run's files out of this result.
        sortedFiles.clear();

        try {
            List<String> allExtensions = new ArrayList<String>();
            allExtensions.addAll(Arrays.asList(FileExtensions.IMAGE_EXTENSIONS));
            allExtensions.addAll(Arrays.asList(FileExtensions.AUDIO_EXTENSIONS));
            allExtensions.addAll(Arrays.asList(FileExtensions.VIDEO_EXTENSIONS));
            allExtensions.addAll(Arrays.asList(FileExtensions.BOOK_EXTENSIONS));
            allExtensions.addAll(Arrays.asList(FileExtensions.ARCHIVE_EXTENSIONS));

            List<IOFileFilter> filters = new ArrayList<>();
            filters.add(new SizeFileFilter(MIN_SIZE_BYTES));
            filters.add(new SuffixFileFilter(allExtensions, IOCase.INSENSITIVE));

            AndFileFilter rootFileFilter = new AndFileFilter(filters);
            File path = Environment.getExternalStorageDirectory();

            // TrueFileFilter as the directory filter makes listFiles descend into every
            // subdirectory. Only files that pass both the size and suffix filters are returned.
            for (File file : FileUtils.listFiles(path, rootFileFilter, TrueFileFilter.INSTANCE)) {
                sortedFiles.add(new BigFileTrashItem(file));
            }

            Timber.d("end TempFilesSearchModule");

            // Copying the set into a list keeps the descending-size order.
            result = new TrashSearchResult(new ArrayList<TrashItem>(sortedFiles), TrashCategory.BIG_FILES);
        } catch (Exception e) {
            Timber.e(e, "BigFilesSearchModule");
            // A failure anywhere discards every match found so far and returns an empty list.
            result = new TrashSearchResult(new ArrayList<TrashItem>(), TrashCategory.BIG_FILES);
        }

        return result;
    }

    public final static class BigFileTrashItem extends TrashItem {

        private File file;

        public BigFileTrashItem(File file) {
            this.file = file;
            category = TrashCategory.BIG_FILES;
            size = file.length();

            String path = file.getAbsolutePath();
            // The extension keeps its dot and its case. For example, "/x/Movie.MP4" gives ".MP4",
            // which fromExtension then matches ignoring case.
            String extension = path.substring(path.lastIndexOf("."), path.length());
            category2 = FileCategory.fromExtension(extension);
        }

        final public String getName() {
            return file.getName();
        }

        final public void clean() {
            file.delete();
        }

        /**
         * Null when fromExtension finds no group for the extension.
         */
        public final FileCategory category2;

        public enum FileCategory {

            IMAGE(FileExtensions.IMAGE_EXTENSIONS, R.drawable.ic_file_images),
            AUDIO(FileExtensions.AUDIO_EXTENSIONS, R.drawable.ic_file_audio),
            VIDEO(FileExtensions.VIDEO_EXTENSIONS, R.drawable.ic_file_video),
            BOOK(FileExtensions.BOOK_EXTENSIONS, R.drawable.ic_file_books),
            ARCHIVE(FileExtensions.ARCHIVE_EXTENSIONS, R.drawable.ic_file_archives);

            private String[] extensions;
            public int iconRes;

            FileCategory(String[] extensions, int iconRes) {
                this.iconRes = iconRes;
                this.extensions = extensions;
            }

            /**
             * Checks the groups in declaration order and returns the first one with a
             * case-insensitive match, or null when none matches.
             */
            public static FileCategory fromExtension(String targetExtension) {
                for (FileCategory category : values()) {
                    for (String ext : category.extensions) {
                        if(ext.equalsIgnoreCase(targetExtension)) {
                            return category;
                        }
                    }
                }

                return null;
            }
        }
    }
}
