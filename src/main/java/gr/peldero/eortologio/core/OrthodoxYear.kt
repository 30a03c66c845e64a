package gr.peldero.eortologio.core

import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Movable feasts: Easter-dependent days, computed for any year.
 * Algorithm: Meeus Julian Easter + the Julian→Gregorian offset.
 * 2026 → ΠΑΣΧΑ = 2026-04-12; Last Supper (Holy Thursday) = Apr 9; Great Friday = Apr 10.
 */
object OrthodoxYear {
    /** Orthodox (Gregorian) date of Pascha for [year]. */
    fun pascha(year: Int): LocalDate {
        val a = year % 4
        val b = year % 7
        val c = year % 19
        val d = (19 * c + 15) % 30
        // The +34 keeps the sum non-negative, since d is at most 29, so e is never negative.
        val e = (2 * a + 4 * b - d + 34) % 7
        // 114+d+e lies in 114..148, so month is only 3 or 4. For 2026, d=3 and e=5 give 122, which
        // is March 30 on the Julian calendar.
        val month = (114 + d + e) / 31          // 3 = March, 4 = April
        val day = (114 + d + e) % 31 + 1
        // Shifts the Julian date onto the Gregorian calendar: 2026 March 30 plus 13 days is April
        // 12.
        return LocalDate.of(year, month, day).plusDays(julianGregorianOffset(year).toLong())
    }

    fun julianGregorianOffset(year: Int): Int {
        val century = year / 100
        // The century comes from the year itself: 2026 gives 20 - 5 - 2 = 13.
        return century - century / 4 - 2        // 12 days (1800s), 13 (1900s, 2000s), 14 (2100s)
    }

    /** Pascha for the cycle containing [date] (cycle starts 70 days before Pascha). */
    fun paschaFor(date: LocalDate): LocalDate {
        val thisYear = pascha(date.year)
        // Dates before the Publican and Pharisee Sunday belong to last year's cycle, so a January
        // date gets a large positive offset.
        return if (date.isBefore(thisYear.minusDays(70))) pascha(date.year - 1) else thisYear
    }

    /** Next Pascha on or after [date]. */
    fun nextPaschaFor(date: LocalDate): LocalDate {
        val thisYear = pascha(date.year)
        return if (date.isAfter(thisYear)) pascha(date.year + 1) else thisYear
    }

    /** Signed day-offset from [date]'s own Pascha-cycle Pascha (0 = Pascha Sunday). */
    fun daysFromPascha(date: LocalDate): Int {
        val easter = paschaFor(date)
        return ChronoUnit.DAYS.between(easter, date).toInt()
    }

    /** Title of the movable feast that falls on [date], or null if there is none. */
    fun movableTitle(date: LocalDate): String? = when (daysFromPascha(date)) {
        -70 -> "Κυριακή του Τελώνου και του Φαρισαίου"
        -63 -> "Κυριακή του Ασώτου"
        -56 -> "Κυριακή της Κρίσεως (Απόκρεω)"
        -49 -> "Κυριακή της Τυρινής (Συγχωρήσεως)"
        -48 -> "Καθαρά Δευτέρα — αρχή της Μεγάλης Τεσσαρακοστής"
        -42 -> "Α\u0384 Κυριακή των Νηστειών (Ορθοδοξίας)"
        -35 -> "Β\u0384 Κυριακή των Νηστειών (Αγ. Γρηγορίου Παλαμά)"
        -28 -> "Γ\u0384 Κυριακή των Νηστειών (Σταυροπροσκυνήσεως)"
        -21 -> "Δ\u0384 Κυριακή των Νηστειών (Αγ. Ιωάννου του Κλίμακος)"
        -14 -> "Ε\u0384 Κυριακή των Νηστειών (Οσίας Μαρίας της Αιγυπτίας)"
        -8 -> "Σάββατο του Λαζάρου"
        -7 -> "Κυριακή των Βα\u0390ων"
        -6 -> "Μεγάλη Δευτέρα"
        -5 -> "Μεγάλη Τρίτη"
        -4 -> "Μεγάλη Τετάρτη"
        -3 -> "Μεγάλη Πέμπτη"
        -2 -> "Μεγάλη Παρασκευή"
        -1 -> "Μεγάλο Σάββατο"
        0 -> "Κυριακή του Πάσχα — Ανάσταση του Κυρίου"
        1 -> "Δευτέρα της Διακαινησίμου"
        2 -> "Τρίτη της Διακαινησίμου"
        3 -> "Τετάρτη της Διακαινησίμου"
        4 -> "Πέμπτη της Διακαινησίμου"
        5 -> "Παρασκευή της Διακαινησίμου"
        6 -> "Σάββατο της Διακαινησίμου"
        7 -> "Κυριακή του Θωμά (Αντιπάσχα)"
        14 -> "Κυριακή των Μυροφόρων"
        21 -> "Κυριακή του Παραλύτου"
        28 -> "Κυριακή της Σαμαρείτιδος"
        35 -> "Κυριακή του Τυφλού"
        39 -> "Ανάληψη του Κυρίου"
        42 -> "Κυριακή των Αγίων Πατέρων (Α\u0384 Οικουμενική Σύνοδος)"
        49 -> "Κυριακή της Πεντηκοστής"
        50 -> "Δευτέρα του Αγίου Πνεύματος"
        56 -> "Κυριακή των Αγίων Πάντων"
        else -> null
    }

    /** Λειτουργική περίοδος στην οποία ανήκει η ημερομηνία, ή null. */
    fun seasonLabel(date: LocalDate): String? {
        val p = daysFromPascha(date)
        return when {
            // The ranges run without gaps from -70 to 55; any other offset gives null.
            p in -70..-64 -> "Τριώδιο"
            p in -63..-57 -> "Εβδομάδα της Απόκρεω"
            p in -56..-50 -> "Εβδομάδα της Τυρινής"
            p in -49..-1 -> "Μεγάλη Τεσσαρακοστή"
            p in 0..6 -> "Διακαινήσιμος Εβδομάδα"
            p in 7..48 -> "Πεντηκοστάριο"
            p in 49..55 -> "Εβδομάδα της Πεντηκοστής"
            else -> null
        }
    }

    /** Επόμενη μεγάλη εορτή από την [from] (περιλαμβάνεται και η ίδια) — σταθερές + κινητές. */
    fun nextGreatFeast(from: LocalDate, calendarOffset: Int = 0): Pair<LocalDate, String> {
        val candidates = mutableListOf<Pair<LocalDate, String>>()
        // Next year's Pascha always falls after from, so the scan always yields a candidate. It
        // starts a year early, since with calendarOffset last year's Christmas falls in January.
        for (y in (from.year - 1)..(from.year + 1)) {
            for ((date, title) in FixedFeasts.GREAT_FEASTS) {
                // Skips dates that do not exist in year y, such as February 29 in a common year.
                val d = runCatching { LocalDate.of(y, date.monthValue, date.dayOfMonth) }.getOrNull()
                    ?.plusDays(calendarOffset.toLong()) ?: continue
                if (!d.isBefore(from)) candidates += d to title
            }
            val pascha = pascha(y)
            candidates += pascha to "Κυριακή του Πάσχα"
            candidates += pascha.plusDays(39) to "Ανάληψη του Κυρίου"
            candidates += pascha.plusDays(49) to "Κυριακή της Πεντηκοστής"
            candidates += pascha.minusDays(7) to "Κυριακή των Βα\u0390ων"
        }
        // When two candidates share a date, the first one added wins.
        return candidates.filter { !it.first.isBefore(from) }.minByOrNull { it.first } ?: (from to "—")
    }
}
