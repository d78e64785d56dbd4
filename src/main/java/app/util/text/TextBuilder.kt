/*
 * String helpers that either append pieces to a caller-supplied StringBuilder and return its full
 * text, start a new builder seeded with the given pieces, or join values with plain +
 * concatenation. The helpers that take a builder change it in place, so any text already in it
 * also appears in the returned string, and the builder keeps the new pieces for later appends.
 */
package app.util.text

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.weather.home.check.ValueChecks
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

fun appendThree(sb: StringBuilder, first: String, second: String, third: String) {
    sb.append(first).append(second).append(third)
}

/**
 * Shifts v by inMin, multiplies by scale and then adds outMax; for example, v=5, inMin=2, scale=3
 * and outMax=1 give (5-2)*3+1 = 10.
 */
fun mapValue(v: Float, inMin: Float, scale: Float, outMax: Float): Float =
    (v - inMin) * scale + outMax

fun newBuilder(text: String): StringBuilder =
    StringBuilder().append(text)

fun builderOf(first: String, second: Int, third: String): StringBuilder =
    StringBuilder().append(first).append(second).append(third)

/**
 * The returned string covers everything in the builder, including any text it held before this
 * call.
 */
fun appendViewText(view: RecyclerView, builder: StringBuilder): String {
    builder.append(view.OoOOo())
    return builder.toString()
}

/**
 * The fragment is appended through its toString, and the whole builder text is logged at debug
 * level under the given tag.
 */
fun logFragment(builder: StringBuilder, fragment: Fragment, tag: String) {
    builder.append(fragment)
    Log.d(tag, builder.toString())
}

fun appendIntAndText(builder: StringBuilder, value: Int, text: String): String {
    builder.append(value)
    builder.append(text)
    return builder.toString()
}

fun appendTwoTexts(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

/**
 * The parser's position description comes before the message, so the position leads the returned
 * text.
 */
fun appendParserPosition(parser: XmlPullParser, builder: StringBuilder, message: String): String {
    builder.append(parser.positionDescription)
    builder.append(message)
    return builder.toString()
}

// Checks the given value before handing out a fresh reference holder.
fun newObjectRef(value: Any?): Ref.ObjectRef<Any?> {
    ValueChecks.checkValue(value)
    return Ref.ObjectRef<Any?>()
}

// Checks the given value before handing out a fresh int holder.
fun newIntRef(value: Any?): Ref.IntRef {
    ValueChecks.checkValue(value)
    return Ref.IntRef()
}

/**
 * The fragment is turned into text by its toString when it is concatenated.
 */
fun concatFragment(first: String, second: Fragment, third: String): String =
    first + second + third

fun concatInt(first: String, second: Int): String =
    first + second

fun concatLong(first: String, second: Long): String =
    first + second

fun builderOfTwo(first: String, second: String): StringBuilder =
    StringBuilder().append(first).append(second)

fun concatIntAndText(first: String, second: Int, third: String): String =
    first + second + third

fun concatTwo(first: String, second: String): String =
    first + second

fun builderOfThree(first: String, second: String, third: String): StringBuilder =
    StringBuilder().append(first).append(second).append(third)

fun concatThree(first: String, second: String, third: String): String =
    first + second + third
