/*
 * Builds, for each calendar year, a map from each Sunday to its Liturgy epistle, gospel and title,
 * and caches the result. compute merges two runs of buildCycle, one from last year's Pascha and
 * one from this year's, because each cycle runs past New Year up to the next Triodion. It keeps
 * only this year's dates and then layers Pentecostarion, date-fixed, Exaltation, epistle-track and
 * per-date override entries on top. Each later step overwrites earlier ones on the same date.
 * Entries travel as nested pairs of apostle, gospel and title, and at the end any entry without a
 * gospel is dropped.
 */
package gr.peldero.eortologio.core

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Lectionary engine for the Greek Orthodox Sundays (Liturgy epistle + gospel).
 */
object Lectionary {

    /**
     * Keyed by calendar year, so repeated lookups for a year reuse the map from the first compute
     * call, and every caller gets that same map.
     */
    private val cache = HashMap<Int, Map<LocalDate, SundayReading>>()

    fun year(year: Int): Map<LocalDate, SundayReading> = cache.getOrPut(year) { compute(year) }

    /**
     * Sorts because the cached map keeps compute's insertion order, which follows the order of its
     * steps and not calendar order.
     */
    fun sundays(year: Int): List<SundayReading> = year(year).values.sortedBy { it.date }

    /**
     * A non-Sunday returns null without computing the year. A Sunday that ended up with no gospel
     * also returns null.
     */
    fun reading(date: LocalDate): SundayReading? =
        if (date.dayOfWeek != DayOfWeek.SUNDAY) null else year(date.year)[date]

    // ── Orthodox Easter (Julian computus, shifted to the Gregorian calendar) ─
    fun pascha(year: Int): LocalDate {
        // Worked example for 2024: a=0, b=1, c=10, d=25, e=6, and d+e+114=145 gives month 4, day
        // 22. That Julian 22 April, shifted by 13 days, becomes 5 May.
        val a = year % 4; val b = year % 7; val c = year % 19
        val d = (19 * c + 15) % 30
        val e = (2 * a + 4 * b - d + 34) % 7
        val month = (d + e + 114) / 31
        val day = ((d + e + 114) % 31) + 1
        val julianEaster = LocalDate.of(year, month, day)
        // Julian-to-Gregorian offset, for example 19-4-2=13 for 1900 and 20-5-2=13 for 2099.
        val shift = year / 100 - year / 400 - 2
        return julianEaster.plusDays(shift.toLong())
    }

    // ── Date helpers ─────────────────────────────────────────────────────────
    private fun sundayOnOrAfter(date: LocalDate): LocalDate =
        date.plusDays(((7 - date.dayOfWeek.value) % 7).toLong()) // Mon=1..Sun=7

    /**
     * Strictly before: a Sunday input goes back a full week, so Sunday 14 Sep gives 7 Sep, while a
     * Wednesday goes back three days.
     */
    private fun lastSundayBefore(date: LocalDate): LocalDate {
        val dow = date.dayOfWeek.value % 7 // Sunday -> 0
        return date.minusDays((if (dow != 0) dow else 7).toLong())
    }

    /**
     * Returns the first Sunday in the inclusive window. A window shorter than seven days can
     * contain no Sunday, which gives null.
     */
    private fun sundayIn(from: LocalDate, to: LocalDate): LocalDate? {
        val candidate = sundayOnOrAfter(from)
        return if (candidate.isAfter(to)) null else candidate
    }

    /**
     * Packs an entry as apostle to (gospel to title), the shape that compute reads through first,
     * second.first and second.second.
     */
    private fun reading(apostle: BibleRef?, gospel: BibleRef?, title: String) = apostle to (gospel to title)

