package gr.peldero.eortologio.core

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.MonthDay
import java.time.temporal.ChronoUnit

/**
 * calendarOffset is the number of days by which civil dates run ahead of the feast calendar. 0
 * means both calendars coincide. Every fixed feast is compared through fixedDay, and every fixed
 * boundary is built through civilOf.
 */
class FastingRules(private val calendarOffset: Int = 0) {

    /**
     * Month and day of [date] in the feast calendar, i.e. shifted back by [calendarOffset] days.
     */
    private fun fixedDay(date: LocalDate): MonthDay =
        MonthDay.from(date.minusDays(calendarOffset.toLong()))

    private fun civilOf(md: MonthDay, year: Int): LocalDate {
        // Maps a feast-calendar month/day to the civil date calendarOffset days later, so the
        // result can fall in the next year. With offset 13, Dec 25 of year Y becomes Jan 7 of Y+1.
        // fixedDay performs the reverse shift.
        return runCatching { LocalDate.of(year, md.month, md.dayOfMonth).plusDays(calendarOffset.toLong()) }
            .getOrElse { LocalDate.of(year, md.month, md.dayOfMonth) }
    }

    /**
     * Xerophagy day, unless [FastGrants] grants a looser level for [md]; in that case the
     * granted level is returned and the loosening is appended to [reason].
     * `period` carries the parent fasting period, if any.
     */
    private fun xerophagy(md: MonthDay, reason: String, period: FastPeriod? = null): FastInfo {
        // Only a looser grant changes the level. Any other level keeps xerophagy and leaves the
        // reason unchanged.
        return when (FastGrants.levelFor(md)) {
            FastLevel.FISH -> FastInfo(FastLevel.FISH, "$reason — κατάλυση ιχθύος", period)
            FastLevel.OIL -> FastInfo(FastLevel.OIL, "$reason — κατάλυση ελαίου & οίνου", period)
            FastLevel.NONE -> FastInfo(FastLevel.NONE, "$reason — κατάλυση εις πάντα", period)
            FastLevel.CHEESEFARE -> FastInfo(FastLevel.CHEESEFARE, "$reason — χωρίς κρέας", period)
            else -> FastInfo(FastLevel.XEROPHAGY, reason, period)
        }
    }

    /**
     * Find the fasting period (if any) that contains [date], looking at the periods of
     * the date's year first and then at those of the previous year.
     */
    fun periodFor(date: LocalDate): FastPeriod? =
        periodsFor(date.year).firstOrNull { it.contains(date) }
            ?: periodsFor(date.year - 1).firstOrNull { it.contains(date) }

