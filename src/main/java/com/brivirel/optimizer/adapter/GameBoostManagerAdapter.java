/*
 * Shows a sectioned RecyclerView list where apps can be moved into or out of a boost section, with
 * extra rows for a folder shortcut and for native ads. All state lives in sections, a map ordered
 * by section id whose sets hold each section's entries. Every adapter position is derived from
 * that map: one header position per section, followed by its entries. getItemViewType,
 * onCreateViewHolder and onBindViewHolder resolve positions through isHeaderPosition, getSectionAt
 * and getPairAt, which walk the map in order. Toggling a row's checkbox moves the app between
 * sets, saves it through boostStore and reports the change to the listener; the adapter itself
 * makes no notify call for it.
 */
package com.brivirel.optimizer.adapter;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.brivirel.optimizer.ads.AdViewHolder;
import com.brivirel.optimizer.ads.pubnative.PubnativeAdManager;
import com.brivirel.optimizer.categorization.AppCategory;
import com.brivirel.optimizer.database.CategorizedAppDao;
import com.brivirel.optimizer.database.CategorizedAppDaoImpl;
import com.brivirel.optimizer.gameboost.BoostSection;
import com.brivirel.optimizer.gameboost.CategorizedApp;
import com.brivirel.optimizer.shortcut.ShortcutCreator;
import com.brivirel.optimizer.util.ImageUtils;
import com.brivirel.optimizer.util.PairHolder;
import com.brivirel.optimizer.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import net.pubnative.library.model.NativeAdModel;

import timber.log.Timber;

