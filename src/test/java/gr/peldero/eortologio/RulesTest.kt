/*
 * Checks the date and text rules without a screen: FastingRules levels across periods, the 13-day
 * old-calendar shift, Lectionary readings, name matching and BlogFeed parsing. It also covers
 * reminder text and slots, and the settings and update rules. The saints, names and fast-grant
 * assets are loaded before each test for the repositories the checks read. The expected dates are
 * fixed around Pascha 2027 and the winter of 2026 to 2027.
 */
package gr.peldero.eortologio

import android.content.Context
import gr.peldero.eortologio.blog.BlogFeed
import gr.peldero.eortologio.contacts.ContactEntry
import gr.peldero.eortologio.contacts.ContactMatcher
import gr.peldero.eortologio.core.DayProvider
import gr.peldero.eortologio.core.FastGrants
import gr.peldero.eortologio.core.FastLevel
import gr.peldero.eortologio.core.FastingRules
import gr.peldero.eortologio.core.FixedFeasts
import gr.peldero.eortologio.core.Lectionary
import gr.peldero.eortologio.core.NameBook
import gr.peldero.eortologio.core.NameEntry
import gr.peldero.eortologio.core.NameText
import gr.peldero.eortologio.core.OrthodoxYear
import gr.peldero.eortologio.core.SaintsRepository
import gr.peldero.eortologio.notify.ReminderScheduler
import gr.peldero.eortologio.notify.ReminderText
import gr.peldero.eortologio.update.UpdateInfo
import gr.peldero.eortologio.update.UpdateManager
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.MonthDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the jobs rest on: fasting, the calendars, readings, names, the feed, reminders, updates. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Before fun loadAssets() {
        SaintsRepository.load(appContext)
        NameBook.load(appContext)
        FastGrants.load(appContext)
    }

    /**
     * offset is the calendar shift in days: 0 for the new calendar and 13 for the old. Only the
     * FastLevel of the evaluated day is compared.
     */
    private fun level(date: String, offset: Int = 0) = FastingRules(offset).evaluate(LocalDate.parse(date)).level

    @Test fun fastingLevelsFollowTheDayAndThePeriod() {
        // Pascha 2027 is 2 May.
        assertEquals(FastLevel.STRICT, level("2027-04-30"))
        // 1 May 2027, the day before Pascha, is XEROPHAGY. 7 May 2027, the Friday after Pascha, is
        // NONE.
        assertEquals(FastLevel.XEROPHAGY, level("2027-05-01"))
        assertEquals(FastLevel.NONE, level("2027-05-07"))
        assertEquals(FastLevel.OIL, level("2027-03-20"))
        // 25 March is FISH although it falls inside Lent, where Saturday 20 March is OIL.
        assertEquals(FastLevel.FISH, level("2027-03-25"))
        // 10 March 2027 lies inside the Cheesefare week, which is checked below as 8 to 14 March.
        assertEquals(FastLevel.CHEESEFARE, level("2027-03-10"))
        assertEquals(FastLevel.FISH, level("2026-06-09"))
        assertEquals(FastLevel.XEROPHAGY, level("2026-06-10"))
        // Inside the Christmas fast the level depends on the weekday and the nearness to the
        // feast. Sunday 13 December is FISH, Saturday 19 December OIL and Monday 21 December
        // XEROPHAGY. Thursday 24 December is STRICT.
        assertEquals(FastLevel.FISH, level("2026-12-13"))
        assertEquals(FastLevel.OIL, level("2026-12-19"))
        assertEquals(FastLevel.XEROPHAGY, level("2026-12-21"))
        assertEquals(FastLevel.STRICT, level("2026-12-24"))
        // 2 January 2027, between Christmas and Theophany, is NONE. 5 January, the eve of
        // Theophany, is STRICT.
        assertEquals(FastLevel.NONE, level("2027-01-02"))
        assertEquals(FastLevel.STRICT, level("2027-01-05"))
        // Outside any period the weekday decides: Monday 5 October 2026 is NONE and Wednesday 7
        // October is XEROPHAGY.
        assertEquals(FastLevel.NONE, level("2026-10-05"))
        assertEquals(FastLevel.XEROPHAGY, level("2026-10-07"))
        // A granted feast on a Friday (fast_grants.json: 10-26 FISH).
        assertEquals(FastLevel.FISH, level("2029-10-26"))
        // The Fasts tab's Cheesefare week is the one evaluate gives: its Monday to Cheesefare Sunday.
        val cheesefare = DayProvider().periods(2027).single { it.name == "Εβδομάδα της Τυρινής" }
        assertEquals(LocalDate.parse("2027-03-08") to LocalDate.parse("2027-03-14"), cheesefare.start to cheesefare.end)
    }

    @Test fun oldCalendarShiftsFixedFeastsSaintsNamesAndFastsBy13Days() {
        // DayProvider(13) reads each date as 13 days earlier on the fixed calendar. So 7 January
        // 2027 gets the feast, saints and names of 25 December, and Christmas's NONE fast.
        val old = DayProvider(13)
        val christmas = old.day(LocalDate.of(2027, 1, 7))
        assertEquals(FixedFeasts.greatFeastName(MonthDay.of(12, 25)), christmas.greatFeast)
        assertEquals(SaintsRepository.saintsFor(MonthDay.of(12, 25)), christmas.saints)
        assertEquals(NameBook.namesFor(MonthDay.of(12, 25)), christmas.celebrating)
        assertEquals(FastLevel.NONE, christmas.fast.level)
        // 6 January, the old Christmas Eve, is STRICT, and 4 January lies in the old Christmas
        // fast. 18 January (5 January + 13) is STRICT as the old Theophany eve. Wednesday 2
        // December is XEROPHAGY.
        assertEquals(FastLevel.STRICT, level("2027-01-06", 13))
        assertEquals("Νηστεία των Χριστουγέννων (Σαρανταήμερο)", old.fastInfo(LocalDate.of(2027, 1, 4)).period?.name)
        assertEquals(FastLevel.STRICT, level("2027-01-18", 13))
        assertEquals(FastLevel.XEROPHAGY, level("2026-12-02", 13))
        // From 26 December 2026 the next great feast differs by calendar. On the old one it is
        // Christmas on 7 January, because 25 December + 13 has not come yet. On the new one it is
        // Theophany on 6 January.
        assertEquals(LocalDate.of(2027, 1, 7), OrthodoxYear.nextGreatFeast(LocalDate.of(2026, 12, 26), 13).first)
        assertEquals(LocalDate.of(2027, 1, 6), OrthodoxYear.nextGreatFeast(LocalDate.of(2026, 12, 26)).first)
    }

    @Test fun lectionaryGivesSundaysOnlyWithTheirOverrides() {
        // 16 December 2026 is a Wednesday, so there is no reading at all.
        assertNull(Lectionary.reading(LocalDate.of(2026, 12, 16)))
        val beforeChristmas = Lectionary.reading(LocalDate.of(2026, 12, 20))!!
        assertEquals("Κυριακὴ πρὸ τῆς Χριστοῦ Γεννήσεως", beforeChristmas.title)
        assertEquals("Matt 1:1-25", beforeChristmas.gospel.toString())
        // The apostle of 17 January replaces the Sunday's own.
        assertEquals("Heb 13:17-21", Lectionary.reading(LocalDate.of(2027, 1, 17))!!.apostle.toString())
        assertEquals(LocalDate.of(2027, 5, 2), OrthodoxYear.pascha(2027))
        // Lectionary.pascha must agree with OrthodoxYear.pascha for the same year.
        assertEquals(OrthodoxYear.pascha(2030), Lectionary.pascha(2030))
    }

    @Test fun namesMatchAcrossDeclensionsAlphabetsAndAliases() {
        // familyKey and latinKey both fold the genitive Γεωργίου onto the key of the nominative
        // Γεώργιος.
        assertEquals(NameText.familyKey("Γεώργιος"), NameText.familyKey("Γεωργίου"))
        assertEquals(NameText.latinKey("Γεώργιος"), NameText.latinKey("Γεωργίου"))
        val nicholas = MonthDay.of(12, 6)
        val keys = NameBook.keysFor(nicholas)
        val names = keys.associateWith { "Νικόλαος" }
        // Builds one contact with id 1. Every key of 6 December maps to Νικόλαος, so any match
        // reports that feast name.
        fun match(name: String) = ContactMatcher.match(listOf(ContactEntry(1, name, ContactMatcher.tokensOf(name))), keys, names)
        assertEquals("Νικόλαος", match("Nikos Papas").single().feastName)
        // The short form matches whether it is written in Latin or Greek letters.
        assertEquals("Νικόλαος", match("Νίκος Παπάς").single().feastName)
        // The -is form of an -ιος name, in Latin letters and in no alias.
        val anastasios = NameBook.keysFor(MonthDay.of(1, 22))
        val anastasis = ContactEntry(2, "Anastasis Papas", ContactMatcher.tokensOf("Anastasis Papas"))
        assertEquals("Αναστάσιος", ContactMatcher.match(listOf(anastasis), anastasios, anastasios.associateWith { "Αναστάσιος" }).single().feastName)
        // A patronymic in the second place is not a name day.
        assertTrue(match("Γιάννης Νικολάου").isEmpty())
        val next = NameEntry("Νικόλαος", listOf(nicholas)).nextOccurrence(LocalDate.of(2026, 12, 16), 13)
        // With the 13-day shift, 6 December falls on 19 December on the new calendar, the first
        // such day after 16 December.
        assertEquals(LocalDate.of(2026, 12, 19), next)
        // Without a shift, from 7 December 2026 that year's 6 December has passed, so the next
        // occurrence is in 2027.
        assertEquals(LocalDate.of(2027, 12, 6), NameEntry("Νικόλαος", listOf(nicholas)).nextOccurrence(LocalDate.of(2026, 12, 7)))
    }

    @Test fun feedIsReadNewestFirstAndUnseenCountsFromTheLastSeenPost() {
        // Three entries. a has HTML content with a script and an entity. b has a blank title and
        // no content. c has no title and an unparsable published date.
        val json = """{"feed":{"entry":[
            {"id":{"${'$'}t":"a"},"title":{"${'$'}t":"Α"},"published":{"${'$'}t":"2026-01-01T10:00:00+02:00"},
             "content":{"${'$'}t":"<script>x()</script><p>Ένα &amp; δύο</p>"},"link":[{"rel":"alternate","href":"https://b/a"}]},
            {"id":{"${'$'}t":"b"},"title":{"${'$'}t":" "},"published":{"${'$'}t":"2026-02-01T10:00:00+02:00"}},
            {"id":{"${'$'}t":"c"},"published":{"${'$'}t":"not a date"}}]}}"""
        val posts = BlogFeed.parse(json)
        // c is dropped, and the remaining posts come newest first, so b (February) precedes a
        // (January).
        assertEquals(listOf("b", "a"), posts.map { it.id })
        assertEquals("(χωρίς τίτλο)", posts[0].title)
        // The snippet has the script and the tags removed and &amp; decoded.
        assertEquals("Ένα & δύο", posts[1].snippet)
        assertEquals("https://b/a", posts[1].link)
        // With no last seen id, only the newest post is unseen. With a, the unseen posts are those
        // above a. With an id that is not in the list, every post is unseen.
        assertEquals(listOf("b"), BlogFeed.unseen(posts, null).map { it.id })
        assertEquals(listOf("b"), BlogFeed.unseen(posts, "a").map { it.id })
        assertEquals(listOf("b", "a"), BlogFeed.unseen(posts, "gone").map { it.id })
        assertEquals("1 Φεβρουαρίου 2026", posts[0].dateLabel())
    }

    @Test fun reminderTextLeavesNoEmptyLineAndTheSlotMovesOnOnceReached() {
        val day = DayProvider().day(LocalDate.of(2026, 12, 16)).copy(celebrating = emptyList())
        // With celebrating emptied and an empty third argument, the body is just the fast line and
        // the contacts line, with no blank line between them.
        assertEquals("${day.fast.level.label}: ${day.fast.reason}\nΑπό τις επαφές σου: Άννα", ReminderText.body(day, listOf("Άννα"), ""))
        // With the saints emptied as well, the title is the weekday and the date.
        assertEquals("Τετάρτη 16 Δεκεμβρίου", ReminderText.title(day.copy(saints = emptyList())))
        val at = LocalDateTime.of(2026, 12, 16, 8, 0)
        // nextRun(8, from): from 07:30 the slot is 08:00 the same day. From exactly 08:00 the slot
        // counts as reached and moves to 08:00 the next day.
        assertEquals(at, ReminderScheduler.nextRun(8, at.minusMinutes(30)))
        assertEquals(at.plusDays(1), ReminderScheduler.nextRun(8, at))
    }

    @Test fun settingsKeepTheirRulesAcrossStarts() {
        appContext.getSharedPreferences("eortologio", Context.MODE_PRIVATE).edit()
            .putBoolean("auto_update", false).putString("theme", "SEPIA").commit()
        val settings = SettingsStore(appContext)
        assertEquals(UpdateMode.OFF, settings.updateMode)
        assertEquals(ThemeMode.SYSTEM, settings.themeMode)
        // An hour of 25 is kept as 23, as a new SettingsStore reads it back.
        settings.chooseReminderHour(25)
        assertEquals(23, SettingsStore(appContext).reminderHour)
        // isNewer is false for null and for code 9 with "1.7", and true for code 10 with "1.8".
        assertFalse(UpdateManager.isNewer(null))
        assertFalse(UpdateManager.isNewer(UpdateInfo(9, "1.7", "", "")))
        assertTrue(UpdateManager.isNewer(UpdateInfo(10, "1.8", "", "")))
    }
}
