package com.selvivex.ktv.ext

/**
 * Inserts [s] before the last '.' of the string, as ImageResize does
 */
private fun String.insertBeforeExtension(s: String) = if (isEmpty() || !contains(".")) {
    this
} else {
    // Only the last '.' counts, so "http://a.b/c.jpg" with "_400_400" becomes "http://a.b/c_400_400.jpg".
    val index = lastIndexOf(".")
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
