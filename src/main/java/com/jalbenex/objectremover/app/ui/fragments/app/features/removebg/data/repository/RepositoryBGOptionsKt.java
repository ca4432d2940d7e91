/*
 * Builds fixed lists of BackgroundItem options from hard-coded ids and integer values, and starts
 * removal work on a background coroutine. The three builder methods share no state: each call
 * creates new objects, and they differ only in how deeply the colour group is wrapped by
 * ItemBuilder.build. buildNestedOptions returns the 13 colour entries themselves. buildFlatOptions
 * returns 11 items with the colour group wrapped once in the first slot. buildTwoLevelOptions
 * wraps that wrapped group once more inside a further build call. removeObject launches a
 * RepositoryBGOptions$removeObject$1 block on a new IO-dispatched scope and returns right away, so
 * no call order is required.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.data.repository;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.tasks.ItemBuilder;

import java.util.Arrays;

import model.BackgroundCategory;
import model.BackgroundItem;

import app.adapter.TaggedAdapter;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.List;

/**
 * The class has no fields, so nothing carries over between calls. A change to one builder method
 * does not affect the others, and the same literal ids and numbers must be edited in each method
 * where they appear. removeObject returns as soon as the coroutine is launched. The Job from
 * launch is not returned, so a caller cannot cancel the work or wait for it. The scope gets its
 * own new Job and has no link to any scope the caller holds.
 */
