/*
 * Groups small helpers and one multi-role converter. The companion decodes Base64 and hex into
 * byte strings, encodes protocol lists as length-prefixed names, and finds a matching rule in a
 * sorted, newline-separated public suffix list by binary search. The converter class takes its
 * behaviour from kind: only zza branches on it, turning ML Kit text results into text block, line,
 * symbol or element objects. The remaining methods act the same for every kind: they write a GIF's
 * raw bytes to a file, build a loader that delegates to the URL-to-stream loader, and start
 * lifecycle listeners as soon as they are added.
 */
package app.mlkit.convert

// Library-only branches moved out of MlKitResultConverter, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import load.ResourceEncoder
import engine.Resource
import model.ModelLoader
import model.WorkTimerTask
import model.MultiModelLoaderFactory
import model.DelegatingModelLoader
import model.GlideUrl
import nav.NavDestination
import bitmap.DecodeCallbacks
import text.DetectedTextBlock
import text.DetectedTextElement
import text.DetectedTextLine
import text.DetectedTextSymbol
import manager.LifecycleHooks
import manager.LifecycleListener
import manager.ListenerHost
import manager.MonitorHooks
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import com.bumptech.glide.load.EncodeStrategy
import com.google.android.gms.internal.mlkit_vision_text_common.zzsa
import com.google.android.gms.internal.mlkit_vision_text_common.zzsc
import com.google.android.gms.internal.mlkit_vision_text_common.zzse
import com.google.android.gms.internal.mlkit_vision_text_common.zzsk
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.UUID
import okhttp3.Protocol
import okio.ByteString
import load.Options
import nav.EditorBinding
import arrays.ArrayUtils
import bytebuffer.ByteBufferCache
import gif.GifDrawable
import gif.GifFrameLoader
import hex.HexDigits
import io.Buffer
import bitmappool.BitmapPool
class MlKitResultConverter(@JvmField val kind: Int) : WorkTimerTask, DecodeCallbacks, zzu, ResourceEncoder,
    AdCallback, InterstitialCallback, BillingListener, LifecycleHooks, ListenerHost, MonitorHooks {
    companion object {
        @JvmStatic
        fun decodeBase64(s: String): ByteString? {
            // Trailing padding and whitespace are trimmed first, so the size estimate below does
            // not count them.
            var limit = s.length
            while (limit > 0) {
                val char = s[limit - 1]
                if (char != '=' && char != '\n' && char != '\r' && char != ' ' && char != '\t') break
                limit--
            }
            // Each character carries 6 bits. Example: 6 characters left after trimming give 6*6/8
            // = 4 bytes, which are 3 from the first full group of four and 1 from the two left
            // over.
            val out = ByteArray((limit.toLong() * 6L / 8L).toInt())
            var outCount = 0
            var inCount = 0
            var i = 0
            var word = 0

            while (i < limit) {
                val c = s[i++]
                val wordBits: Int

                when (c) {
                    in 'A'..'Z' -> wordBits = c.code - 65
                    in 'a'..'z' -> wordBits = c.code - 71
                    in '0'..'9' -> wordBits = c.code + 4
                    '+', '-' -> wordBits = 62
                    '/', '_' -> wordBits = 63
                    '\n', '\r', ' ', '\t' -> {
                        // Let's ignore these characters.
                        continue
                    }
                    else -> {
                        // Invalid character, then we simply return a null.
                        return null
                    }
                }

                // Bits build up in word six at a time. Only the low 24 bits count, since each full
                // group is written out from bits 23 to 0.
                word = word shl 6 or wordBits
                inCount++
                // Every four characters make three full bytes.
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }

            when (inCount % 4) {
                // A single leftover character holds only 6 bits, too few for a byte, so the input
                // is rejected.
                1 -> return null
                // Two leftover characters give 12 bits; shifting left 12 and back right 16 leaves
                // their top 8 bits as the one byte.
                2 -> out[outCount++] = (word shl 12 shr 16).toByte()
                3 -> {
                    val shifted = word shl 6
                    out[outCount++] = (shifted shr 16).toByte()
                    out[outCount++] = (shifted shr 8).toByte()
                }
            }

            // The array is copied only when whitespace inside the input made the estimate larger
            // than the bytes written.
            return ByteString(if (outCount == out.size) out else out.copyOf(outCount))
        }

        @JvmStatic
        fun isDalvikVm(): Boolean = "Dalvik" == System.getProperty("java.vm.name")

        @JvmStatic
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val result = Buffer()
            // Each name is written as one length byte followed by its UTF-8 text. HTTP/1.0 is left
            // out by protocolsToStrings.
            for (protocol in protocolsToStrings(protocols)) {
                result.writeByte(protocol.length)
                result.writeUtf8(protocol)
            }
            return result.readByteArray(result.size)
        }

        @JvmStatic
        fun decodeHex(s: String): ByteString {
            // An odd length fails with IllegalArgumentException before any byte is built.
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }

            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                // The first digit of each pair is shifted into the high four bits; the second
                // fills the low four.
                val d1 = HexDigits.decodeHexDigit(s[i * 2]) shl 4
                val d2 = HexDigits.decodeHexDigit(s[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return ByteString(result)
        }

        /**
         * Returns a byte string holding the `UTF-8` bytes of [c], with [c] kept as its text.
         */
        @JvmStatic
        fun encodeUtf8(c: String): ByteString {
            val s = ByteString(c.toByteArray(Charsets.UTF_8))
            // The source string is stored on the byte string along with the bytes.
            s.utf8 = c
            return s
        }

        @JvmStatic
        fun copyOfBytes(s: ByteArray): ByteString {
            val length = s.size
            ArrayUtils.checkOffsetAndCount(s.size, 0, length)
            // The whole array is copied, so later changes to the caller's array do not reach the
            // returned byte string.
            return ByteString(s.copyOfRange(0, length))
        }

        @JvmStatic
        fun createNavBackStackEntry(
            context: Context?,
            destination: NavDestination,
            arguments: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModel: EditorBinding?,
        ): NavBackStackEntry {
            return NavBackStackEntry(
                context,
                destination,
                arguments,
                hostLifecycleState,
                viewModel,
                UUID.randomUUID().toString(),
                null
            )
        }

        // Binary search over the sorted, newline-separated suffix list.
        @JvmStatic
        fun findPublicSuffixRule(publicSuffixListBytes: ByteArray, rule: Array<ByteArray>, labelIndex: Int): String? {
            var right = publicSuffixListBytes.size
            var left = 0
            while (left < right) {
                var middle = (left + right) / 2
                // From the midpoint the search steps back to the byte after the previous newline,
                // so it always compares a whole line.
                while (middle > -1 && publicSuffixListBytes[middle] != '\n'.code.toByte()) {
                    middle--
                }
                middle++

                var end = 1
                // The scan for the line's end starts at offset 1, so each line is taken to be at
                // least one byte long before its newline; end is then the line's length.
                while (publicSuffixListBytes[middle + end] != '\n'.code.toByte()) {
                    end++
                }
                val publicSuffixLength = middle + end - middle
                val publicSuffixOffset = middle
                var currentLabel = labelIndex
                var ruleOffset = 0
                var matchCount = 0
                var expectDot = false
                var compareResult: Int
                while (true) {
                    val byte: Int
                    if (expectDot) {
                        expectDot = false
                        byte = '.'.code
                    } else {
                        // Bytes are masked with 255 so the comparison is unsigned, matching the
                        // list's byte order.
                        byte = rule[currentLabel][ruleOffset].toInt() and 255
                    }
                    val publicSuffixByte = publicSuffixListBytes[publicSuffixOffset + matchCount].toInt() and 255
                    compareResult = byte - publicSuffixByte
                    if (compareResult != 0) {
                        break
                    }

                    matchCount++
                    ruleOffset++
                    if (matchCount == publicSuffixLength) {
                        break
                    }

                    // When a label runs out, the next byte compared is a dot. ruleOffset is set to
                    // -1 so that the increment after the dot matches brings it back to 0 for the
                    // next label.
                    if (rule[currentLabel].size == ruleOffset) {
                        if (currentLabel == rule.size - 1) {
                            break
                        }
                        currentLabel++
                        expectDot = true
                        ruleOffset = -1
                    }
                }

                // A rule byte lower than the list byte means the match lies before this line, so
                // the upper bound moves above it.
                if (compareResult < 0) {
                    right = middle - 1
                } else if (compareResult > 0) {
                    left = end + middle + 1
                } else {
                    // Example: labels co and uk against the line co.uk match all 5 bytes. That
                    // leaves 0 line bytes and 2 - 2 = 0 label bytes, so the lengths agree and the
                    // line is returned.
                    val ruleCharCount = publicSuffixLength - matchCount
                    var labelCharCount = rule[currentLabel].size - ruleOffset
                    var i = currentLabel + 1
                    val sizeR = rule.size
                    while (i < sizeR) {
                        labelCharCount += rule[i].size
                        i++
                    }
                    // When one side is a prefix of the other, the shorter text sorts first, and
                    // the search narrows that way.
                    if (labelCharCount < ruleCharCount) {
                        right = middle - 1
                    } else if (labelCharCount > ruleCharCount) {
                        left = end + middle + 1
                    } else {
                        val charset: Charset = StandardCharsets.UTF_8
                        return String(publicSuffixListBytes, middle, publicSuffixLength, charset)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun protocolsToStrings(protocols: List<Protocol>): ArrayList<String> {
            val result = ArrayList<String>()
            for (protocol in protocols) {
                if (protocol === Protocol.HTTP_1_0) continue
                result.add(protocol.toString())
            }
            return result
        }
    }
    override fun addListener(listener: LifecycleListener) {
        when (kind) {
            else -> {
                // A listener is started as soon as it is added, whatever the kind.
                listener.onStart()
            }
        }
    }
    override fun teardown() { }

    override fun onDecodeComplete(bitmapPool: BitmapPool, bitmap: Bitmap) {
        when (kind) {
            else -> {

            }
        }
    }

    override fun removeListener(listener: LifecycleListener) {
        when (kind) {
            else -> {

            }
        }
    }

    override fun encode(data: Any, file: File, options: Options): Boolean {
        when (kind) {
            else -> {
                val drawable = (data as Resource).get()
                val gifDrawable = drawable as GifDrawable
                // The GIF's raw bytes come from its frame loader's decoder.
                val byteBuffer = (gifDrawable.state.frameLoader as GifFrameLoader).gifDecoder.rawData
                var result = false
                try {
                    // A read-only view of the buffer is written, so the decoder's own buffer
                    // position is left where it was.
                    ByteBufferCache.toFile(byteBuffer.asReadOnlyBuffer(), file)
                    result = true
                } catch (e: IOException) {
                    // Level 5 is Log.WARN; an IOException is logged and reported as false instead
                    // of being thrown.
                    if (Log.isLoggable("GifEncoder", 5)) {
                        Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
                    }
                }
                return result
            }
        }
    }

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        when (kind) {
            else -> {
             // SOURCE tells Glide to cache the original data rather than a transformed result.
             return EncodeStrategy.SOURCE
            }
        }
    }

    override fun build(factory: MultiModelLoaderFactory): ModelLoader {
        when (kind) {
            else -> {
                // The loader is built from the factory's GlideUrl-to-InputStream loader, so the
                // handling of each model is left to that loader.
                return DelegatingModelLoader(factory.build(GlideUrl::class.java, InputStream::class.java),1)
            }
        }
    }

    override fun onObtainBounds() { }
    override fun onAttached() { }
    override fun onDetached() { }

    override fun zza(input: Any?): Any? {
        when (kind) {
            // Kind 10 wraps a text block, 12 a line and 11 a symbol; any other kind treats the
            // input as a text element.
            10 -> {
                return DetectedTextBlock(input as zzsa)
            } 12 -> {
                return DetectedTextLine(input as zzsc)
            } 11 -> {
                val source = input as zzsk
                val text = source.zzd()
                val bounds = source.zzc()
                val items = source.zze()
                // The symbol is built from the source's text, bounds and items, with an empty
                // string as its last argument.
                val result = DetectedTextSymbol(text, bounds, items, "")
                source.zzb()
                source.zza()
                return result
            } else -> {
                input as zzse
                input.zzb()
                input.zza()
                return DetectedTextElement(input as zzse)
            }
        }
    }
}
