package gr.peldero.eortologio.contacts

import android.content.Context
import gr.peldero.eortologio.core.NameBook
import gr.peldero.eortologio.core.NameText
import java.time.LocalDate
import java.time.MonthDay

/**
 * Orchestrator «Λαμπρύνονται». Συνδέει τους impure αναγνώστες (και το context) με τον καθαρό
 * συσχετισμό [ContactMatcher]. Χωρίς δίκτυο· μόνο το τοπικό βιβλίο.
 */
object ContactsCelebration {

    fun celebrating(context: Context, date: LocalDate, calendarOffset: Int): List<ContactMatch> {
        // Returning here avoids the NameBook lookup when contacts cannot be read anyway.
        if (!ContactReader.canRead(context)) return emptyList()
        // The date is shifted back before taking month-day. For example, offset 1 on day D looks
        // up the names of day D-1.
        val day = MonthDay.from(date.minusDays(calendarOffset.toLong()))
        val names = NameBook.namesFor(day)
        if (names.isEmpty()) return emptyList()

        val dayKeys = HashSet<String>()
        val keyToName = HashMap<String, String>()
        for (n in names) {                          // κάθε όνομα της ημέρας
            val family = NameText.familyKey(n)        // κλειδί οικογένειας ονόματος
            val latin = NameText.latinKey(n)        // λατινικό ισοδύναμο
            // Both keys point to the same name. A later name with an equal key overwrites the
            // earlier mapping.
            dayKeys.add(family); dayKeys.add(latin)
            keyToName[family] = n; keyToName[latin] = n
        }
        return ContactMatcher.match(ContactReader.read(context), dayKeys, keyToName)
    }
}
