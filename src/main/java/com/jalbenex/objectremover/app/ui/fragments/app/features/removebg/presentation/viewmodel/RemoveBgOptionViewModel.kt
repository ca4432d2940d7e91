/*
 * Holds the state for a background-replacement screen: the selected background type and item, the
 * user's bitmap, and LiveData streams the UI observes. loadBackgroundItems turns a type id into a
 * list of BackgroundItem objects, marks the one whose id matches the selection and publishes it on
 * itemsLiveData. selectCategory does the same for a fixed list of seven categories on
 * categoriesLiveData. Type ids "0" to "2" come from the injected repository, while "3" to "6" are
 * built inline from literal resource numbers. removeBackground hands the bitmap to
 * removeBackgroundRequest on an IO coroutine tied to the ViewModel's lifetime.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.BackgroundCategory
import model.BackgroundItem
import app.di.RemoveBgDependencies
import app.tasks.ItemBuilder

/**
 * Receives its dependencies through the constructor, so whatever creates it (a ViewModelProvider
 * factory or DI setup) must supply a RemoveBgDependencies; only its repository member is read
 * here. Being a ViewModel, its fields outlive configuration changes of the hosting fragment, so
 * selection and bitmap state kept here survive recreation of the view.
 */
class RemoveBgOptionViewModel(
    val useCaseBgOption: RemoveBgDependencies,
) : ViewModel() {

    /**
     * Category id currently chosen. "0" matches the first category built in selectCategory, so the
     * screen starts on that category unless a caller changes it. Type ids are strings and are
     * compared by equality in the when of loadBackgroundItems.
     */
    var selectedTypeId: String = "0"
    /**
     * Id of the chosen item. "-1" matches no id in the inline lists, whose ids are "Remove_BG" and
     * "0" through "11", so passing it to loadBackgroundItems leaves every inline item unselected.
     */
    var selectedItemId: String = "-1"
    /**
     * Null until a caller stores an image; held in the ViewModel so the picture survives fragment
     * recreation.
     */
    var bitmap: Bitmap? = null
    /**
     * Plain mutable flag with no LiveData wrapper, so views see a change only when they read the
     * field again.
     */
    var isBgRemoved: Boolean = false


    /**
     * Published by selectCategory with a freshly built list on every call, so observers get new
     * category objects rather than a mutated earlier list.
     */
    val categoriesLiveData = MutableLiveData<List<BackgroundCategory>>()
    /**
     * Receives the list chosen in loadBackgroundItems. An unknown type id publishes an empty list,
     * which replaces whatever the observer showed before.
     */
    val itemsLiveData = MutableLiveData<List<BackgroundItem>>()
    /**
     * Typed as Bitmap. removeBackgroundRequest receives this ViewModel, which gives it access to
     * this field and the other public LiveData fields.
     */
    val resultLiveData = MutableLiveData<Bitmap>()
    /**
     * Carries an Exception object rather than a boolean, so observers receive the exception
     * instance itself.
     */
    val processingLiveData = MutableLiveData<Exception>()
    /**
     * Mutable plain field like isBgRemoved; reading it gives the current value, but changing it
     * notifies no observer.
     */
    var isImageReady = false

    /**
     * Builds the item list for one background type and publishes it. backGroundTypeId picks the
     * source, and selectedBackgroundId sets isSelected on each item by string equality. Exactly
     * the items with that id end up selected and all others are cleared. For example, type "3"
     * with selected id "4" marks the nature entry BackgroundItem("4", null, ...) and no other
     * entry of that list.
     */
    fun loadBackgroundItems(backGroundTypeId: String, selectedBackgroundId: String) {
        // The repository is read from the dependencies object on each call rather than cached in a
        // field.
        val repository = useCaseBgOption.repository
        // The when is an expression: the last expression of each branch becomes items, so that
        // final line in a branch decides what gets published.
        val items = when (backGroundTypeId) {
            "0" -> {
                // apply returns its receiver, so the list the repository built is both marked and
                // published, and the marking changes those item objects directly.
                repository.buildNestedOptions().apply {
                    // Every element gets isSelected assigned, true or false, so no earlier value
                    // of the flag survives in the returned list.
                    forEach { it.isSelected = it.id == selectedBackgroundId }
                }
            }

            "1" -> {
                // Same pattern as type "0", using the repository's flat builder; the list is
                // marked and then published as built.
                repository.buildFlatOptions().apply {
                    // An id that appears nowhere in this list leaves all its items unselected; if
                    // several items share the id, all of them are marked.
                    forEach { it.isSelected = it.id == selectedBackgroundId }
                }
            }

            "2" -> {
                // Third repository-backed type. Together with "0" and "1", these are the only
                // types whose content comes from outside this class.
                repository.buildTwoLevelOptions().apply {
                    // Same selection rule as the other repository branches, applied before the
                    // list reaches itemsLiveData.
                    forEach { it.isSelected = it.id == selectedBackgroundId }
                }
            }

            "3" -> {
                // All background lists are built, only the nature list is returned
                listOf(
                    BackgroundCategory("0", "Colors"),
                    BackgroundCategory("1", "Landscape"),
                    BackgroundCategory("2", "Spring"),
                    BackgroundCategory("3", "Nature"),
                    BackgroundCategory("4", "Gradient"),
                    BackgroundCategory("5", "Wall"),
                    BackgroundCategory("6", "Pattern")
                )
                // One icon number shared by every Remove_BG entry below. The same literal is
                // repeated in each inline branch and in selectCategory, so changing the icon means
                // editing every copy.
                val removeBgIcon = 2131231081

                // Colors is the only list with thirteen entries: a Remove_BG entry plus ids "0" to
                // "11". It puts its numbers in the second constructor argument with null in the
                // third, the reverse of the image lists that follow.
                val colors = arrayOf(
                    BackgroundItem("Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", 2131099713, null),
                    BackgroundItem("1", 2131099717, null),
                    BackgroundItem("2", 2131099718, null),
                    BackgroundItem("3", 2131099719, null),
                    BackgroundItem("4", 2131099720, null),
                    BackgroundItem("5", 2131099721, null),
                    BackgroundItem("6", 2131099722, null),
                    BackgroundItem("7", 2131099723, null),
                    BackgroundItem("8", 2131099724, null),
                    BackgroundItem("9", 2131099714, null),
                    BackgroundItem("10", 2131099715, null),
                    BackgroundItem("11", 2131099716, null)
                )

                // Each list after colors starts with an entry from ItemBuilder.build, given the
                // previous array, the Remove_BG id, null and the icon. The lists are therefore
                // built in a fixed chain, and each one needs its predecessor declared first.
                val landscape = arrayOf(
                    ItemBuilder.build(colors, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230921),
                    BackgroundItem("1", null, 2131230923),
                    BackgroundItem("2", null, 2131230924),
                    BackgroundItem("3", null, 2131230925),
                    BackgroundItem("4", null, 2131230926),
                    BackgroundItem("5", null, 2131230927),
                    BackgroundItem("6", null, 2131230928),
                    BackgroundItem("7", null, 2131230929),
                    BackgroundItem("8", null, 2131230930),
                    BackgroundItem("9", null, 2131230922)
                )

                // Ids restart at "0" in every list, so an item id alone does not say which
                // background type it belongs to; the type id must travel with it.
                val spring = arrayOf(
                    ItemBuilder.build(landscape, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230951),
                    BackgroundItem("1", null, 2131230953),
                    BackgroundItem("2", null, 2131230954),
                    BackgroundItem("3", null, 2131230955),
                    BackgroundItem("4", null, 2131230956),
                    BackgroundItem("5", null, 2131230957),
                    BackgroundItem("6", null, 2131230958),
                    BackgroundItem("7", null, 2131230959),
                    BackgroundItem("8", null, 2131230960),
                    BackgroundItem("9", null, 2131230952)
                )

                // Built with listOf rather than arrayOf because this is the value returned for
                // type "3", and the published value is a List.
                val nature = listOf(
                    ItemBuilder.build(spring, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230931),
                    BackgroundItem("1", null, 2131230933),
                    BackgroundItem("2", null, 2131230934),
                    BackgroundItem("3", null, 2131230935),
                    BackgroundItem("4", null, 2131230936),
                    BackgroundItem("5", null, 2131230937),
                    BackgroundItem("6", null, 2131230938),
                    BackgroundItem("7", null, 2131230939),
                    BackgroundItem("8", null, 2131230940),
                    BackgroundItem("9", null, 2131230932)
                )

                // Unlike its neighbours, gradient here begins with a plain BackgroundItem for
                // Remove_BG rather than an ItemBuilder.build entry, so it does not depend on the
                // nature list.
                val gradient = arrayOf(
                    BackgroundItem("Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230911),
                    BackgroundItem("1", null, 2131230913),
                    BackgroundItem("2", null, 2131230914),
                    BackgroundItem("3", null, 2131230915),
                    BackgroundItem("4", null, 2131230916),
                    BackgroundItem("5", null, 2131230917),
                    BackgroundItem("6", null, 2131230918),
                    BackgroundItem("7", null, 2131230919),
                    BackgroundItem("8", null, 2131230920),
                    BackgroundItem("9", null, 2131230912)
                )

                // Wall's first entry is built from gradient, so the chain continues from gradient.
                val wall = arrayOf(
                    ItemBuilder.build(gradient, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230961),
                    BackgroundItem("1", null, 2131230963),
                    BackgroundItem("2", null, 2131230964),
                    BackgroundItem("3", null, 2131230965),
                    BackgroundItem("4", null, 2131230966),
                    BackgroundItem("5", null, 2131230967),
                    BackgroundItem("6", null, 2131230968),
                    BackgroundItem("7", null, 2131230969),
                    BackgroundItem("8", null, 2131230970),
                    BackgroundItem("9", null, 2131230962)
                )

                listOf(
                    ItemBuilder.build(wall, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230941),
                    BackgroundItem("1", null, 2131230943),
                    BackgroundItem("2", null, 2131230944),
                    BackgroundItem("3", null, 2131230945),
                    BackgroundItem("4", null, 2131230946),
                    BackgroundItem("5", null, 2131230947),
                    BackgroundItem("6", null, 2131230948),
                    BackgroundItem("7", null, 2131230949),
                    BackgroundItem("8", null, 2131230950),
                    BackgroundItem("9", null, 2131230942)
                )

                // Marking runs only after every list of the branch is built, and touches the
                // nature list alone. A selected id of "Remove_BG" marks the entries whose id
                // equals that text.
                nature.forEach { it.isSelected = it.id == selectedBackgroundId }
                // As the last expression of the branch, nature becomes the value of the when and
                // so of items.
                nature
            }

            "4" -> {
                // All background lists are built, only the gradient list is returned
                listOf(
                    BackgroundCategory("0", "Colors"),
                    BackgroundCategory("1", "Landscape"),
                    BackgroundCategory("2", "Spring"),
                    BackgroundCategory("3", "Nature"),
                    BackgroundCategory("4", "Gradient"),
                    BackgroundCategory("5", "Wall"),
                    BackgroundCategory("6", "Pattern")
                )
                // Each branch declares its own removeBgIcon, because names declared inside a
                // branch block are scoped to that block.
                val removeBgIcon = 2131231081

                // Same contents as the colors list of branch "3". Each call rebuilds all these
                // objects, so no item instance is shared between calls or branches.
                val colors = arrayOf(
                    BackgroundItem("Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", 2131099713, null),
                    BackgroundItem("1", 2131099717, null),
                    BackgroundItem("2", 2131099718, null),
                    BackgroundItem("3", 2131099719, null),
                    BackgroundItem("4", 2131099720, null),
                    BackgroundItem("5", 2131099721, null),
                    BackgroundItem("6", 2131099722, null),
                    BackgroundItem("7", 2131099723, null),
                    BackgroundItem("8", 2131099724, null),
                    BackgroundItem("9", 2131099714, null),
                    BackgroundItem("10", 2131099715, null),
                    BackgroundItem("11", 2131099716, null)
                )

                // Same chain link as in branch "3": the first entry depends on colors.
                val landscape = arrayOf(
                    ItemBuilder.build(colors, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230921),
                    BackgroundItem("1", null, 2131230923),
                    BackgroundItem("2", null, 2131230924),
                    BackgroundItem("3", null, 2131230925),
                    BackgroundItem("4", null, 2131230926),
                    BackgroundItem("5", null, 2131230927),
                    BackgroundItem("6", null, 2131230928),
                    BackgroundItem("7", null, 2131230929),
                    BackgroundItem("8", null, 2131230930),
                    BackgroundItem("9", null, 2131230922)
                )

                // Spring's first entry comes from ItemBuilder.build(landscape, ...), so landscape
                // must be declared above it.
                val spring = arrayOf(
                    ItemBuilder.build(landscape, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230951),
                    BackgroundItem("1", null, 2131230953),
                    BackgroundItem("2", null, 2131230954),
                    BackgroundItem("3", null, 2131230955),
                    BackgroundItem("4", null, 2131230956),
                    BackgroundItem("5", null, 2131230957),
                    BackgroundItem("6", null, 2131230958),
                    BackgroundItem("7", null, 2131230959),
                    BackgroundItem("8", null, 2131230960),
                    BackgroundItem("9", null, 2131230952)
                )

                // Here nature is an array rather than a list, since in this branch it feeds the
                // gradient link instead of being returned.
                val nature = arrayOf(
                    ItemBuilder.build(spring, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230931),
                    BackgroundItem("1", null, 2131230933),
                    BackgroundItem("2", null, 2131230934),
                    BackgroundItem("3", null, 2131230935),
                    BackgroundItem("4", null, 2131230936),
                    BackgroundItem("5", null, 2131230937),
                    BackgroundItem("6", null, 2131230938),
                    BackgroundItem("7", null, 2131230939),
                    BackgroundItem("8", null, 2131230940),
                    BackgroundItem("9", null, 2131230932)
                )

                // Gradient is the List returned for type "4". Its first entry is built from
                // nature, unlike branch "3", where gradient began with a plain Remove_BG item.
                val gradient = listOf(
                    ItemBuilder.build(nature, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230911),
                    BackgroundItem("1", null, 2131230913),
                    BackgroundItem("2", null, 2131230914),
                    BackgroundItem("3", null, 2131230915),
                    BackgroundItem("4", null, 2131230916),
                    BackgroundItem("5", null, 2131230917),
                    BackgroundItem("6", null, 2131230918),
                    BackgroundItem("7", null, 2131230919),
                    BackgroundItem("8", null, 2131230920),
                    BackgroundItem("9", null, 2131230912)
                )

                // In this branch the plain Remove_BG entry moves to wall, which begins with a
                // BackgroundItem rather than a built entry.
                val wall = arrayOf(
                    BackgroundItem("Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230961),
                    BackgroundItem("1", null, 2131230963),
                    BackgroundItem("2", null, 2131230964),
                    BackgroundItem("3", null, 2131230965),
                    BackgroundItem("4", null, 2131230966),
                    BackgroundItem("5", null, 2131230967),
                    BackgroundItem("6", null, 2131230968),
                    BackgroundItem("7", null, 2131230969),
                    BackgroundItem("8", null, 2131230970),
                    BackgroundItem("9", null, 2131230962)
                )

                // The first entry is built from wall, so ItemBuilder.build also runs for this list
                // in branch "4".
                listOf(
                    ItemBuilder.build(wall, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230941),
                    BackgroundItem("1", null, 2131230943),
                    BackgroundItem("2", null, 2131230944),
                    BackgroundItem("3", null, 2131230945),
                    BackgroundItem("4", null, 2131230946),
                    BackgroundItem("5", null, 2131230947),
                    BackgroundItem("6", null, 2131230948),
                    BackgroundItem("7", null, 2131230949),
                    BackgroundItem("8", null, 2131230950),
                    BackgroundItem("9", null, 2131230942)
                )

                // Same string-equality rule as every other branch. For example, selected id "0"
                // marks the first numbered gradient item and clears the rest.
                gradient.forEach { it.isSelected = it.id == selectedBackgroundId }
                // gradient is the last expression of the branch and thus the published list for
                // type "4".
                gradient
            }

            "5" -> {
                // All background lists are built, only the wall list is returned
                listOf(
                    BackgroundCategory("0", "Colors"),
                    BackgroundCategory("1", "Landscape"),
                    BackgroundCategory("2", "Spring"),
                    BackgroundCategory("3", "Nature"),
                    BackgroundCategory("4", "Gradient"),
                    BackgroundCategory("5", "Wall"),
                    BackgroundCategory("6", "Pattern")
                )
                // Branch "5" repeats all the declarations, so a change to any shared entry must be
                // made here too.
                val removeBgIcon = 2131231081

                // Colors again opens with the plain Remove_BG entry; in every branch it is the one
                // list that never depends on another.
                val colors = arrayOf(
                    BackgroundItem("Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", 2131099713, null),
                    BackgroundItem("1", 2131099717, null),
                    BackgroundItem("2", 2131099718, null),
                    BackgroundItem("3", 2131099719, null),
                    BackgroundItem("4", 2131099720, null),
                    BackgroundItem("5", 2131099721, null),
                    BackgroundItem("6", 2131099722, null),
                    BackgroundItem("7", 2131099723, null),
                    BackgroundItem("8", 2131099724, null),
                    BackgroundItem("9", 2131099714, null),
                    BackgroundItem("10", 2131099715, null),
                    BackgroundItem("11", 2131099716, null)
                )

                // Landscape is built from colors, as in the other branches.
                val landscape = arrayOf(
                    ItemBuilder.build(colors, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230921),
                    BackgroundItem("1", null, 2131230923),
                    BackgroundItem("2", null, 2131230924),
                    BackgroundItem("3", null, 2131230925),
                    BackgroundItem("4", null, 2131230926),
                    BackgroundItem("5", null, 2131230927),
                    BackgroundItem("6", null, 2131230928),
                    BackgroundItem("7", null, 2131230929),
                    BackgroundItem("8", null, 2131230930),
                    BackgroundItem("9", null, 2131230922)
                )

                // Spring's first entry depends on landscape.
                val spring = arrayOf(
                    ItemBuilder.build(landscape, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230951),
                    BackgroundItem("1", null, 2131230953),
                    BackgroundItem("2", null, 2131230954),
                    BackgroundItem("3", null, 2131230955),
                    BackgroundItem("4", null, 2131230956),
                    BackgroundItem("5", null, 2131230957),
                    BackgroundItem("6", null, 2131230958),
                    BackgroundItem("7", null, 2131230959),
                    BackgroundItem("8", null, 2131230960),
                    BackgroundItem("9", null, 2131230952)
                )

                // Nature is an array here, feeding the gradient link.
                val nature = arrayOf(
                    ItemBuilder.build(spring, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230931),
                    BackgroundItem("1", null, 2131230933),
                    BackgroundItem("2", null, 2131230934),
                    BackgroundItem("3", null, 2131230935),
                    BackgroundItem("4", null, 2131230936),
                    BackgroundItem("5", null, 2131230937),
                    BackgroundItem("6", null, 2131230938),
                    BackgroundItem("7", null, 2131230939),
                    BackgroundItem("8", null, 2131230940),
                    BackgroundItem("9", null, 2131230932)
                )

                // Gradient is built from nature, as in branch "4".
                val gradient = arrayOf(
                    ItemBuilder.build(nature, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230911),
                    BackgroundItem("1", null, 2131230913),
                    BackgroundItem("2", null, 2131230914),
                    BackgroundItem("3", null, 2131230915),
                    BackgroundItem("4", null, 2131230916),
                    BackgroundItem("5", null, 2131230917),
                    BackgroundItem("6", null, 2131230918),
                    BackgroundItem("7", null, 2131230919),
                    BackgroundItem("8", null, 2131230920),
                    BackgroundItem("9", null, 2131230912)
                )

                // Wall is the List returned for type "5"; its first entry is built from gradient.
                val wall = listOf(
                    ItemBuilder.build(gradient, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230961),
                    BackgroundItem("1", null, 2131230963),
                    BackgroundItem("2", null, 2131230964),
                    BackgroundItem("3", null, 2131230965),
                    BackgroundItem("4", null, 2131230966),
                    BackgroundItem("5", null, 2131230967),
                    BackgroundItem("6", null, 2131230968),
                    BackgroundItem("7", null, 2131230969),
                    BackgroundItem("8", null, 2131230970),
                    BackgroundItem("9", null, 2131230962)
                )

                // In this branch the pattern entries start with a plain Remove_BG item rather than
                // one built from wall.
                listOf(
                    BackgroundItem("Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230941),
                    BackgroundItem("1", null, 2131230943),
                    BackgroundItem("2", null, 2131230944),
                    BackgroundItem("3", null, 2131230945),
                    BackgroundItem("4", null, 2131230946),
                    BackgroundItem("5", null, 2131230947),
                    BackgroundItem("6", null, 2131230948),
                    BackgroundItem("7", null, 2131230949),
                    BackgroundItem("8", null, 2131230950),
                    BackgroundItem("9", null, 2131230942)
                )

                // Only wall's items get isSelected assigned in this branch.
                wall.forEach { it.isSelected = it.id == selectedBackgroundId }
                // wall, being the last expression, is the value given to items for type "5".
                wall
            }

            "6" -> {
                // All background lists are built, only the pattern list is returned
                listOf(
                    BackgroundCategory("0", "Colors"),
                    BackgroundCategory("1", "Landscape"),
                    BackgroundCategory("2", "Spring"),
                    BackgroundCategory("3", "Nature"),
                    BackgroundCategory("4", "Gradient"),
                    BackgroundCategory("5", "Wall"),
                    BackgroundCategory("6", "Pattern")
                )
                // Branch "6" declares the full chain again with the same literals.
                val removeBgIcon = 2131231081

                // Colors as in the other branches: thirteen entries, numbers in the second
                // argument.
                val colors = arrayOf(
                    BackgroundItem("Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", 2131099713, null),
                    BackgroundItem("1", 2131099717, null),
                    BackgroundItem("2", 2131099718, null),
                    BackgroundItem("3", 2131099719, null),
                    BackgroundItem("4", 2131099720, null),
                    BackgroundItem("5", 2131099721, null),
                    BackgroundItem("6", 2131099722, null),
                    BackgroundItem("7", 2131099723, null),
                    BackgroundItem("8", 2131099724, null),
                    BackgroundItem("9", 2131099714, null),
                    BackgroundItem("10", 2131099715, null),
                    BackgroundItem("11", 2131099716, null)
                )

                // Landscape is chained from colors.
                val landscape = arrayOf(
                    ItemBuilder.build(colors, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230921),
                    BackgroundItem("1", null, 2131230923),
                    BackgroundItem("2", null, 2131230924),
                    BackgroundItem("3", null, 2131230925),
                    BackgroundItem("4", null, 2131230926),
                    BackgroundItem("5", null, 2131230927),
                    BackgroundItem("6", null, 2131230928),
                    BackgroundItem("7", null, 2131230929),
                    BackgroundItem("8", null, 2131230930),
                    BackgroundItem("9", null, 2131230922)
                )

                // Spring is chained from landscape.
                val spring = arrayOf(
                    ItemBuilder.build(landscape, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230951),
                    BackgroundItem("1", null, 2131230953),
                    BackgroundItem("2", null, 2131230954),
                    BackgroundItem("3", null, 2131230955),
                    BackgroundItem("4", null, 2131230956),
                    BackgroundItem("5", null, 2131230957),
                    BackgroundItem("6", null, 2131230958),
                    BackgroundItem("7", null, 2131230959),
                    BackgroundItem("8", null, 2131230960),
                    BackgroundItem("9", null, 2131230952)
                )

                // Nature is chained from spring.
                val nature = arrayOf(
                    ItemBuilder.build(spring, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230931),
                    BackgroundItem("1", null, 2131230933),
                    BackgroundItem("2", null, 2131230934),
                    BackgroundItem("3", null, 2131230935),
                    BackgroundItem("4", null, 2131230936),
                    BackgroundItem("5", null, 2131230937),
                    BackgroundItem("6", null, 2131230938),
                    BackgroundItem("7", null, 2131230939),
                    BackgroundItem("8", null, 2131230940),
                    BackgroundItem("9", null, 2131230932)
                )

                // Gradient is chained from nature.
                val gradient = arrayOf(
                    ItemBuilder.build(nature, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230911),
                    BackgroundItem("1", null, 2131230913),
                    BackgroundItem("2", null, 2131230914),
                    BackgroundItem("3", null, 2131230915),
                    BackgroundItem("4", null, 2131230916),
                    BackgroundItem("5", null, 2131230917),
                    BackgroundItem("6", null, 2131230918),
                    BackgroundItem("7", null, 2131230919),
                    BackgroundItem("8", null, 2131230920),
                    BackgroundItem("9", null, 2131230912)
                )

                // Wall is chained from gradient.
                val wall = arrayOf(
                    ItemBuilder.build(gradient, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230961),
                    BackgroundItem("1", null, 2131230963),
                    BackgroundItem("2", null, 2131230964),
                    BackgroundItem("3", null, 2131230965),
                    BackgroundItem("4", null, 2131230966),
                    BackgroundItem("5", null, 2131230967),
                    BackgroundItem("6", null, 2131230968),
                    BackgroundItem("7", null, 2131230969),
                    BackgroundItem("8", null, 2131230970),
                    BackgroundItem("9", null, 2131230962)
                )

                // Pattern is the List returned for type "6". This is the only branch where every
                // list from landscape on begins with an ItemBuilder.build entry.
                val pattern = listOf(
                    ItemBuilder.build(wall, "Remove_BG", null, removeBgIcon),
                    BackgroundItem("0", null, 2131230941),
                    BackgroundItem("1", null, 2131230943),
                    BackgroundItem("2", null, 2131230944),
                    BackgroundItem("3", null, 2131230945),
                    BackgroundItem("4", null, 2131230946),
                    BackgroundItem("5", null, 2131230947),
                    BackgroundItem("6", null, 2131230948),
                    BackgroundItem("7", null, 2131230949),
                    BackgroundItem("8", null, 2131230950),
                    BackgroundItem("9", null, 2131230942)
                )

                // For example, selected id "9" marks the last entry of pattern, since id "9" is
                // placed after "8".
                pattern.forEach { it.isSelected = it.id == selectedBackgroundId }
                // pattern, as the last expression, is published for type "6".
                pattern
            }

            else -> emptyList()

        }

        // Assigning value has to happen on the main thread under LiveData's rules. It notifies
        // active observers even when the new list equals the previous one.
        itemsLiveData.value = items
    }

    /**
     * Rebuilds the seven categories and marks the one whose id matches. An id outside "0" to "6"
     * publishes the list with none selected; for example, id "4" marks Gradient only.
     */
    fun selectCategory(id: String) {
        // For ids "3" to "6", the category name matches the list that loadBackgroundItems returns
        // for the same type id: Nature, Gradient, Wall and Pattern.
        val categories = listOf(
            BackgroundCategory("0", "Colors"),
            BackgroundCategory("1", "Landscape"),
            BackgroundCategory("2", "Spring"),
            BackgroundCategory("3", "Nature"),
            BackgroundCategory("4", "Gradient"),
            BackgroundCategory("5", "Wall"),
            BackgroundCategory("6", "Pattern")
        )

        // The background lists are built as well, but not used here
        val removeBgIcon = 2131231081

        // Same thirteen-entry colors array as in loadBackgroundItems.
        val colors = arrayOf(
            BackgroundItem("Remove_BG", null, removeBgIcon),
            BackgroundItem("0", 2131099713, null),
            BackgroundItem("1", 2131099717, null),
            BackgroundItem("2", 2131099718, null),
            BackgroundItem("3", 2131099719, null),
            BackgroundItem("4", 2131099720, null),
            BackgroundItem("5", 2131099721, null),
            BackgroundItem("6", 2131099722, null),
            BackgroundItem("7", 2131099723, null),
            BackgroundItem("8", 2131099724, null),
            BackgroundItem("9", 2131099714, null),
            BackgroundItem("10", 2131099715, null),
            BackgroundItem("11", 2131099716, null)
        )

        // Chained from colors through ItemBuilder.build.
        val landscape = arrayOf(
            ItemBuilder.build(colors, "Remove_BG", null, removeBgIcon),
            BackgroundItem("0", null, 2131230921),
            BackgroundItem("1", null, 2131230923),
            BackgroundItem("2", null, 2131230924),
            BackgroundItem("3", null, 2131230925),
            BackgroundItem("4", null, 2131230926),
            BackgroundItem("5", null, 2131230927),
            BackgroundItem("6", null, 2131230928),
            BackgroundItem("7", null, 2131230929),
            BackgroundItem("8", null, 2131230930),
            BackgroundItem("9", null, 2131230922)
        )

        // Chained from landscape.
        val spring = arrayOf(
            ItemBuilder.build(landscape, "Remove_BG", null, removeBgIcon),
            BackgroundItem("0", null, 2131230951),
            BackgroundItem("1", null, 2131230953),
            BackgroundItem("2", null, 2131230954),
            BackgroundItem("3", null, 2131230955),
            BackgroundItem("4", null, 2131230956),
            BackgroundItem("5", null, 2131230957),
            BackgroundItem("6", null, 2131230958),
            BackgroundItem("7", null, 2131230959),
            BackgroundItem("8", null, 2131230960),
            BackgroundItem("9", null, 2131230952)
        )

        // Chained from spring.
        val nature = arrayOf(
            ItemBuilder.build(spring, "Remove_BG", null, removeBgIcon),
            BackgroundItem("0", null, 2131230931),
            BackgroundItem("1", null, 2131230933),
            BackgroundItem("2", null, 2131230934),
            BackgroundItem("3", null, 2131230935),
            BackgroundItem("4", null, 2131230936),
            BackgroundItem("5", null, 2131230937),
            BackgroundItem("6", null, 2131230938),
            BackgroundItem("7", null, 2131230939),
            BackgroundItem("8", null, 2131230940),
            BackgroundItem("9", null, 2131230932)
        )

        // Chained from nature.
        val gradient = arrayOf(
            ItemBuilder.build(nature, "Remove_BG", null, removeBgIcon),
            BackgroundItem("0", null, 2131230911),
            BackgroundItem("1", null, 2131230913),
            BackgroundItem("2", null, 2131230914),
            BackgroundItem("3", null, 2131230915),
            BackgroundItem("4", null, 2131230916),
            BackgroundItem("5", null, 2131230917),
            BackgroundItem("6", null, 2131230918),
            BackgroundItem("7", null, 2131230919),
            BackgroundItem("8", null, 2131230920),
            BackgroundItem("9", null, 2131230912)
        )

        // Chained from gradient.
        val wall = arrayOf(
            ItemBuilder.build(gradient, "Remove_BG", null, removeBgIcon),
            BackgroundItem("0", null, 2131230961),
            BackgroundItem("1", null, 2131230963),
            BackgroundItem("2", null, 2131230964),
            BackgroundItem("3", null, 2131230965),
            BackgroundItem("4", null, 2131230966),
            BackgroundItem("5", null, 2131230967),
            BackgroundItem("6", null, 2131230968),
            BackgroundItem("7", null, 2131230969),
            BackgroundItem("8", null, 2131230970),
            BackgroundItem("9", null, 2131230962)
        )

        listOf(
            ItemBuilder.build(wall, "Remove_BG", null, removeBgIcon),
            BackgroundItem("0", null, 2131230941),
            BackgroundItem("1", null, 2131230943),
            BackgroundItem("2", null, 2131230944),
            BackgroundItem("3", null, 2131230945),
            BackgroundItem("4", null, 2131230946),
            BackgroundItem("5", null, 2131230947),
            BackgroundItem("6", null, 2131230948),
            BackgroundItem("7", null, 2131230949),
            BackgroundItem("8", null, 2131230950),
            BackgroundItem("9", null, 2131230942)
        )

        // Each category's isSelected is assigned, so exactly the category with the given id is
        // marked; a duplicate id would mark more than one.
        categories.forEach { it.isSelected = it.id == id }
        // Same main-thread requirement as the assignment in loadBackgroundItems.
        categoriesLiveData.value = categories
    }

    /**
     * Returns at once while the work runs in a coroutine, so the caller gets no return value and
     * must observe the LiveData fields for any outcome.
     */
    fun removeBackground(userImage: Bitmap) {
        // viewModelScope cancels this coroutine when the ViewModel is cleared, and Dispatchers.IO
        // keeps the request off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // Inside launch, plain this refers to the CoroutineScope, so the qualified
            // this@RemoveBgOptionViewModel is needed to pass the outer ViewModel instance.
            removeBackgroundRequest(viewModel = this@RemoveBgOptionViewModel, userImage)
        }
    }
}