    // ── Construction ─────────────────────────────────────────────────────────
    private fun compute(year: Int): Map<LocalDate, SundayReading> {
        var m: MutableMap<LocalDate, Pair<BibleRef?, Pair<BibleRef?, String>>> = HashMap()

        // 1) Cycles starting from this and last year's Pascha, kept to this
        //    year's dates.
        val paschaY = pascha(year)
        // This year's cycle covers Sundays from the one after Pentecost to the end of the year.
        buildCycle(paschaY, m)
        // Last year's cycle reaches into this year's opening weeks, covering Theophany up to the
        // Triodion.
        buildCycle(pascha(year - 1), m)
        val current = LinkedHashMap<LocalDate, Pair<BibleRef?, Pair<BibleRef?, String>>>()
        // Dates that belong to the neighbouring years are discarded here.
        for ((k, v) in m) if (k.year == year) current[k] = v
        m = current.toMutableMap()

        // 2) Pentecostarion readings, Pascha-relative.
        for (p in listOf(pascha(year - 1), paschaY, pascha(year + 1)))
            // Three Paschas are used so that offsets from a neighbouring year's Pascha that land
            // inside this year are applied as well. These entries overwrite cycle entries.
            for ((off, e) in ReadingTables.PENT) {
                val d = p.plusDays(off.toLong())
                if (d.year == year) m[d] = reading(e.first, e.second, e.third)
            }

        // 3) Date-fixed Sunday readings.
        var sd = sundayOnOrAfter(LocalDate.of(year, 1, 1))
        // Walks every Sunday of the year and looks it up by its (month, day) pair.
        while (sd.year == year) {
            ReadingTables.FIXED[sd.monthValue to sd.dayOfMonth]?.let { e ->
                m[sd] = reading(e.first, e.second, e.third)
            }
            sd = sd.plusDays(7)
        }

        // 4) Exaltation of the Cross (14 Sep) — fixed Sundays of the year, not
        //    shifted by Easter: the Sunday before it and the one on/after it.
        for (p in listOf(pascha(year - 1), paschaY)) {
            val sep14 = LocalDate.of(p.plusDays(56).year, 9, 14)
            val before = if (sep14.dayOfWeek == DayOfWeek.SUNDAY) sep14.minusDays(7) else lastSundayBefore(sep14)
            val after = if (sep14.dayOfWeek == DayOfWeek.SUNDAY) sep14.plusDays(7) else sundayOnOrAfter(sep14.plusDays(1))

            // Only dates falling in year are written. Because this runs after steps 2 and 3, the
            // Exaltation Sundays win over any Pentecostarion or fixed-date entry on the same date.
            if (before.year == year) m[before] = reading(ReadingTables.BEFORE_EXALT.first, ReadingTables.BEFORE_EXALT.second, ReadingTables.BEFORE_EXALT.third)
            if (after.year == year) m[after] = reading(ReadingTables.AFTER_EXALT.first, ReadingTables.AFTER_EXALT.second, ReadingTables.AFTER_EXALT.third)
        }

        // 5) Epistle track: Sundays from the first after Pentecost that have no
        //    apostle yet get the epistle for their week counted from that Sunday.
        for (p in listOf(pascha(year - 1), paschaY)) {
            val post = p.plusDays(56)
            // Iterates over a snapshot of the keys while values are replaced.
            for (d in m.keys.toList()) {
                if (d.isBefore(post)) continue
                // Week numbers are 1-based from post: post itself is week 1 and post plus 14 days
                // is week 3.
                val w = (ChronoUnit.DAYS.between(post, d) / 7).toInt() + 1
                val cur = m.getValue(d)
                // Only a null apostle is filled, so the first pass that finds an EPISTLE entry for
                // a date keeps it. The gospel and title are left as they are.
                if (cur.first == null) ReadingTables.EPISTLE[w]?.let { m[d] = it to cur.second }
            }
        }

        // 6) Per-date overrides: apostle substitutions and gospel replacements.
        for (d in m.keys.toList()) {
            val key = d.monthValue to d.dayOfMonth
            val cur = m.getValue(d)
            // An AP_ONLY entry replaces the current apostle. A GO_ONLY entry replaces only the
            // gospel and keeps the existing title.
            val ap = ReadingTables.AP_ONLY[key] ?: cur.first
            val go = ReadingTables.GO_ONLY[key]
            m[d] = ap to (if (go != null) go to cur.second.second else cur.second)
        }

        // Any entry with a null gospel is skipped through continue, while a null apostle is
        // allowed. Arguments are passed as date, title, apostle and gospel.
        return LinkedHashMap<LocalDate, SundayReading>(m.size).also { out ->
            for ((d, v) in m) out[d] = SundayReading(d, v.second.second, v.first, v.second.first ?: continue)
        }
    }