    fun evaluate(date: LocalDate): FastInfo {
        val pascha = OrthodoxYear.paschaFor(date)
        // Negative before Pascha. Clean Monday is -48, Holy Saturday is -1, Pentecost is +49 and
        // the Sunday of All Saints is +56.
        val paschaOffset = ChronoUnit.DAYS.between(pascha, date).toInt()
        val md = fixedDay(date)
        val dow = date.dayOfWeek
        val isFri = dow == DayOfWeek.FRIDAY
        val isWed = dow == DayOfWeek.WEDNESDAY
        val isSat = dow == DayOfWeek.SATURDAY
        val isSun = dow == DayOfWeek.SUNDAY
        val isWeekend = isSat || isSun
        val isWedOrFri = isWed || isFri

        // ── Fast-free weeks and days relative to Pascha ─────────────────────
        // Bright Week — no fast
        if (paschaOffset in 0..6) {
            return FastInfo(FastLevel.NONE, "Διακαινήσιμος εβδομάδα — κατάλυση εις πάντα")
        }
        // Week of the Holy Spirit — no fast
        if (paschaOffset in 50..55) {
            return FastInfo(FastLevel.NONE, "Εβδομάδα του Αγίου Πνεύματος — κατάλυση εις πάντα")
        }
        // Apodosis of Pascha — fish
        if (paschaOffset == 38) {
            return FastInfo(FastLevel.FISH, "Απόδοση του Πάσχα — κατάλυση ιχθύος")
        }
        // Mid-Pentecost — fish
        if (paschaOffset == 24) {
            return FastInfo(FastLevel.FISH, "Μεσοπεντηκοστή — κατάλυση ιχθύος")
        }
        // Week of the Publican & Pharisee — no fast
        if (paschaOffset in -70..-64) {
            return FastInfo(FastLevel.NONE, "Εβδομάδα Τελώνου & Φαρισαίου — κατάλυση εις πάντα")
        }
        // Twelve days of Christmas — no fasting. The year is the feast calendar's, so that with
        // offset 13 the civil days 1–6 January still belong to the December before.
        val feastYear = date.minusDays(calendarOffset.toLong()).year
        val christmas = civilOf(MonthDay.of(12, 25), feastYear)
        val theophany = civilOf(MonthDay.of(1, 4), feastYear)
        // With offset 0, any date on or after Dec 25 or on or before Jan 4 is fast-free. This
        // check runs before the fixed feasts and before every fasting period.
        if (!date.isBefore(christmas)) return FastInfo(FastLevel.NONE, "Δωδεκαήμερο των Χριστουγέννων — κατάλυση εις πάντα")
        if (!date.isAfter(theophany)) return FastInfo(FastLevel.NONE, "Δωδεκαήμερο των Χριστουγέννων — κατάλυση εις πάντα")

        // ── Fixed feasts and eves ───────────────────────────────────────────
        if (md == MonthDay.of(1, 6)) return FastInfo(FastLevel.NONE, "Θεοφάνεια — κατάλυση εις πάντα")
        if (md == MonthDay.of(8, 15)) return FastInfo(FastLevel.NONE, "Κοίμηση της Θεοτόκου — κατάλυση εις πάντα")
        if (md == MonthDay.of(6, 29)) return FastInfo(FastLevel.NONE, "Αγ. Πέτρος & Παύλος — κατάλυση εις πάντα")
        // Eve of Theophany — strict fast
        if (md == MonthDay.of(1, 5)) {
            return FastInfo(FastLevel.STRICT, "Παραμονή Θεοφανείων — αυστηρή νηστεία")
        }

        // ── Great Lent and Holy Week (Clean Monday to Holy Saturday) ────────
        if (paschaOffset in -48..-1) {
            if (paschaOffset == -2) {
                return FastInfo(FastLevel.STRICT, "Μεγάλη Παρασκευή — αυστηρή νηστεία")
            }
            if (paschaOffset == -1) {
                return FastInfo(FastLevel.XEROPHAGY, "Μεγάλο Σάββατο — ξηροφαγία")
            }
            if (paschaOffset == -3) {
                return xerophagy(md, "Μεγάλη Πέμπτη — ξηροφαγία")
            }
            if (paschaOffset in -6..-4) {
                return xerophagy(md, "Μεγάλη Εβδομάδα — ξηροφαγία")
            }
            // This check comes after the Holy Week checks, so an Annunciation in Holy Week still
            // gets xerophagy or strict fast. It comes before the Palm Sunday, Lazarus Saturday and
            // weekend checks, so on those days it gives fish.
            if (md == MonthDay.of(3, 25)) {
                return FastInfo(FastLevel.FISH, "Ευαγγελισμός της Θεοτόκου — κατάλυση ιχθύος")
            }
            if (paschaOffset == -7) {
                return FastInfo(FastLevel.FISH, "Κυριακή των Βαΐων — κατάλυση ιχθύος")
            }
            if (paschaOffset == -8) {
                return FastInfo(FastLevel.OIL, "Σάββατο του Λαζάρου — κατάλυση ελαίου & οίνου")
            }
            if (isWeekend) {
                return FastInfo(FastLevel.OIL, "Σαββατοκύριακο της Μεγάλης Τεσσαρακοστής")
            }
            // Lenten weekday: xerophagy within the Great Lent period
            return xerophagy(md, "Μεγάλη Τεσσαρακοστή — ξηροφαγία",
                FastPeriod(
                    name = "Μεγάλη Τεσσαρακοστή",
                    start = pascha.minusDays(48),
                    end = pascha.minusDays(2),
                    note = "Νηστεία 48 ημερών πριν το Πάσχα"
                ))
        }

        // ── Cheesefare week (Monday to Cheesefare Sunday) ──────────────────
        if (paschaOffset in -55..-49) {
            val period = FastPeriod(
                name = "Εβδομάδα της Τυρινής",
                start = pascha.minusDays(55),
                end = pascha.minusDays(49),
                note = "Αποχή από κρέας· κατάλυση γαλακτοκομικών"
            )
            if (paschaOffset == -49) {
                return FastInfo(FastLevel.CHEESEFARE, "Κυριακή της Τυρινής — χωρίς κρέας", period)
            }
            return FastInfo(FastLevel.CHEESEFARE, "Εβδομάδα της Τυρινής — χωρίς κρέας", period)
        }

        // ── Apostles' Fast: fish except on Wednesday/Friday ─────────────────
        val apostlesFast = apostlesFast(date, pascha)
        // June 29 has already returned NONE above, so this branch never handles Peter & Paul
        // itself.
        if (apostlesFast != null && apostlesFast.contains(date)) {
            if (!isWedOrFri) {
                if (md == MonthDay.of(6, 24)) {
                    return FastInfo(FastLevel.FISH, "Γέννηση Ιωάννου Προδρόμου — κατάλυση ιχθύος", apostlesFast)
                }
                return FastInfo(FastLevel.FISH, "Νηστεία των Αγίων Αποστόλων — κατάλυση ιχθύος", apostlesFast)
            }
            return xerophagy(md, "Νηστεία των Αγίων Αποστόλων — ξηροφαγία (Τετάρτη/Παρασκευή)", apostlesFast)
        }

        // Dormition Fast (Aug 1 — Aug 14)
        val theotokosFastStart = civilOf(MonthDay.of(8, 1), date.year)
        val theotokosFastEnd = civilOf(MonthDay.of(8, 14), date.year)
        if (!date.isBefore(theotokosFastStart) && !date.isAfter(theotokosFastEnd)) {
            val period = FastPeriod(
                name = "Νηστεία του Δεκαπενταυγούστου",
                start = theotokosFastStart,
                end = theotokosFastEnd,
                note = "Δύο εβδομάδες πριν την Κοίμηση της Θεοτόκου"
            )
            if (md == MonthDay.of(8, 6)) return FastInfo(FastLevel.FISH, "Μεταμόρφωση του Σωτήρος — κατάλυση ιχθύος", period)
            // The Aug 14 check runs before the weekend check, so the eve keeps xerophagy even on a
            // Saturday or Sunday.
            if (md == MonthDay.of(8, 14)) return xerophagy(md, "Παραμονή Κοιμήσεως — ξηροφαγία", period)
            // Weekend: oil & wine
            if (isWeekend) return FastInfo(FastLevel.OIL, "Νηστεία Δεκαπενταυγούστου — Σαββατοκύριακο", period)
            return xerophagy(md, "Νηστεία Δεκαπενταυγούστου", period)
        }

        // ChristmasFast (Nov 15 — Dec 24)
        val christmasFastStart = civilOf(MonthDay.of(11, 15), feastYear)
        val christmasFastEnd = civilOf(MonthDay.of(12, 24), feastYear)
        if (!date.isBefore(christmasFastStart) && !date.isAfter(christmasFastEnd)) {
            val period = FastPeriod(
                name = "Νηστεία των Χριστουγέννων (Σαρανταήμερο)",
                start = christmasFastStart,
                end = christmasFastEnd,
                note = "Από 15 Νοεμβρίου έως 24 Δεκεμβρίου"
            )
            // The eve is strict on any weekday, and Dec 12 gets fish even on Wednesday or Friday,
            // since both checks precede the weekday rules.
            if (md == MonthDay.of(12, 24)) return FastInfo(FastLevel.STRICT, "Παραμονή Χριστουγέννων — αυστηρή νηστεία", period)
            if (md == MonthDay.of(12, 12)) return FastInfo(FastLevel.FISH, "Αγ. Σπυρίδωνος — κατάλυση ιχθύος", period)
            // The Dec 18 cutoff is shifted like the other feast dates. A Saturday on Dec 17 gets
            // fish, while a Saturday on Dec 19 gets oil & wine.
            val stricterFrom = civilOf(MonthDay.of(12, 18), feastYear)
            val before = date.isBefore(stricterFrom)
            val fishReason = "Σαρανταήμερο — κατάλυση ιχθύος"
            // Weekend: fish before Dec 18, oil & wine from Dec 18 on
            if (isWeekend) {
                return FastInfo(
                    if (before) FastLevel.FISH else FastLevel.OIL,
                    if (before) fishReason else "Σαρανταήμερο — έλαιο & οίνος",
                    period
                )
            }
            // Other days except Wednesday/Friday: fish before Dec 18, xerophagy from Dec 18 on
            if (!isWedOrFri) {
                if (!before) {
                    return xerophagy(md, "Σαρανταήμερο — ξηροφαγία (18–23 Δεκεμβρίου)", period)
                }
                return FastInfo(FastLevel.FISH, fishReason, period)
            }
            // Wednesday/Friday during Nativity Fast: xerophagy
            return xerophagy(md, "Σαρανταήμερο — ξηροφαγία (Τετάρτη/Παρασκευή)", period)
        }

        // ── Fixed fast days outside the fasting periods ─────────────────────
        if (md == MonthDay.of(8, 29)) {
            return xerophagy(md, "Αποτομή της Κεφαλής του Ιωάννου Προδρόμου — νηστεία")
        }
        if (md == MonthDay.of(9, 14)) {
            return xerophagy(md, "Ύψωση του Τιμίου Σταυρού — νηστεία")
        }

        // No period found — only Wednesday and Friday are fast days
        if (!isWed && !isFri) return FastInfo(FastLevel.NONE, "Δεν ισχύει νηστεία")

        val dayKind = if (isWed) "Τετάρτη" else "Παρασκευή"

        // Wednesday/Friday: a feast grant loosens the fast; otherwise xerophagy.
        return when (FastGrants.levelFor(md)) {
            FastLevel.FISH -> FastInfo(FastLevel.FISH, "$dayKind εορτής — κατάλυση ιχθύος")
            FastLevel.OIL -> FastInfo(FastLevel.OIL, "$dayKind εορτής — κατάλυση ελαίου & οίνου")
            FastLevel.NONE -> FastInfo(FastLevel.NONE, "$dayKind — κατάλυση εις πάντα")
            FastLevel.CHEESEFARE -> FastInfo(FastLevel.CHEESEFARE, "$dayKind — χωρίς κρέας")
            else -> {
                if (FixedFeasts.FISH_GRANTS.contains(md)) {
                    FastInfo(FastLevel.FISH, "Εορτή — κατάλυση ιχθύος αντί της νηστείας")
                } else if (FixedFeasts.OIL_GRANTS.contains(md)) {
                    FastInfo(FastLevel.OIL, "Εορτή Αγίου — κατάλυση ελαίου & οίνου")
                } else {
                    xerophagy(md, "$dayKind — νηστεία της εβδομάδος")
                }
            }
        }
    }

