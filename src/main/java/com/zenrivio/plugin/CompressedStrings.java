/*
 * Keeps base strings and string arrays loaded from one XML resource, with entries from a second
 * overrides resource merged over them in the same arrays, and serves lookups by resource ID from
 * the merged result. Merging swaps values so that the override arrays afterwards hold what they
 * displaced; merging the same pair again restores the base, and load and reload use that to undo
 * old overrides before applying new ones. load parses both files and skips each whose signature
 * equals the one already held; reload re-parses only the overrides file. String[] conversions are
 * cached until the next load, reload or clearCache.
 */
package com.zenrivio.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.SparseArray;

import com.zenrivio.debug.DebugLog;

final class CompressedStrings {
    private final Context appContext;
    private final Resources resources;
    /**
     * String[] copies of baseStringArrays entries, filled lazily by getStringArray.
     */
    private final SparseArray<String[]> stringArrayCache = new SparseArray<String[]>();

    /**
     * Signature of the base file currently merged in; BaseSignatureFilter reads it from the same
     * package.
     */
    protected String baseSignature = null;

    private final SignatureFilter baseFilter = new BaseSignatureFilter(this);

    /**
     * Signature of the overrides file currently merged in; OverrideSignatureFilter reads it.
     */
    protected String overrideSignature = null;

    private final SignatureFilter overrideFilter = new OverrideSignatureFilter(this);

    /**
     * After a merge these hold the base values with overrides applied, not the raw base file.
     */
    private SparseArray<CharSequence> baseStrings = new SparseArray<CharSequence>();

    private SparseArray<CharSequence[]> baseStringArrays = new SparseArray<CharSequence[]>();

    /**
     * Before a merge these hold override values; after one they hold what each override displaced,
     * or null where the key was new to the base.
     */
    private SparseArray<CharSequence> overrideStrings = new SparseArray<CharSequence>();

    private SparseArray<CharSequence[]> overrideStringArrays = new SparseArray<CharSequence[]>();

    public CompressedStrings(Context context, Resources resources) {
        appContext = context.getApplicationContext();
        this.resources = resources;
    }

    /**
     * Reads the merged map, so an overridden ID returns the override value.
     */
    public CharSequence getText(int id) {
        return baseStrings.get(id);
    }

    /**
     * Walks overlay from its last index down. For a key already in storage, the overlay slot
     * receives the old storage value and storage takes the overlay value, or loses the key if that
     * value is null; for a new key, storage takes the value and the overlay slot becomes null.
     * E.g. storage {1:a}, overlay {1:b, 2:c} becomes storage {1:b, 2:c}, overlay {1:a, 2:null};
     * merging again returns storage {1:a}, overlay {1:b, 2:c}.
     */
    @SuppressLint("NewApi")
    private static <E> void mergeSparseArrays(SparseArray<E> storage, SparseArray<E> overlay) {
        int i = overlay.size() - 1;
        while (i >= 0) {
            final int overlayKey = overlay.keyAt(i);
            final E overlayValue = overlay.valueAt(i);
            final int storageIdx = storage.indexOfKey(overlayKey);
            if (storageIdx >= 0) {
                overlay.setValueAt(i, storage.valueAt(storageIdx));
                if (overlayValue != null) {
                    storage.setValueAt(storageIdx, overlayValue);
                } else {
                    // removeAt exists on SparseArray only from API 11, so older platforms delete
                    // by key, which has the same effect here.
                    if (Build.VERSION.SDK_INT >= 11) {
                        storage.removeAt(storageIdx);
                    } else {
                        storage.delete(overlayKey);
                    }
                }
            } else {
                overlay.setValueAt(i, null);
                storage.put(overlayKey, overlayValue);
            }
            i--;
        }
    }

