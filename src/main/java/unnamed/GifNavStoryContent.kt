/*
 * Holds three captured values and a variant number, and on invocation casts the first three
 * arguments to a scope, an index or back stack entry, and the Composer, then composes the matching
 * content. Variant 0 draws the list element at the index as a cropped, rounded square image,
 * variant 1 shows a destination's content inside its entry's owners, and the remaining variant
 * draws a story circle. Each branch wraps its content in a composable lambda and calls it directly
 * with the given Composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.cache
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.LocalOwnersProvider
import coil3.compose.AsyncImage
import kotlin.jvm.internal.Lambda

// Content lambdas chosen by variant: GIF grid item (0), nav host destination (1), story row item (other)
class GifNavStoryContent(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val variant: Int
) : Lambda<Unit>(4), (Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (variant) {
            0 -> {
                // In this variant, first must be a list of GifItem, second takes the clicked item
                // and third is a no-argument callback; any other types throw ClassCastException.
                val scope = p1 as LazyGridItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer

                val callback = third as () -> Unit
                val itemCallback = second as (Any?) -> Unit
                // An index outside the list throws, so the index must come from a grid sized by
                // this same list.
                val item = (first as List<*>)[index] as GifItem

                val url = item.url
                val contentScale = ContentScale.Crop
                // The click handler is cached in the composition and rebuilt only when the item or
                // either callback changes; it passes the item on first, then calls the plain
                // callback.
                val c: @Composable () -> Unit = {
                AsyncImage(
                    url, "GIF",
                    modifier = Modifier.aspectRatio(1f).clip(RoundedCornerShape(8.dp))
                        .clickable(
                            onClick = composer.cache(
                                composer.changed(itemCallback) or
                                    composer.changed(item) or
                                    composer.changed(callback)
                            ) { { itemCallback(item); callback() } }
                        ),
                    contentScale = contentScale
                )
                }
                (c as (Composer, Int) -> Unit).invoke(composer, 0)
            }

            1 -> {
                val scope = p1 as AnimatedContentScope
                // Declared var because it may be replaced by the matching entry from the current
                // back stack below.
                var entry = p2 as NavBackStackEntry?
                val composer = p3 as Composer

                // Otherwise resolve the entry against the current list, null when it is no longer there
                if (!(second as MutableState<Boolean>).value) {
                    val entries = (third as State<List<NavBackStackEntry>>).value
                    // lastOrNull with equality returns the latest equal entry, so an entry already
                    // removed from the list becomes null.
                    entry = entries.lastOrNull { entry == it }
                }

                // A null entry composes nothing for this frame.
                if (entry != null) {
                    val current: NavBackStackEntry = entry
                    val c: @Composable () -> Unit = {
                        current.LocalOwnersProvider(first as SaveableStateHolder) {
                            // The destination must be a ComposeNavigator.Destination, otherwise
                            // the cast throws; its content runs with the animated scope as
                            // receiver.
                            val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
                                (current.destination as ComposeNavigator.Destination).content
                            scope.content(current)
                        }
                    }
                    (c as (Composer, Int) -> Unit).invoke(composer, 0)
                }
            }

            else -> {
                // Here first must be an ArrayList of Story, second a Brush and third a
                // MutableState holding the selected story.
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val story = (first as ArrayList<*>)[index] as Story
                // The click lambda is cached and rebuilt only when the story changes; clicking
                // stores this story in the shared state.
                val c: @Composable () -> Unit = {
                StoryCircle(
                    story, second as Brush,
                    composer.cache(composer.changed(story)) {
                        { (third as MutableState<Story?>).value = story }
                    }
                )
                }
                (c as (Composer, Int) -> Unit).invoke(composer, 0)
            }
        }
    }
}
