package com.selvivex.ktv.ext

/**
 * Inserts [s] before the first '.' of the string
 */
private fun String.insertBeforeExtension(s: String) = if (isEmpty() || !contains(".")) {
    this
} else {
    // Only the first '.' counts, so "a.b.jpg" with "_400_400" becomes "a_400_400.b.jpg".
    val index = indexOf(".")
    StringBuilder().append(substring(0, index)).append(s).append(substring(index, length)).toString()
}

fun String.appendImageSizeSuffix(): String {
    return insertBeforeExtension("_400_400")
}

fun String.parseIntOrZero(): Int {
    return try {
        toInt()
    } catch (e: Exception) {
        0
    }
}
