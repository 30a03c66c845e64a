package gr.peldero.eortologio.blog

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** One entry of the blog's feed, as [BlogFeed.parse] fills it. */
data class BlogPost(
    val id: String,
    val title: String,
    val published: OffsetDateTime,
    val link: String,
    val snippet: String,
) {
    /** The publication date in Greek, e.g. "5 Μαρτίου 2026". */
    fun dateLabel(): String = published.format(DATE)

    private companion object {
        val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.forLanguageTag("el"))
    }
}