    // ── Yearly cycle from the Sunday after Pentecost to the Triodion ─────────
    private fun buildCycle(p: LocalDate, out: MutableMap<LocalDate, Pair<BibleRef?, Pair<BibleRef?, String>>>) {
        val post = p.plusDays(56)            // first Sunday after Pentecost
        // Every date in this cycle is derived from this year, and parts of the cycle reach into
        // year + 1.
        val year = post.year
        val sep14 = LocalDate.of(year, 9, 14)
        val beforeExalt = if (sep14.dayOfWeek == DayOfWeek.SUNDAY) sep14.minusDays(7) else lastSundayBefore(sep14)
        val afterExalt = if (sep14.dayOfWeek == DayOfWeek.SUNDAY) sep14.plusDays(7) else sundayOnOrAfter(sep14.plusDays(1))

        // 1) Matthew Sundays: one per Sunday from the first Sunday after
        //    Pentecost up to the Sunday before the Exaltation.
        val mattSundays = ArrayList<LocalDate>()
        var s = sundayOnOrAfter(post)
        // Stops strictly before the Sunday preceding the Exaltation. MATT is looked up 1-based,
        // and dates with no table entry are left unwritten. The apostle stays null so that
        // compute's epistle track can fill it.
        while (s.isBefore(beforeExalt)) {
            mattSundays.add(s)
            s = s.plusDays(7)
        }
        mattSundays.forEachIndexed { idx, date ->
            val pr = ReadingTables.MATT[idx + 1]
            if (pr != null) {
                out[date] = reading(null, pr.first, "Κυριακὴ ${ReadingTables.MATT_LABEL.getOrElse(idx + 1) { "" }} Ματθαίου — ${pr.second}")
            }
        }

        // 2) Sundays before and after the Exaltation.
        out[beforeExalt] = reading(ReadingTables.BEFORE_EXALT.first, ReadingTables.BEFORE_EXALT.second, ReadingTables.BEFORE_EXALT.third)
        out[afterExalt] = reading(ReadingTables.AFTER_EXALT.first, ReadingTables.AFTER_EXALT.second, ReadingTables.AFTER_EXALT.third)

        // 3) Luke Sundays: "D", "E", "I" and "IA" are tied to dates; the others
        //    fill the free Sundays, dropping later ones when there are too few.
        val fathers7Sunday = sundayIn(LocalDate.of(year, 10, 11), LocalDate.of(year, 10, 17))
        // Strictly before 8 Nov, so when 8 Nov is a Sunday the result is 1 Nov.
        val beforeArchangels = lastSundayBefore(LocalDate.of(year, 11, 8))
        val forefathersSunday = sundayIn(LocalDate.of(year, 12, 11), LocalDate.of(year, 12, 17))
        val beforeForefathers = forefathersSunday?.minusDays(7)
        val named = LinkedHashMap<LocalDate, String>()
        fathers7Sunday?.let { named[it] = "D" }
        named[beforeArchangels] = "E"
        beforeForefathers?.let { named[it] = "I" }
        forefathersSunday?.let { named[it] = "IA" }
        val luke = listOf("A", "B", "G", "ST", "Z", "H", "TH", "IG", "ID")
        val free = ArrayList<LocalDate>()
        // Free Luke Sundays end before the named early-December Sunday. The fallbacks are used
        // only when sundayIn returned null.
        val limit = beforeForefathers ?: forefathersSunday ?: afterExalt
        var fd = afterExalt.plusDays(7)
        while (fd.isBefore(limit)) {
            if (!named.containsKey(fd)) free.add(fd)
            fd = fd.plusDays(7)
        }
        // Example: 7 free Sundays give a deficit of 2, so ID and IG are dropped and A, B, G, ST,
        // Z, H, TH fill the free dates in order. If there are more than 9 free Sundays, the extra
        // dates get nothing.
        val deficit = luke.size - free.size
        val skip = listOf("ID", "IG", "H", "TH", "Z", "ST", "G", "B", "A").take(maxOf(0, deficit)).toSet()
        val seq = luke.filter { it !in skip }
        free.forEachIndexed { i, date ->
            seq.getOrNull(i)?.let { k -> out[date] = reading(null, ReadingTables.LUKE.getValue(k).first, "Κυριακὴ ${ReadingTables.LUKE_LABEL[k]} Λουκᾶ — ${ReadingTables.LUKE.getValue(k).second}") }
        }
        // Named Sundays are written after the free ones, and only D also receives an apostle.
        for ((d, label) in named) {
            val pr = ReadingTables.LUKE.getValue(label)
            val ap = if (label == "D") ReadingTables.FATHERS7_APOSTLE else null
            out[d] = reading(ap, pr.first, "Κυριακὴ ${ReadingTables.LUKE_LABEL[label]} Λουκᾶ — ${pr.second}")
        }

        // 4) Nativity and Theophany Sundays.
        val nativity = sundayIn(LocalDate.of(year, 12, 18), LocalDate.of(year, 12, 24))
        // These windows are shorter than a week and can be null. For example, when 25 Dec is a
        // Sunday, no Sunday falls in 26–31 Dec.
        val afterNativity = sundayIn(LocalDate.of(year, 12, 26), LocalDate.of(year, 12, 31))
        val beforeTheoph = sundayIn(LocalDate.of(year + 1, 1, 2), LocalDate.of(year + 1, 1, 5))
        val afterTheoph = sundayIn(LocalDate.of(year + 1, 1, 8), LocalDate.of(year + 1, 1, 14))
        nativity?.let { out[it] = reading(ReadingTables.BEFORE_CHRISTMAS.first, ReadingTables.BEFORE_CHRISTMAS.second, ReadingTables.BEFORE_CHRISTMAS.third) }
        afterNativity?.let { out[it] = reading(ReadingTables.AFTER_CHRISTMAS.first, ReadingTables.AFTER_CHRISTMAS.second, ReadingTables.AFTER_CHRISTMAS.third) }
        beforeTheoph?.let { out[it] = reading(ReadingTables.BEFORE_THEOPH.first, ReadingTables.BEFORE_THEOPH.second, ReadingTables.BEFORE_THEOPH.third) }
        afterTheoph?.let { out[it] = reading(ReadingTables.AFTER_THEOPH.first, ReadingTables.AFTER_THEOPH.second, ReadingTables.AFTER_THEOPH.third) }
        // The Sunday right after afterTheoph gets IB_LEPERS. Because it is then already in out,
        // the free-Sunday scan below skips it.
        afterTheoph?.let { out[it.plusDays(7)] = reading(ReadingTables.IB_LEPERS.first, ReadingTables.IB_LEPERS.second, ReadingTables.IB_LEPERS.third) }

        // 5) Free Sundays before the Triodion: the last (up to three) take the
        //    closing pre-Lent readings, Zacchaeus goes the Sunday before them.
        val triodion = pascha(year + 1).minusDays(70)
        val fixedFree = ArrayList<LocalDate>()
        var fs = afterTheoph?.plusDays(7)
        while (fs != null && fs.isBefore(triodion)) {
            // containsKey checks the whole shared map, including entries already written by the
            // other cycle.
            if (!out.containsKey(fs)) fixedFree.add(fs)
            fs = fs.plusDays(7)
        }
        if (fixedFree.isNotEmpty()) {
            // Examples: 1 free Sunday gives 0 picks, 2 give 1, and 4 or more give 3.
            val tail = minOf(3, maxOf(0, fixedFree.size - 1)) // at least one free Sunday stays out of the picks
            val fixedPicks = if (tail > 0) fixedFree.subList(fixedFree.size - tail, fixedFree.size) else emptyList()

            // With no picks, Zacchaeus falls a week before the Triodion. The write overwrites
            // whatever that date already holds.
            val zacchSunday = (if (fixedPicks.isNotEmpty()) fixedPicks.first() else triodion).minusDays(7)
            out[zacchSunday] = reading(ReadingTables.ZACCHAEUS.first, ReadingTables.ZACCHAEUS.second, ReadingTables.ZACCHAEUS.third)

            // The last n PRE_LENT entries map in order onto the n picks, so the final pick gets
            // the table's last entry.
            val preLentTail = ReadingTables.PRE_LENT.takeLast(fixedPicks.size)
            fixedPicks.forEachIndexed { i, d ->
                val e = preLentTail[i]
                // In each entry, e.first is the label, e.second the apostle and e.third the gospel
                // paired with the title text.
                out[d] = reading(e.second, e.third.first, "Κυριακὴ ${e.first} Ματθαίου — ${e.third.second}")
            }
        }

        // 6) Indiction (1 Sep) and the July Fathers' Sunday.
        if (LocalDate.of(year, 9, 1).dayOfWeek == DayOfWeek.SUNDAY) {
            val e = ReadingTables.INDICTION
            out[LocalDate.of(year, 9, 1)] = reading(e.first, e.second, e.third)
        }
        sundayIn(LocalDate.of(year, 7, 13), LocalDate.of(year, 7, 19))?.let { d ->
            val e = ReadingTables.JULY_FATHERS
            out[d] = reading(e.first, e.second, e.third)
        }
    }
}