public final class GameBoostManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Maps each section to its entries and is iterated in ascending sectionId. Each key yields a
     * header row plus one row per entry, so an empty set would still take a header; this is why
     * the toggle code removes sections that become empty.
     */
    public TreeMap<BoostSection, TreeSet<CategorizedApp>> sections;
    CategorizedAppDao boostStore;
    ChangeListener listener;
    /**
     * Reused holder that getPairAt returns. Each call overwrites it, so a caller must read both
     * parts before the next lookup.
     */
    private PairHolder<BoostSection, CategorizedApp> pairCache;
    /**
     * Shared builder for icon URIs; onBindViewHolder sets scheme and authority again on every use.
     */
    private Uri.Builder uriBuilder;
    private ImageLoader imageLoader;
    /**
     * Set by the background task once the shortcut folder is made, and read when binding the
     * folder row's button text.
     */
    private boolean folderCreated;
    /**
     * Ad models in the order given to setNativeAds; ad rows index into this list by their entry's
     * place in the ADS set.
     */
    private List<NativeAdModel> nativeAds;
    private final DisplayImageOptions displayOptions;
    /**
     * The checkbox tag holds the adapter position written during binding, so the row's section and
     * app come from the current layout of sections. The boosted flag decides the direction: a
     * boosted app leaves BOOST and goes to GAMES if its category is GAMES, otherwise to OTHER. Any
     * other app leaves the section it was shown in and joins BOOST. Sets are created on demand and
     * removed when emptied, then the app is saved and the listener is told.
     */
    private CompoundButton.OnCheckedChangeListener boostToggleListener = (btn, checked) -> {
        final int pos = (int) btn.getTag();
        final PairHolder<BoostSection, CategorizedApp> pair = getPairAt(pos);
        final BoostSection section = pair.first;
        final CategorizedApp app = pair.second;

        final boolean wasChecked = app.isBoosted();
        app.setBoosted(!wasChecked);
        if (wasChecked) {
            TreeSet<CategorizedApp> boosted = sections.get(BoostSection.BOOST);
            boosted.remove(app);
            // Dropping the empty section also removes its header from the position count.
            if (boosted.isEmpty()) {
                sections.remove(BoostSection.BOOST);
            }

            if (AppCategory.GAMES.equals(app.getCategory())) {
                TreeSet<CategorizedApp> games = sections.get(BoostSection.GAMES);
                if (games == null) {
                    games = new TreeSet<>();
                    sections.put(BoostSection.GAMES, games);
                }
                games.add(app);
            } else {
                TreeSet<CategorizedApp> others = sections.get(BoostSection.OTHER);
                if (others == null) {
                    others = new TreeSet<>();
                    sections.put(BoostSection.OTHER, others);
                }
                others.add(app);
            }

        } else {
            // remove app from its old section and add it to the boost section
            TreeSet<CategorizedApp> boosted = sections.get(section);
            boosted.remove(app);
            if (boosted.isEmpty()) {
                sections.remove(section);
            }
            if (sections.get(BoostSection.BOOST) == null) {
                sections.put(BoostSection.BOOST, new TreeSet<>());
            }
            sections.get(BoostSection.BOOST).add(app);
            AnalyticsManager.getInstance();
            FlurryAgent.logEvent("addToGameBoost");
        }
        // Saving happens in both directions, after the sets have been updated.
        boostStore.save(app);
        if (listener != null) {
            listener.onChanged();
        }
    };


    public GameBoostManagerAdapter(Context context, ChangeListener listener) {
        // Sections are ordered by sectionId ascending, which fixes the order they appear in the
        // list; two sections with equal ids would count as one key.
        sections = new TreeMap<>(new Comparator<BoostSection>() {
            @Override
            public int compare(BoostSection lhs, BoostSection rhs) {
                return lhs.sectionId < rhs.sectionId ? -1 : (lhs.sectionId == rhs.sectionId ? 0 : 1);
            }
        });
        uriBuilder = new Uri.Builder();
        imageLoader = ImageLoader.getInstance();

        boostStore = new CategorizedAppDaoImpl();
        pairCache = new PairHolder<>();
        displayOptions = ImageUtils.createDisplayOptions(context,R.dimen.app_recomendations_icon_round_radius);

        // The FOLDER section always starts with one placeholder entry, so its header and the
        // folder-creation row exist even before any apps are added.
        List<CategorizedApp> folder = new ArrayList<>(1);
        folder.add(new CategorizedApp("game.boost", AppCategory.PRODUCTIVITY));
        sections.put(BoostSection.FOLDER, new TreeSet<>(folder));
        this.listener = listener;
    }

    /**
     * Null or empty lists are ignored and leave any earlier ads in place. Otherwise the ADS
     * section is rebuilt with one entry per ad, named after the ad's title, and onBindViewHolder
     * finds an ad by its entry's place in that set.
     */
    public final void setNativeAds(List<NativeAdModel> nativeAds) {
        if (nativeAds == null || nativeAds.size() <= 0) {
            return;
        }
        this.nativeAds = nativeAds;

        sections.remove(BoostSection.ADS);
        List<CategorizedApp> adsContent = new ArrayList<>(nativeAds.size());
        for (NativeAdModel ad : nativeAds) {
            adsContent.add(new CategorizedApp(ad.title, ad.title, AppCategory.UNKNOWN));
        }
        sections.put(BoostSection.ADS, new TreeSet<>(adsContent));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type -1 is an app row, and -2 is an ad or folder row, which share the ad layout. Any
        // other value is a section id from a header, so a sectionId of -1 or -2 would be read as a
        // row type.
        if (viewType == -1) {
            return new ChildViewHolder(inflater.inflate(R.layout.item_game_boost_manager, parent, false));
        } else if (viewType == -2) {
            return new AdViewHolder(inflater.inflate(R.layout.item_app_ad, parent, false));
        } else {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_auto_start_header, parent, false));
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Headers report their section's id, rows in ADS or FOLDER report -2, and all other rows
        // keep the default -1.
        int type = -1;
        if (isHeaderPosition(position)) {
            type = getSectionAt(position).sectionId;
        } else {
            BoostSection section = getPairAt(position).first;
            if (section.equals(BoostSection.ADS) || section.equals(BoostSection.FOLDER)) {
                type = -2;
            }
        }
        return type;
    }

    /**
     * Walks the sections in order, each taking one header slot plus its entries. Example with
     * section A of 2 entries and B of 3: position 0 is A's header, 1-2 are A's entries, 3 is B's
     * header and 4-6 are B's entries. For 4, A's span ends before 3 so currentPos becomes 3; B's
     * span ends before 7, and the entry index is 4-3-1=0. Callers pass non-header positions, and
     * positions past the end give null.
     */
    final PairHolder<BoostSection, CategorizedApp> getPairAt(int position) {
        Timber.d("getCategorizedAppByPos %d", position);
        int currentPos = 0;
        for (BoostSection section : sections.keySet()) {
            TreeSet<CategorizedApp> items = sections.get(section);

            // don't forget to count header position
            int headersFooters = 1;
            if (position < currentPos + items.size() + headersFooters) {
                // item is within this section
                pairCache.first = section;
                // The set has no index access, so it is copied to a list in sorted order to pick
                // the entry.
                pairCache.second = new ArrayList<>(items).get(position - currentPos - headersFooters);
                return pairCache;
            }

            // else offset position by the size of the category we just searched and continue
            currentPos += items.size() + headersFooters;
        }

        return null; // this location in the adapter doesn't correspond to a model item
    }

    /**
     * Does the same walk as getPairAt but returns the section whose header-plus-entries span holds
     * the position, header included; in the example above, 3 gives B. Past the end it gives null.
     */
    private BoostSection getSectionAt(int position) {
        int currentPos = 0;
        int remaining = position;
        for (BoostSection section : sections.keySet()) {
            TreeSet<CategorizedApp> items = sections.get(section);

            // don't forget to count header position
            int headersFooters = 1;
            if (remaining < items.size() + headersFooters + currentPos) {
                // position is in this section
                return section;
            }

            // else offset position by the size of the category we just searched and continue
            currentPos += items.size() + headersFooters;
        }

        return null; // this location in the adapter doesn't correspond to a model item
    }

    /**
     * True only when the position equals the start of a section's span, that is, its header slot.
     * The walk stops early once the running start has passed the position, since later starts are
     * larger still.
     */
    private boolean isHeaderPosition(int position) {
        int currentPos = 0;
        boolean isHeader = false;
        for (BoostSection section : sections.keySet()) {
            TreeSet<CategorizedApp> items = sections.get(section);
            int headersFooters = 1;
            int numItems = items.size();
            if (position == currentPos) {
                isHeader = true;
                break;
            }

            if (position < currentPos) {
                // this position doesn't correspond to a header or any other item
                // because we've already passed the item we're looking for
                isHeader = false;
                break;
            }

            // adjust count by the number of items in this section and continue
            currentPos += numItems + headersFooters;
        }
        Timber.d("isHeader %d %b", position, isHeader);
        return isHeader;
    }

    /**
     * Branches the same way as getItemViewType, so the holder cast in each branch matches the
     * holder onCreateViewHolder made for that type.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            BoostSection boostSection = getSectionAt(position);
            headerViewHolder.itemName.setText(boostSection.titleResId);
        } else {

            PairHolder<BoostSection, CategorizedApp> pairHolder = getPairAt(position);
            CategorizedApp categorizedApp = pairHolder.second;
            BoostSection section = pairHolder.first;
            if (section.equals(BoostSection.ADS)) {
                // The entry's place in the sorted ADS set is used as the index into nativeAds; an
                // entry that is not found (-1) leaves the holder as it was last bound.
                int index = new ArrayList<>(sections.get(section)).indexOf(categorizedApp);
                if (index != -1) {
                    final AdViewHolder rvVH = (AdViewHolder) holder;
                    final Context context = holder.itemView.getContext();

                    final NativeAdModel ad = nativeAds.get(index);
                    rvVH.title.setVisibility(View.VISIBLE);
                    rvVH.adText.setVisibility(View.VISIBLE);
                    rvVH.title.setText(ad.title);
                    rvVH.actionButton.setText(ad.ctaText);
                    rvVH.actionButton.setTag(position);
                    rvVH.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PubnativeAdManager
                                    .openUrl(nativeAds.get(index).click_url, v.getContext());
                        }
                    });
                    rvVH.description.setText(ad.description);

                    imageLoader.displayImage(ad.iconUrl,
                            new ImageViewAware(rvVH.appIcon, false),
                            displayOptions);
                    ad.confirmImpressionAutomatically(context.getApplicationContext(),
                            holder.itemView);

                }

            } else if (section.equals(BoostSection.FOLDER)) {

                final AdViewHolder rvVH = (AdViewHolder) holder;
                final Context context = holder.itemView.getContext();
                // The folder row reuses the ad layout with the title and ad label hidden.
                rvVH.title.setVisibility(View.GONE);
                rvVH.adText.setVisibility(View.GONE);
                rvVH.actionButton
                        .setText(folderCreated ? R.string.created : R.string.create);
                rvVH.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shortcut creation runs off the UI thread, and the continuation runs on
                        // the UI thread, so the toast and notifyItemRangeChanged happen there. If
                        // creation throws, the error is logged, no toast is shown and
                        // folderCreated stays false.
                        Task.callInBackground(new Callable<Object>() {
                            @Override
                            public Object call() {
                                ShortcutCreator shortcutCreator = new ShortcutCreator(context);
                                shortcutCreator.createGameBoostFolder();
                                folderCreated = true;
                                return null;
                            }
                        })
                                .continueWith(new Continuation<Object, Object>() {
                                    @Override
                                    public Object then(Task<Object> task) {
                                        if (task.isFaulted()) {
                                            Timber.e(task.getError(), "createGameBoostFolder");
                                            return null;
                                        }
                                        ToastUtils.showToast(context, context
                                                .getString(R.string.was_created));
                                        // Rebinds positions 0 through 2; a folder row among them
                                        // reads folderCreated again and shows the created label.
                                        notifyItemRangeChanged(0, 3);
                                        return null;
                                    }
                                }, Task.UI_THREAD_EXECUTOR, null);

                    }
                });
                rvVH.description.setText(R.string.create_game_folder_desc);
                rvVH.appIcon.setImageResource(R.drawable.bg_fg_game_icon);
                ViewCompat.setElevation(rvVH.appIcon, 20);


            } else {
                AppCategory category = categorizedApp.getCategory();

                ChildViewHolder autoStartItemViewHolder = (ChildViewHolder) holder;
                autoStartItemViewHolder.appName.setText(categorizedApp.getName());

                // INVISIBLE rather than GONE keeps the label's space in the row when the category
                // is unknown.
                autoStartItemViewHolder.appCategory.setVisibility(
                        category.equals(AppCategory.UNKNOWN)
                                ? View.INVISIBLE : View.VISIBLE);
                autoStartItemViewHolder.appCategory.setText(category.labelRes);
                // The listener is removed before setChecked so that restoring a recycled row's
                // state does not run the toggle and move the app. It is reattached after the tag
                // is set to this position.
                autoStartItemViewHolder.trigger.setOnCheckedChangeListener(null);
                autoStartItemViewHolder.trigger
                        .setChecked(pairHolder.first.equals(BoostSection.BOOST));

                autoStartItemViewHolder.trigger.setTag(position);
                autoStartItemViewHolder.trigger.setOnCheckedChangeListener(boostToggleListener);

                // Builds an app_icon URI with the package name as authority for the image loader,
                // reusing the shared builder.
                imageLoader.displayImage(uriBuilder.scheme("app_icon")
                        .authority(categorizedApp.getPackageName()).build()
                        .toString(), autoStartItemViewHolder.autoIcon);
            }

        }
    }

    /**
     * Counts one header per section plus every entry. Example: FOLDER with 1 entry and BOOST with
     * 2 give 2 + 3 = 5.
     */
    @Override
    public final int getItemCount() {
        Set<BoostSection> keys = sections.keySet();
        int count = 0;

        for (BoostSection key : keys) {
            count += sections.get(key).size();
        }

        return keys.size() + count;
    }

    /**
     * Called after each checkbox toggle, once the app has been moved and saved.
     */
    public interface ChangeListener {
        void onChanged();
    }

    /**
     * Holds an app row: name, category label, boost checkbox and icon. The fields are filled by
     * ButterKnife.inject in the constructor.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_app_name)
        TextView appName;
        @InjectView(R.id.tv_app_category)
        TextView appCategory;
        @InjectView(R.id.cb_boost)
        AppCompatCheckBox trigger;
        @InjectView(R.id.iv_app_icon)
        ImageView autoIcon;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_header)
        TextView itemName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
