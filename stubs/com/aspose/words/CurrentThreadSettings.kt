// Stand-in for Aspose.Words' CurrentThreadSettings: keeps the locale set for the calling thread.
package com.aspose.words

import java.util.Locale

object CurrentThreadSettings {
    private val locale = ThreadLocal<Locale>()

    fun setLocale(value: Locale) = locale.set(value)
}
