// Stand-in for Aspose.Words' Document: reads a .doc or .docx's text with Apache POI and saves it
// as a plain text PDF with Apache PDFBox (Helvetica, wrapped to the page width).
package com.aspose.words

import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDFont
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.poi.hwpf.extractor.WordExtractor
import org.apache.poi.poifs.filesystem.FileMagic
import org.apache.poi.xwpf.extractor.XWPFWordExtractor
import org.apache.poi.xwpf.usermodel.XWPFDocument
import java.io.File

class Document(fileName: String) {
    private val paragraphs: List<String> = readText(File(fileName))
        .replace("\r\n", "\n")
        .split('\n', '\r', '\u000B', '\u000C')
        .dropLastWhile { it.isBlank() }

    fun save(fileName: String, saveFormat: Int) {
        // Unlike Aspose.Words, which saves to many formats, this stub throws
        // IllegalArgumentException for every format but PDF.
        require(saveFormat == SaveFormat.PDF) { "Unsupported save format: $saveFormat" }
        PDDocument().use { pdf ->
            val font = PDType1Font.HELVETICA
            // Only plain text is kept: unlike Aspose.Words' layout rendering, all formatting,
            // images and table layout are dropped and every paragraph is set in 11 pt Helvetica.
            val lines = paragraphs.flatMap { wrap(printable(font, it), font) }
            val pageSize = PDRectangle.A4
            val linesPerPage = ((pageSize.height - 2 * MARGIN) / LEADING).toInt()
            val pages = if (lines.isEmpty()) listOf(emptyList()) else lines.chunked(linesPerPage)
            for (pageLines in pages) {
                val page = PDPage(pageSize)
                pdf.addPage(page)
                PDPageContentStream(pdf, page).use { content ->
                    content.beginText()
                    content.setFont(font, FONT_SIZE)
                    content.newLineAtOffset(MARGIN, pageSize.height - MARGIN - FONT_SIZE)
                    for (line in pageLines) {
                        content.showText(line)
                        content.newLineAtOffset(0f, -LEADING)
                    }
                    content.endText()
                }
            }
            pdf.save(File(fileName))
        }
    }

    /** Splits a paragraph into lines that fit the text width, breaking words only when needed. */
    private fun wrap(paragraph: String, font: PDFont): List<String> {
        val maxWidth = PDRectangle.A4.width - 2 * MARGIN
        fun width(s: String) = font.getStringWidth(s) / 1000 * FONT_SIZE
        val lines = mutableListOf<String>()
        var line = ""
        var started = false
        for (word in paragraph.split(' ')) {
            val candidate = if (started) "$line $word" else word
            started = true
            if (width(candidate) <= maxWidth) {
                line = candidate
                continue
            }
            if (line.isNotEmpty()) lines.add(line)
            line = word
            while (width(line) > maxWidth) {
                var cut = line.length - 1
                while (cut > 1 && width(line.substring(0, cut)) > maxWidth) cut--
                lines.add(line.substring(0, cut))
                line = line.substring(cut)
            }
        }
        lines.add(line)
        return lines
    }

    /** Tabs become four spaces, other control characters (e.g. cell marks) one, unencodable ones '?'. */
    private fun printable(font: PDFont, text: String): String {
        val out = StringBuilder()
        var i = 0
        while (i < text.length) {
            val codePoint = text.codePointAt(i)
            i += Character.charCount(codePoint)
            when {
                codePoint == '\t'.code -> out.append("    ")
                Character.isISOControl(codePoint) -> out.append(' ')
                else -> {
                    val s = String(Character.toChars(codePoint))
                    out.append(if (canEncode(font, s)) s else "?")
                }
            }
        }
        return out.toString()
    }

    private fun canEncode(font: PDFont, s: String): Boolean =
        try {
            font.encode(s)
            true
        } catch (e: IllegalArgumentException) {
            false
        }

    private companion object {
        const val FONT_SIZE = 11f
        const val LEADING = FONT_SIZE * 1.3f
        const val MARGIN = 72f

        /** OOXML (.docx) files are zip archives; anything else is read as a Word 97-2003 .doc. */
        fun readText(file: File): String =
            if (FileMagic.valueOf(file) == FileMagic.OOXML) {
                file.inputStream().use { XWPFWordExtractor(XWPFDocument(it)).use { x -> x.text } }
            } else {
                // Any file that is not OOXML is parsed as a binary .doc, so other formats that
                // Aspose.Words detects, such as RTF, are not recognised here.
                file.inputStream().use { WordExtractor(it).use { x -> x.text } }
            }
    }
}