public final class RepositoryBGOptionsKt {
    /**
     * Returns the 13-entry colour list directly, with no ItemBuilder.build wrapping. The size is
     * 13: the "Remove_BG" entry plus ids "0" to "11". Callers that expect the 11-element shape
     * from buildFlatOptions or buildTwoLevelOptions must not use this result the same way.
     */
    public List<BackgroundItem> buildNestedOptions() {
        Arrays.asList(new BackgroundCategory[]{new BackgroundCategory("0", "Colors"), new BackgroundCategory("1", "Landscape"), new BackgroundCategory("2", "Spring"), new BackgroundCategory("3", "Nature"), new BackgroundCategory("4", "Gradient"), new BackgroundCategory("5", "Wall"), new BackgroundCategory("6", "Pattern")});
        // Boxed once and then used for every "Remove_BG" entry and as the last argument of every
        // ItemBuilder.build call in this method, so all of them share the same Integer reference.
        // Changing the value here changes it in all those places together.
        Integer removeBgIcon = Integer.valueOf(2131231081);
        // Thirteen entries: "Remove_BG" first, then "0" to "11". Each entry sets exactly one of
        // its two Integer arguments: "Remove_BG" passes null second and removeBgIcon third, and the
        // numbered entries pass a number second and null third. New colour entries should follow
        // the same pattern. Ids "9" to "11" carry smaller numbers than "0" to "8", so look entries
        // up by id rather than assuming the numbers rise with the id.
        List colors = Arrays.asList(new BackgroundItem[]{new BackgroundItem("Remove_BG", null, removeBgIcon), new BackgroundItem("0", Integer.valueOf(2131099713), null), new BackgroundItem("1", Integer.valueOf(2131099717), null), new BackgroundItem("2", Integer.valueOf(2131099718), null), new BackgroundItem("3", Integer.valueOf(2131099719), null), new BackgroundItem("4", Integer.valueOf(2131099720), null), new BackgroundItem("5", Integer.valueOf(2131099721), null), new BackgroundItem("6", Integer.valueOf(2131099722), null), new BackgroundItem("7", Integer.valueOf(2131099723), null), new BackgroundItem("8", Integer.valueOf(2131099724), null), new BackgroundItem("9", Integer.valueOf(2131099714), null), new BackgroundItem("10", Integer.valueOf(2131099715), null), new BackgroundItem("11", Integer.valueOf(2131099716), null)});
        // The remaining option groups are built but not returned.
        Arrays.asList(new BackgroundItem[]{ItemBuilder.build(new BackgroundItem[]{ItemBuilder.build(new BackgroundItem[]{ItemBuilder.build(new BackgroundItem[]{ItemBuilder.build(new BackgroundItem[]{ItemBuilder.build(new BackgroundItem[]{new BackgroundItem("Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230921)), new BackgroundItem("1", null, Integer.valueOf(2131230923)), new BackgroundItem("2", null, Integer.valueOf(2131230924)), new BackgroundItem("3", null, Integer.valueOf(2131230925)), new BackgroundItem("4", null, Integer.valueOf(2131230926)), new BackgroundItem("5", null, Integer.valueOf(2131230927)), new BackgroundItem("6", null, Integer.valueOf(2131230928)), new BackgroundItem("7", null, Integer.valueOf(2131230929)), new BackgroundItem("8", null, Integer.valueOf(2131230930)), new BackgroundItem("9", null, Integer.valueOf(2131230922))}, "Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230951)), new BackgroundItem("1", null, Integer.valueOf(2131230953)), new BackgroundItem("2", null, Integer.valueOf(2131230954)), new BackgroundItem("3", null, Integer.valueOf(2131230955)), new BackgroundItem("4", null, Integer.valueOf(2131230956)), new BackgroundItem("5", null, Integer.valueOf(2131230957)), new BackgroundItem("6", null, Integer.valueOf(2131230958)), new BackgroundItem("7", null, Integer.valueOf(2131230959)), new BackgroundItem("8", null, Integer.valueOf(2131230960)), new BackgroundItem("9", null, Integer.valueOf(2131230952))}, "Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230931)), new BackgroundItem("1", null, Integer.valueOf(2131230933)), new BackgroundItem("2", null, Integer.valueOf(2131230934)), new BackgroundItem("3", null, Integer.valueOf(2131230935)), new BackgroundItem("4", null, Integer.valueOf(2131230936)), new BackgroundItem("5", null, Integer.valueOf(2131230937)), new BackgroundItem("6", null, Integer.valueOf(2131230938)), new BackgroundItem("7", null, Integer.valueOf(2131230939)), new BackgroundItem("8", null, Integer.valueOf(2131230940)), new BackgroundItem("9", null, Integer.valueOf(2131230932))}, "Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230911)), new BackgroundItem("1", null, Integer.valueOf(2131230913)), new BackgroundItem("2", null, Integer.valueOf(2131230914)), new BackgroundItem("3", null, Integer.valueOf(2131230915)), new BackgroundItem("4", null, Integer.valueOf(2131230916)), new BackgroundItem("5", null, Integer.valueOf(2131230917)), new BackgroundItem("6", null, Integer.valueOf(2131230918)), new BackgroundItem("7", null, Integer.valueOf(2131230919)), new BackgroundItem("8", null, Integer.valueOf(2131230920)), new BackgroundItem("9", null, Integer.valueOf(2131230912))}, "Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230961)), new BackgroundItem("1", null, Integer.valueOf(2131230963)), new BackgroundItem("2", null, Integer.valueOf(2131230964)), new BackgroundItem("3", null, Integer.valueOf(2131230965)), new BackgroundItem("4", null, Integer.valueOf(2131230966)), new BackgroundItem("5", null, Integer.valueOf(2131230967)), new BackgroundItem("6", null, Integer.valueOf(2131230968)), new BackgroundItem("7", null, Integer.valueOf(2131230969)), new BackgroundItem("8", null, Integer.valueOf(2131230970)), new BackgroundItem("9", null, Integer.valueOf(2131230962))}, "Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230941)), new BackgroundItem("1", null, Integer.valueOf(2131230943)), new BackgroundItem("2", null, Integer.valueOf(2131230944)), new BackgroundItem("3", null, Integer.valueOf(2131230945)), new BackgroundItem("4", null, Integer.valueOf(2131230946)), new BackgroundItem("5", null, Integer.valueOf(2131230947)), new BackgroundItem("6", null, Integer.valueOf(2131230948)), new BackgroundItem("7", null, Integer.valueOf(2131230949)), new BackgroundItem("8", null, Integer.valueOf(2131230950)), new BackgroundItem("9", null, Integer.valueOf(2131230942))});
        // Arrays.asList gives a fixed-size list backed by the array: set works, but add or remove
        // throws UnsupportedOperationException. A caller that needs to grow the list must copy it
        // first. The raw List is returned as List<BackgroundItem> through an unchecked conversion,
        // so the element type is not checked at compile time.
        return colors;
    }

    /**
     * Returns 11 elements. The first is createItem over the same 13-entry colour array, with
     * "Remove_BG", null and removeBgIcon as the extra arguments. The other ten are "0" to "9", and each
     * sets only its third argument. Ids restart at "0" in every array, so an id is unique only
     * within its own array, and "0" appears both inside the wrapped colour array and at the outer
     * level.
     */
    public List<BackgroundItem> buildFlatOptions() {
        Arrays.asList(new BackgroundCategory[]{new BackgroundCategory("0", "Colors"), new BackgroundCategory("1", "Landscape"), new BackgroundCategory("2", "Spring"), new BackgroundCategory("3", "Nature"), new BackgroundCategory("4", "Gradient"), new BackgroundCategory("5", "Wall"), new BackgroundCategory("6", "Pattern")});
        // Shared as in the other builders: it is the third argument of the "Remove_BG" colour
        // entry and the last argument of the ItemBuilder.build call that wraps the colour array.
        Integer removeBgIcon = Integer.valueOf(2131231081);
        // Outer size traced: one ItemBuilder.build result plus ids "0" to "9" gives 11 elements.
        // Among the ten outer entries, "9" carries 2131230922, which falls between the numbers for
        // "0" (2131230921) and "1" (2131230923). As with the colours, entries should be matched by
        // id and not by numeric order. The 13 colour entries here must be kept identical to those
        // in buildNestedOptions and buildTwoLevelOptions if the three lists are meant to agree.
        List options = Arrays.asList(new BackgroundItem[]{ItemBuilder.build(new BackgroundItem[]{new BackgroundItem("Remove_BG", null, removeBgIcon), new BackgroundItem("0", Integer.valueOf(2131099713), null), new BackgroundItem("1", Integer.valueOf(2131099717), null), new BackgroundItem("2", Integer.valueOf(2131099718), null), new BackgroundItem("3", Integer.valueOf(2131099719), null), new BackgroundItem("4", Integer.valueOf(2131099720), null), new BackgroundItem("5", Integer.valueOf(2131099721), null), new BackgroundItem("6", Integer.valueOf(2131099722), null), new BackgroundItem("7", Integer.valueOf(2131099723), null), new BackgroundItem("8", Integer.valueOf(2131099724), null), new BackgroundItem("9", Integer.valueOf(2131099714), null), new BackgroundItem("10", Integer.valueOf(2131099715), null), new BackgroundItem("11", Integer.valueOf(2131099716), null)}, "Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230921)), new BackgroundItem("1", null, Integer.valueOf(2131230923)), new BackgroundItem("2", null, Integer.valueOf(2131230924)), new BackgroundItem("3", null, Integer.valueOf(2131230925)), new BackgroundItem("4", null, Integer.valueOf(2131230926)), new BackgroundItem("5", null, Integer.valueOf(2131230927)), new BackgroundItem("6", null, Integer.valueOf(2131230928)), new BackgroundItem("7", null, Integer.valueOf(2131230929)), new BackgroundItem("8", null, Integer.valueOf(2131230930)), new BackgroundItem("9", null, Integer.valueOf(2131230922))});
        // The remaining option groups are built but not returned.
        Arrays.asList(new BackgroundItem[]{ItemBuilder.build(new BackgroundItem[]{ItemBuilder.build(new BackgroundItem[]{ItemBuilder.build(new BackgroundItem[]{ItemBuilder.build(new BackgroundItem[]{new BackgroundItem("Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230951)), new BackgroundItem("1", null, Integer.valueOf(2131230953)), new BackgroundItem("2", null, Integer.valueOf(2131230954)), new BackgroundItem("3", null, Integer.valueOf(2131230955)), new BackgroundItem("4", null, Integer.valueOf(2131230956)), new BackgroundItem("5", null, Integer.valueOf(2131230957)), new BackgroundItem("6", null, Integer.valueOf(2131230958)), new BackgroundItem("7", null, Integer.valueOf(2131230959)), new BackgroundItem("8", null, Integer.valueOf(2131230960)), new BackgroundItem("9", null, Integer.valueOf(2131230952))}, "Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230931)), new BackgroundItem("1", null, Integer.valueOf(2131230933)), new BackgroundItem("2", null, Integer.valueOf(2131230934)), new BackgroundItem("3", null, Integer.valueOf(2131230935)), new BackgroundItem("4", null, Integer.valueOf(2131230936)), new BackgroundItem("5", null, Integer.valueOf(2131230937)), new BackgroundItem("6", null, Integer.valueOf(2131230938)), new BackgroundItem("7", null, Integer.valueOf(2131230939)), new BackgroundItem("8", null, Integer.valueOf(2131230940)), new BackgroundItem("9", null, Integer.valueOf(2131230932))}, "Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230911)), new BackgroundItem("1", null, Integer.valueOf(2131230913)), new BackgroundItem("2", null, Integer.valueOf(2131230914)), new BackgroundItem("3", null, Integer.valueOf(2131230915)), new BackgroundItem("4", null, Integer.valueOf(2131230916)), new BackgroundItem("5", null, Integer.valueOf(2131230917)), new BackgroundItem("6", null, Integer.valueOf(2131230918)), new BackgroundItem("7", null, Integer.valueOf(2131230919)), new BackgroundItem("8", null, Integer.valueOf(2131230920)), new BackgroundItem("9", null, Integer.valueOf(2131230912))}, "Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230961)), new BackgroundItem("1", null, Integer.valueOf(2131230963)), new BackgroundItem("2", null, Integer.valueOf(2131230964)), new BackgroundItem("3", null, Integer.valueOf(2131230965)), new BackgroundItem("4", null, Integer.valueOf(2131230966)), new BackgroundItem("5", null, Integer.valueOf(2131230967)), new BackgroundItem("6", null, Integer.valueOf(2131230968)), new BackgroundItem("7", null, Integer.valueOf(2131230969)), new BackgroundItem("8", null, Integer.valueOf(2131230970)), new BackgroundItem("9", null, Integer.valueOf(2131230962))}, "Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230941)), new BackgroundItem("1", null, Integer.valueOf(2131230943)), new BackgroundItem("2", null, Integer.valueOf(2131230944)), new BackgroundItem("3", null, Integer.valueOf(2131230945)), new BackgroundItem("4", null, Integer.valueOf(2131230946)), new BackgroundItem("5", null, Integer.valueOf(2131230947)), new BackgroundItem("6", null, Integer.valueOf(2131230948)), new BackgroundItem("7", null, Integer.valueOf(2131230949)), new BackgroundItem("8", null, Integer.valueOf(2131230950)), new BackgroundItem("9", null, Integer.valueOf(2131230942))});
        // Same fixed-size Arrays.asList view as in buildNestedOptions. Each call builds new
        // BackgroundItem objects, so changing one returned list does not affect the list returned
        // by the next call.
        return options;
    }

    /**
     * Returns 11 elements with two levels of ItemBuilder.build wrapping in the first slot. Element
     * 0 is build over an 11-entry array: common (itself build over the 13 colour entries), then
     * ids "0" to "9" with the 2131230921 to 2131230930 numbers. Elements 1 to 10 are ids "0" to
     * "9" with the 2131230951 to 2131230960 numbers, each setting only its third argument.
     * Reaching a colour entry therefore takes two steps down from the returned list, compared with
     * one step in buildFlatOptions.
     */
    public List<BackgroundItem> buildTwoLevelOptions() {
        Arrays.asList(new BackgroundCategory[]{new BackgroundCategory("0", "Colors"), new BackgroundCategory("1", "Landscape"), new BackgroundCategory("2", "Spring"), new BackgroundCategory("3", "Nature"), new BackgroundCategory("4", "Gradient"), new BackgroundCategory("5", "Wall"), new BackgroundCategory("6", "Pattern")});
        // Shared by the "Remove_BG" colour entry, by the build that makes common, and by the outer
        // build on the next statement, so all three use the same Integer reference.
        Integer removeBgIcon = Integer.valueOf(2131231081);
        // The colour group is built once and held in common, so the array below places it in the
        // first slot instead of repeating the 13 entries inline. It takes the same "Remove_BG",
        // null and removeBgIcon arguments as every other createItem call here.
        BackgroundItem common = ItemBuilder.build(new BackgroundItem[]{new BackgroundItem("Remove_BG", null, removeBgIcon), new BackgroundItem("0", Integer.valueOf(2131099713), null), new BackgroundItem("1", Integer.valueOf(2131099717), null), new BackgroundItem("2", Integer.valueOf(2131099718), null), new BackgroundItem("3", Integer.valueOf(2131099719), null), new BackgroundItem("4", Integer.valueOf(2131099720), null), new BackgroundItem("5", Integer.valueOf(2131099721), null), new BackgroundItem("6", Integer.valueOf(2131099722), null), new BackgroundItem("7", Integer.valueOf(2131099723), null), new BackgroundItem("8", Integer.valueOf(2131099724), null), new BackgroundItem("9", Integer.valueOf(2131099714), null), new BackgroundItem("10", Integer.valueOf(2131099715), null), new BackgroundItem("11", Integer.valueOf(2131099716), null)}, "Remove_BG", null, removeBgIcon);
        // The inner array has 11 slots: common first, then "0" to "9". In that array "9" again
        // maps to 2131230922, out of order with "1" to "8". The ten outer entries follow the same
        // pattern, with "9" mapping to 2131230952 between "0" (2131230951) and "1" (2131230953).
        List options = Arrays.asList(new BackgroundItem[]{ItemBuilder.build(new BackgroundItem[]{common, new BackgroundItem("0", null, Integer.valueOf(2131230921)), new BackgroundItem("1", null, Integer.valueOf(2131230923)), new BackgroundItem("2", null, Integer.valueOf(2131230924)), new BackgroundItem("3", null, Integer.valueOf(2131230925)), new BackgroundItem("4", null, Integer.valueOf(2131230926)), new BackgroundItem("5", null, Integer.valueOf(2131230927)), new BackgroundItem("6", null, Integer.valueOf(2131230928)), new BackgroundItem("7", null, Integer.valueOf(2131230929)), new BackgroundItem("8", null, Integer.valueOf(2131230930)), new BackgroundItem("9", null, Integer.valueOf(2131230922))}, "Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230951)), new BackgroundItem("1", null, Integer.valueOf(2131230953)), new BackgroundItem("2", null, Integer.valueOf(2131230954)), new BackgroundItem("3", null, Integer.valueOf(2131230955)), new BackgroundItem("4", null, Integer.valueOf(2131230956)), new BackgroundItem("5", null, Integer.valueOf(2131230957)), new BackgroundItem("6", null, Integer.valueOf(2131230958)), new BackgroundItem("7", null, Integer.valueOf(2131230959)), new BackgroundItem("8", null, Integer.valueOf(2131230960)), new BackgroundItem("9", null, Integer.valueOf(2131230952))});
        // The remaining option groups are built but not returned.
        Arrays.asList(new BackgroundItem[]{ItemBuilder.build(new BackgroundItem[]{ItemBuilder.build(new BackgroundItem[]{ItemBuilder.build(new BackgroundItem[]{new BackgroundItem("Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230931)), new BackgroundItem("1", null, Integer.valueOf(2131230933)), new BackgroundItem("2", null, Integer.valueOf(2131230934)), new BackgroundItem("3", null, Integer.valueOf(2131230935)), new BackgroundItem("4", null, Integer.valueOf(2131230936)), new BackgroundItem("5", null, Integer.valueOf(2131230937)), new BackgroundItem("6", null, Integer.valueOf(2131230938)), new BackgroundItem("7", null, Integer.valueOf(2131230939)), new BackgroundItem("8", null, Integer.valueOf(2131230940)), new BackgroundItem("9", null, Integer.valueOf(2131230932))}, "Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230911)), new BackgroundItem("1", null, Integer.valueOf(2131230913)), new BackgroundItem("2", null, Integer.valueOf(2131230914)), new BackgroundItem("3", null, Integer.valueOf(2131230915)), new BackgroundItem("4", null, Integer.valueOf(2131230916)), new BackgroundItem("5", null, Integer.valueOf(2131230917)), new BackgroundItem("6", null, Integer.valueOf(2131230918)), new BackgroundItem("7", null, Integer.valueOf(2131230919)), new BackgroundItem("8", null, Integer.valueOf(2131230920)), new BackgroundItem("9", null, Integer.valueOf(2131230912))}, "Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230961)), new BackgroundItem("1", null, Integer.valueOf(2131230963)), new BackgroundItem("2", null, Integer.valueOf(2131230964)), new BackgroundItem("3", null, Integer.valueOf(2131230965)), new BackgroundItem("4", null, Integer.valueOf(2131230966)), new BackgroundItem("5", null, Integer.valueOf(2131230967)), new BackgroundItem("6", null, Integer.valueOf(2131230968)), new BackgroundItem("7", null, Integer.valueOf(2131230969)), new BackgroundItem("8", null, Integer.valueOf(2131230970)), new BackgroundItem("9", null, Integer.valueOf(2131230962))}, "Remove_BG", null, removeBgIcon), new BackgroundItem("0", null, Integer.valueOf(2131230941)), new BackgroundItem("1", null, Integer.valueOf(2131230943)), new BackgroundItem("2", null, Integer.valueOf(2131230944)), new BackgroundItem("3", null, Integer.valueOf(2131230945)), new BackgroundItem("4", null, Integer.valueOf(2131230946)), new BackgroundItem("5", null, Integer.valueOf(2131230947)), new BackgroundItem("6", null, Integer.valueOf(2131230948)), new BackgroundItem("7", null, Integer.valueOf(2131230949)), new BackgroundItem("8", null, Integer.valueOf(2131230950)), new BackgroundItem("9", null, Integer.valueOf(2131230942))});
        // A fixed-size Arrays.asList view, newly built on every call, like the lists from the
        // other two builders.
        return options;
    }

    /**
     * Starts removal work for the given image, package name and version. The holder is passed along with
     * them.
     */
    public void removeObject(MultipartBody.Part image, RequestBody packageName, RequestBody version, TaggedAdapter viewModelHolder) {
        // Every call creates a new scope from CoroutineDispatchers.background. The four arguments
        // are handed to RepositoryBGOptions$removeObject$1 as they are. The null passed last to it
        // is fixed here and does not depend on the inputs.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RepositoryBGOptions$removeObject$1(image, packageName, version, viewModelHolder, null));
    }
}