    /**
     * A parse that throws, or is skipped by its signature filter, leaves that file's current data
     * in place.
     */
    public void load() {
        boolean fLoadBase = true;
        boolean fLoadOverlay = true;

        CompressedStringParser parser = new CompressedStringParser(appContext);
        XmlResourceParser p = resources.getXml(StringIds.compressed_strings);
        try {
            fLoadBase = parser.parse(p, baseFilter);
        }
        catch (Exception e) {
            DebugLog.warnWithThrowable("CompressedStrings", "load base strings", e);
            fLoadBase = false;
        }
        p.close();

        CompressedStringParser overlayParser = new CompressedStringParser(appContext);
        p = resources.getXml(StringIds.string_overrides);
        try {
            fLoadOverlay = overlayParser.parse(p, overrideFilter);
        }
        catch (Exception e) {
            DebugLog.warnWithThrowable("CompressedStrings", "load overlay strings", e);
            fLoadOverlay = false;
        }
        p.close();

        // Neither file was parsed, so the merged state stays as it is.
        if (!fLoadBase && !fLoadOverlay) {
            return;
        }

        // Only one side is being replaced, so the old overrides are unmerged first: the base gets
        // back its raw values and the override arrays their override values, keeping the side that
        // stays valid for the fresh merge below. When both sides are replaced, the old data is
        // dropped wholesale instead.
        if (!fLoadBase || !fLoadOverlay) {
            mergeSparseArrays(baseStrings, overrideStrings);
            mergeSparseArrays(baseStringArrays, overrideStringArrays);
        }

        if (fLoadBase) {
            baseSignature = parser.getSignature();
            baseStrings = parser.getStrings();
            baseStringArrays = parser.getStringArrays();
        }

        if (fLoadOverlay) {
            overrideSignature = overlayParser.getSignature();
            overrideStrings = overlayParser.getStrings();
            overrideStringArrays = overlayParser.getStringArrays();
        }

        // Apply the current overrides to the current base, leaving the displaced base values in
        // the override arrays for the next unmerge.
        mergeSparseArrays(baseStrings, overrideStrings);
        mergeSparseArrays(baseStringArrays, overrideStringArrays);

        // Trash the cache, we don't know what
        // has been updated, if anything
        stringArrayCache.clear();
    }

    /**
     * Parses the overrides file with no filter, so it is re-read even when its signature is
     * unchanged; on failure the existing merged state is kept.
     */
    public void reload() {

        CompressedStringParser parser = new CompressedStringParser(appContext);
        XmlResourceParser p = resources.getXml(StringIds.string_overrides);
        try {
            parser.parse(p, null);
        }
        catch (Exception e) {
            DebugLog.warnWithThrowable("CompressedStrings", "onAssetsChanged()", e);
            p.close();
            return;
        }
        p.close();

        // Unmerge the old overrides, restoring raw base values, before they are replaced.
        mergeSparseArrays(baseStrings, overrideStrings);
        mergeSparseArrays(baseStringArrays, overrideStringArrays);

        overrideSignature = parser.getSignature();
        overrideStrings = parser.getStrings();
        overrideStringArrays = parser.getStringArrays();

        mergeSparseArrays(baseStrings, overrideStrings);
        mergeSparseArrays(baseStringArrays, overrideStringArrays);

        // Trash the cache, we don't know what
        // has been updated, if anything
        stringArrayCache.clear();
    }

    /**
     * Returns the merged CharSequence[] with any styled spans intact.
     */
    public CharSequence[] getTextArray(int id) {
        return baseStringArrays.get(id);
    }

    public void clearCache() {
        stringArrayCache.clear();
    }

    /**
     * Converts once per ID and caches the String[]; IDs absent from the merged map return null and
     * are not cached, so they are looked up again on each call.
     */
    public String[] getStringArray(int id) {
        String[] strings = stringArrayCache.get(id);
        if (strings == null) {
            final CharSequence[] cstrings = baseStringArrays.get(id);
            if (cstrings != null) {
                strings = new String[cstrings.length];
                int i = 0;
                for (CharSequence cstring : cstrings) {
                    strings[i++] = cstring.toString();
                }
                stringArrayCache.put(id, strings);
            }
        }
        return strings;
    }
}