    /**
     * Fasting period of the Holy Apostles (after Pentecost, until June 29).
     */
    private fun apostlesFast(date: LocalDate, pascha: LocalDate): FastPeriod? {
        // Pascha+57 is the Monday after the Sunday of All Saints. The end date is June 29 of that
        // same year.
        val start = pascha.plusDays(57)
        val end = civilOf(MonthDay.of(6, 29), start.year)
        // Returns null when Pascha is late enough that the Monday after All Saints (Pascha+57)
        // falls after June 29.
        if (end.isBefore(start)) return null // Pentecost fell late enough that there's nothing to fast
        return FastPeriod(
            name = "Νηστεία των Αγίων Αποστόλων",
            start = start,
            end = end,
            note = "Από τη Δευτέρα μετά την Κυριακή των Αγίων Πάντων έως 29 Ιουνίου"
        )
    }

    fun periodsFor(year: Int): List<FastPeriod> {
        val list = mutableListOf<FastPeriod>()
        val pascha = OrthodoxYear.pascha(year)
        list += FastPeriod(
            name = "Μεγάλη Τεσσαρακοστή",
            start = pascha.minusDays(48),
            end = pascha.minusDays(2),
            note = "Καθαρά Δευτέρα έως Μεγάλη Παρασκευή"
        )
        list += FastPeriod(
            name = "Εβδομάδα της Τυρινής",
            start = pascha.minusDays(55),
            end = pascha.minusDays(49),
            note = "Αποχή από κρέας, κατάλυση γαλακτοκομικών"
        )
        apostlesFast(pascha, pascha)?.let { list += it }
        val theotokosFastStart = civilOf(MonthDay.of(8, 1), year)
        val theotokosFastEnd = civilOf(MonthDay.of(8, 14), year)
        list += FastPeriod(
            name = "Νηστεία του Δεκαπενταυγούστου",
            start = theotokosFastStart,
            end = theotokosFastEnd,
            note = "1 – 14 Αυγούστου"
        )
        val christmasFastStart = civilOf(MonthDay.of(11, 15), year)
        val christmasFastEnd = civilOf(MonthDay.of(12, 24), year)
        list += FastPeriod(
            name = "Νηστεία των Χριστουγέννων (Σαρανταήμερο)",
            start = christmasFastStart,
            end = christmasFastEnd,
            note = "15 Νοεμβρίου – 24 Δεκεμβρίου"
        )
        // Periods are ordered by start date, so periodFor returns the earliest matching period.
        return list.sortedBy { it.start }
    }
}
