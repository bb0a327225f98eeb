// Stand-in for Aspose.Words' SaveFormat: only the PDF output format is supported.
package com.aspose.words

object SaveFormat {
    const val PDF = 40
}
