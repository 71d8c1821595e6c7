/*
 * Holds one app's package name, category, boost flag, database id and display name, mapped for
 * both Gson and Cupboard. Identity is the package name alone: equals and hashCode use only it, so
 * records that differ in category or boost state still count as equal. Ordering falls back to the
 * display name.
 */
package com.brivirel.optimizer.gameboost;

import com.brivirel.optimizer.categorization.AppCategory;
import com.google.gson.annotations.SerializedName;

import nl.qbusict.cupboard.annotation.Ignore;
import nl.qbusict.cupboard.annotation.Index;

public class CategorizedApp implements Comparable<CategorizedApp> {

    @SerializedName(value = "package")
    private String mPackageName;
    /**
     * Indexed for category lookups and read from the JSON key category_id.
     */
    @Index
    @SerializedName(
            value = "category_id"
    )
    private AppCategory mCategory;
    private boolean mBoosted;
    /**
     * Nullable row id, named _id as Cupboard expects for its key column.
     */
    private Long _id;
    @Ignore
    private String mName;

    public CategorizedApp(String packageName, AppCategory category) {
        this.mPackageName = packageName;
        this.mCategory = category;
    }

    public CategorizedApp() {
    }

    public CategorizedApp(String packageName, String name, AppCategory category) {
        mPackageName = packageName;
        mName = name;
        mCategory = category;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public AppCategory getCategory() {
        return mCategory;
    }

    public void setCategory(AppCategory category) {
        this.mCategory = category;
    }

    public Long getId() {
        return _id;
    }

    public void setId(Long id) {
        _id = id;
    }

    public boolean isBoosted() {
        return mBoosted;
    }

    public void setBoosted(boolean boosted) {
        mBoosted = boosted;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return "CategorizedApp{" +
                "mPackageName='" + mPackageName + '\'' +
                ", mCategory=" + mCategory +
                ", mBoosted=" + mBoosted +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals this class.
        if (o == null || getClass() != o.getClass()) return false;

        CategorizedApp app = (CategorizedApp) o;
        return mPackageName.equals(app.mPackageName);
    }

    @Override
    public int hashCode() {
        return mPackageName.hashCode();
    }

    @Override
    public int compareTo(CategorizedApp another) {
        // Returns 0 for the same package, otherwise orders by display name; e.g. packages named
        // Chess and Atlas sort Atlas first.
        return this == another || equals(another) ? 0 : mName.compareTo(another.mName);
    }
}
