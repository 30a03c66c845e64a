package gr.peldero.eortologio.ui

/** Texts of the Settings screen's header and of its name, theme and attribution cards. */
object Strings {
    const val TAB_SETTINGS = "Ρυθμίσεις"
    const val ACTION_APPLY = "Εφαρμογή"

    object Settings {
        const val HEADER_EYEBROW = "ΕΟΡΤΟΛΟΓΙΟ"
        const val NAME_TITLE = "Όνομα εμφάνισης"
        fun nameDesc(name: String) = "Η εφαρμογή εμφανίζεται ως «$name»."
        const val NAME_BIRTH = "Αρχικό"
        const val NAME_CUSTOM = "Δικό μου"
        const val NAME_FIELD = "Όνομα"
        const val THEME_TITLE = "Θέμα"
        const val THEME_DESC = "Φωτεινό, σκούρο ή όπως το σύστημα."
        const val ATTRIBUTION_TITLE = "Πηγές"
        const val ATTRIBUTION_BODY =
            "Εορτές, άγιοι, ονομαστικές εορτές, νηστείες και αναγνώσματα κατά το Τυπικό της Εκκλησίας της Ελλάδος· το Πάσχα κατά το Ιουλιανό Πασχάλιο."
    }
}

/** The name the app goes by: its given one, or the custom name the user applied. */
object OrthodoxDeabolis {
    const val GIVEN_NAME = "Εορτολόγιο"

    fun displayName(useBirthName: Boolean, customName: String): String =
        if (useBirthName || customName.isBlank()) GIVEN_NAME else customName
}
