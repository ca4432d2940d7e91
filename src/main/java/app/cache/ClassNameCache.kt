/*
 * Memoizes one name per ClassReference in a shared concurrent map, computing it through e_2.m on
 * first lookup and reusing it afterwards.
 */
package app.cache

import com.bumptech.glide.e_2
import java.util.concurrent.ConcurrentHashMap
import reflection.ClassReference

object ClassNameCache {
    @JvmField
    val cache = ConcurrentHashMap<ClassReference<*>, String>()

    @JvmStatic
    fun cachedName(c: ClassReference<*>): String {
        var name: String? = cache[c]
        if (name == null) {
            name = e_2.m(c).name
            cache[c] = name
        }
        return name
    }
}
