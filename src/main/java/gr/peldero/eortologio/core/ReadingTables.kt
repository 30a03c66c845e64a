/*
 * Holds constant lectionary lookup tables that pair BibleRef readings (a book abbreviation plus a
 * chapter:verse string) with Greek titles. The tables are keyed in several ways: PENT by day
 * offset from Easter (multiples of seven from -70 to 56), MATT and EPISTLE by week number, LUKE by
 * transliterated ordinal, and FIXED, AP_ONLY and GO_ONLY by (month, day). MATT_LABEL starts with
 * an empty string so a week number indexes it directly. LUKE_LABEL also has IST and IZ, which LUKE
 * lacks. A Map.get on an absent key returns null. AP_ONLY and GO_ONLY share the keys (11, 16) and
 * (11, 30).
 */
package gr.peldero.eortologio.core

/**
 * Hardcoded lectionary tables: apostle and gospel references with their titles.
 */
object ReadingTables {

    // ── 1. Movable Sundays around Easter ─────────────────────────────────────
    /**
     * Sunday readings keyed by days relative to Easter
     * (Easter=0, Pentecost=+49, All Saints=+56).
     */
    val PENT: Map<Int, Triple<BibleRef, BibleRef, String>> = mapOf(
        -70 to Triple(
            BibleRef("2Tim","3:10-15"), BibleRef("Luke","18:10-14"),
            "Κυριακὴ τοῦ Τελώνου καὶ τοῦ Φαρισαίου"
        ),
        -63 to Triple(
            BibleRef("1Cor","6:12-20"), BibleRef("Luke","15:11-32"),
            "Κυριακὴ τοῦ Ἀσώτου"
        ),
        -56 to Triple(
            BibleRef("1Cor","8:8-9:2"), BibleRef("Matt","25:31-46"),
            "Κυριακὴ τῆς Ἀπόκρεω"
        ),
        -49 to Triple(
            BibleRef("Rom","13:11-14:4"), BibleRef("Matt","6:14-21"),
            "Κυριακὴ τῆς Τυρινῆς"
        ),
        -42 to Triple(
            BibleRef("Heb","11:24-26, 32-40"), BibleRef("John","1:44-52"),
            "Α΄ Κυριακὴ τῶν Νηστειῶν (Ὀρθοδοξίας)"
        ),
        -35 to Triple(
            BibleRef("Heb","1:10-2:3"), BibleRef("Mark","2:1-12"),
            "Β΄ Κυριακὴ τῶν Νηστειῶν"
        ),
        -28 to Triple(
            BibleRef("Heb","4:14-5:6"), BibleRef("Mark","8:34-9:1"),
            "Γ΄ Κυριακὴ τῶν Νηστειῶν"
        ),
        -21 to Triple(
            BibleRef("Heb","6:13-20"), BibleRef("Mark","9:17-31"),
            "Δ΄ Κυριακὴ τῶν Νηστειῶν"
        ),
        -14 to Triple(
            BibleRef("Heb","9:11-14"), BibleRef("Mark","10:32-45"),
            "Ε΄ Κυριακὴ τῶν Νηστειῶν"
        ),
        -7 to Triple(
            BibleRef("Phil","4:4-9"), BibleRef("John","12:1-18"),
            "Κυριακὴ τῶν Βαΐων"
        ),
        0 to Triple(
            BibleRef("Acts","1:1-8"), BibleRef("John","1:1-17"),
            "Κυριακὴ τοῦ Πάσχα"
        ),
        7 to Triple(
            BibleRef("Acts","5:12-20"), BibleRef("John","20:19-31"),
            "Κυριακὴ τοῦ Θωμᾶ (Ἀντίπασχα)"
        ),
        14 to Triple(
            BibleRef("Acts","6:1-7"), BibleRef("Mark","15:43-16:8"),
            "Κυριακὴ τῶν Μυροφόρων"
        ),
        21 to Triple(
            BibleRef("Acts","9:32-42"), BibleRef("John","5:1-15"),
            "Κυριακὴ τοῦ Παραλύτου"
        ),
        28 to Triple(
            BibleRef("Acts","11:19-30"), BibleRef("John","4:5-42"),
            "Κυριακὴ τῆς Σαμαρείτιδος"
        ),
        35 to Triple(
            BibleRef("Acts","16:16-34"), BibleRef("John","9:1-38"),
            "Κυριακὴ τοῦ Τυφλοῦ"
        ),
        42 to Triple(
            BibleRef("Acts","20:16-18, 28-36"), BibleRef("John","17:1-13"),
            "Κυριακὴ τῶν Ἁγίων Πατέρων"
        ),
        49 to Triple(
            BibleRef("Acts","2:1-11"), BibleRef("John","7:37-52, 8:12"),
            "Κυριακὴ τῆς Πεντηκοστῆς"
        ),
        56 to Triple(
            BibleRef("Heb","11:33-12:2"), BibleRef("Matt","10:32-33, 37-38, 19:27-30"),
            "Κυριακὴ τῶν Ἁγίων Πάντων"
        ),
    )

    // ── 2. Matthew gospel cycle ──────────────────────────────────────────────
    /**
     * Matthew gospels keyed by week number, each with the reading's title.
     */
    val MATT: Map<Int, Pair<BibleRef, String>> = mapOf(
        1 to Pair(BibleRef("Matt","10:32-33, 37-38, 19:27-30"), "Ἁγίων Πάντων"),
        2 to Pair(BibleRef("Matt","4:18-23"),                   "Ἡ κλῆσις τῶν τεσσάρων μαθητῶν"),
        3 to Pair(BibleRef("Matt","6:22-33"),                   "Ὁ λύχνος τοῦ σώματος"),
        4 to Pair(BibleRef("Matt","8:5-13"),                    "Ὁ ἑκατόνταρχος"),
        5 to Pair(BibleRef("Matt","8:28-9:1"),                  "Οἱ δαιμονιζόμενοι τῶν Γαδαρηνῶν"),
        6 to Pair(BibleRef("Matt","9:1-8"),                     "Ὁ παραλυτικὸς τῆς Καπερναούμ"),
        7 to Pair(BibleRef("Matt","9:27-35"),                   "Οἱ δύο τυφλοί"),
        8 to Pair(BibleRef("Matt","14:14-22"),                  "Ὁ χορτασμὸς τῶν πεντακισχιλίων"),
        9 to Pair(BibleRef("Matt","14:22-34"),                  "Ὁ Ἰησοῦς ἐπὶ τῶν ὑδάτων"),
        10 to Pair(BibleRef("Matt","17:14-23"),                 "Ὁ σεληνιαζόμενος"),
        11 to Pair(BibleRef("Matt","18:23-35"),                 "Τὰ μύρια τάλαντα"),
        12 to Pair(BibleRef("Matt","19:16-26"),                 "Ὁ πλούσιος νεανίσκος"),
        13 to Pair(BibleRef("Matt","21:33-42"),                 "Οἱ κακοὶ γεωργοί"),
        14 to Pair(BibleRef("Matt","22:2-14"),                  "Ὁ βασιλικὸς γάμος"),
        15 to Pair(BibleRef("Matt","22:35-46"),                 "Ὁ νομικός"),
        16 to Pair(BibleRef("Matt","25:14-30"),                 "Τὰ τάλαντα"),
        17 to Pair(BibleRef("Matt","15:21-28"),                 "Ἡ Χαναναία"),
    )

    // ── 3. Luke gospel cycle ─────────────────────────────────────────────────
    /** Luke gospels keyed by the Greek ordinal spelled in Latin letters, each with the reading's title. */
    val LUKE: Map<String, Pair<BibleRef, String>> = mapOf(
        "A"  to Pair(BibleRef("Luke","5:1-11"),         "Ἡ ἄγρα τῶν ἰχθύων"),
        "B"  to Pair(BibleRef("Luke","6:31-36"),        "Ἡ ἀγάπη πρὸς τοὺς ἐχθρούς"),
        "G"  to Pair(BibleRef("Luke","7:11-16"),        "Ἡ χήρα τῆς Ναΐν"),
        "D"  to Pair(BibleRef("Luke","8:5-15"),         "Ἡ παραβολὴ τοῦ σπορέως"),
        "E"  to Pair(BibleRef("Luke","16:19-31"),       "Ὁ πλούσιος καὶ ὁ Λάζαρος"),
        "ST" to Pair(BibleRef("Luke","8:26-39"),        "Ὁ δαιμονιζόμενος τῶν Γαδαρηνῶν"),
        "Z"  to Pair(BibleRef("Luke","8:41-56"),        "Ἡ θυγάτηρ τοῦ Ἰαείρου"),
        "H"  to Pair(BibleRef("Luke","10:25-37"),       "Ὁ καλὸς Σαμαρείτης"),
        "TH" to Pair(BibleRef("Luke","12:16-21"),       "Ὁ ἄφρων πλούσιος"),
        "I"  to Pair(BibleRef("Luke","13:10-17"),       "Ἡ συγκύπτουσα"),
        "IA" to Pair(BibleRef("Luke","14:16-24"),       "Οἱ Προπάτορες"),
        "IB" to Pair(BibleRef("Luke","17:12-19"),       "Οἱ δέκα λεπροί"),
        "IG" to Pair(BibleRef("Luke","18:18-27"),       "Ὁ πλούσιος νέος"),
        "ID" to Pair(BibleRef("Luke","18:35-43"),       "Ὁ τυφλὸς τῆς Ἱεριχοῦς"),
        "IE" to Pair(BibleRef("Luke","19:1-10"),        "Ζακχαῖος"),
    )

    /** Greek ordinal labels for the Luke cycle keys. */
    val LUKE_LABEL: Map<String, String> = mapOf(
        "A"  to "Α΄",  "B"  to "Β΄",  "G"  to "Γ΄",  "D"  to "Δ΄",  "ST" to "ΣΤ΄",
        "Z"  to "Ζ΄",  "H"  to "Η΄",  "TH" to "Θ΄",  "I"  to "Ι΄",  "IA" to "ΙΑ΄",
        "IB" to "ΙΒ΄", "IG" to "ΙΓ΄", "ID" to "ΙΔ΄", "IE" to "ΙΕ΄",
        "IST" to "ΙΣΤ΄", "IZ" to "ΙΖ΄",
    )

    /** Greek ordinal labels for the Matthew cycle, indexed by week number. */
    val MATT_LABEL: List<String> = listOf(
        "", "Α΄", "Β΄", "Γ΄", "Δ΄", "Ε΄", "ΣΤ΄", "Ζ΄", "Η΄",
        "Θ΄", "Ι΄", "ΙΑ΄", "ΙΒ΄", "ΙΓ΄", "ΙΔ΄", "ΙΕ΄", "ΙΣΤ΄", "ΙΖ΄"
    )

    // ── 4. Fixed days — (month, day) → (epistle, gospel, title) ──────────────
    val FIXED: Map<Pair<Int,Int>, Triple<BibleRef,BibleRef,String>> = mapOf(
        // Col 2:8-12, Luke 2:20-21, 40-52
        (1 to 1) to Triple(BibleRef("Col","2:8-12"), BibleRef("Luke","2:20-21, 40-52"),
            "Περιτομὴ τοῦ Κυρίου"),
        // Titus 2:11-14, 3:4-7, Matt 3:13-17
        (1 to 6) to Triple(BibleRef("Titus","2:11-14, 3:4-7"), BibleRef("Matt","3:13-17"),
            "Ἅγια Θεοφάνεια"),
        // Acts 19:1-8, John 1:29-34
        (1 to 7) to Triple(BibleRef("Acts","19:1-8"), BibleRef("John","1:29-34"),
            "Σύναξις Ἰωάννου τοῦ Προδρόμου"),
        // Heb 7:7-17, Luke 2:22-40
        (2 to 2) to Triple(BibleRef("Heb","7:7-17"), BibleRef("Luke","2:22-40"),
            "Ὑπαπαντὴ τοῦ Κυρίου"),
        // Heb 2:11-18, Luke 1:24-38
        (3 to 25) to Triple(BibleRef("Heb","2:11-18"), BibleRef("Luke","1:24-38"),
            "Ὁ Εὐαγγελισμὸς τῆς Θεοτόκου"),
        // Rom 13:11-14:4, Luke 1:1-25, 57-68, 76, 80
        (6 to 24) to Triple(BibleRef("Rom","13:11-14:4"), BibleRef("Luke","1:1-25, 57-68, 76, 80"),
            "Γενέθλιον Ἰωάννου τοῦ Προδρόμου"),
        // 2 Cor 11:21-12:9, Matt 16:13-19
        (6 to 29) to Triple(BibleRef("2Cor","11:21-12:9"), BibleRef("Matt","16:13-19"),
            "Πέτρος καὶ Παῦλος"),
        // 1 Cor 4:9-16, Matt 9:36, 10:1-8
        (6 to 30) to Triple(BibleRef("1Cor","4:9-16"), BibleRef("Matt","9:36, 10:1-8"),
            "Σύναξις τῶν Ἁγίων Ἀποστόλων"),
        // 2 Pet 1:10-19, Matt 17:1-9
        (8 to 6)  to Triple(BibleRef("2Pet","1:10-19"), BibleRef("Matt","17:1-9"),
            "Ἡ Μεταμόρφωσις τοῦ Σωτῆρος"),
        // Phil 2:5-11, Luke 10:38-42, 11:27-28
        (8 to 15) to Triple(BibleRef("Phil","2:5-11"), BibleRef("Luke","10:38-42, 11:27-28"),
            "Ἡ Κοίμησις τῆς Θεοτόκου"),
        // Phil 2:5-11, Luke 10:38-42, 11:27-28
        (9 to 8)  to Triple(BibleRef("Phil","2:5-11"), BibleRef("Luke","10:38-42, 11:27-28"),
            "Γέννησις τῆς Θεοτόκου"),
        // 1 Cor 1:18-24, John 19:6-11,13-20,25-28,30-35
        (9 to 14) to Triple(BibleRef("1Cor","1:18-24"), BibleRef("John","19:6-11, 13-20, 25-28, 30-35"),
            "Ἡ Ὕψωσις τοῦ Τιμίου Σταυροῦ"),
        // Heb 9:1-7, Luke 10:38-42, 11:27-28
        (11 to 21) to Triple(BibleRef("Heb","9:1-7"), BibleRef("Luke","10:38-42, 11:27-28"),
            "Τὰ Εἰσόδια τῆς Θεοτόκου"),
        // Gal 4:4-7, Matt 2:1-12
        (12 to 25) to Triple(BibleRef("Gal","4:4-7"), BibleRef("Matt","2:1-12"),
            "Ἡ Γέννησις τοῦ Χριστοῦ"),
    )

    // ── 5. Single-sided overrides ────────────────────────────────────────────
    /** Epistle-only readings keyed by (month, day). */
    val AP_ONLY: Map<Pair<Int,Int>, BibleRef> = mapOf(
        (1 to 17)  to BibleRef("Heb","13:17-21"),
        (1 to 18)  to BibleRef("Heb","13:7-16"),
        (1 to 25)  to BibleRef("Heb","7:26-8:2"),
        (1 to 30)  to BibleRef("Heb","13:7-16"),
        (2 to 10)  to BibleRef("2Tim","2:1-10"),
        (3 to 9)   to BibleRef("Heb","12:1-10"),
        (4 to 23)  to BibleRef("Acts","12:1-11"),
        (5 to 8)   to BibleRef("1John","1:1-7"),
        (5 to 21)  to BibleRef("Acts","26:1, 12-20"),
        (7 to 26)  to BibleRef("Gal","3:23-4:5"),
        (7 to 27)  to BibleRef("2Tim","2:1-10"),
        (10 to 18) to BibleRef("Col","4:5-11, 14-18"),
        (10 to 23) to BibleRef("Gal","1:11-19"),
        (10 to 26) to BibleRef("2Tim","2:1-10"),
        (11 to 8)  to BibleRef("Heb","2:2-10"),
        (11 to 14) to BibleRef("1Cor","4:9-16"),
        (11 to 16) to BibleRef("Rom","10:11-11:2"),
        (11 to 25) to BibleRef("Gal","3:23-4:5"),
        (11 to 30) to BibleRef("1Cor","4:9-16"),
        (12 to 6)  to BibleRef("Heb","13:17-21"),
        (12 to 12) to BibleRef("Eph","5:8-19"),
        (12 to 26) to BibleRef("Heb","2:11-18"),
        (12 to 27) to BibleRef("Acts","6:8-7:5, 47-60"),
    )

    /** Gospel-only readings keyed by (month, day). */
    val GO_ONLY: Map<Pair<Int,Int>, BibleRef> = mapOf(
        (11 to 16) to BibleRef("Matt","9:9-13"),
        (11 to 30) to BibleRef("John","1:35-52"),
    )

    // ── Epistle cycle ────────────────────────────────────────────────────────
    /** Epistle readings keyed by week number. */
    val EPISTLE: Map<Int, BibleRef> = mapOf(
        1  to BibleRef("Heb",  "11:33-12:2"),
        2  to BibleRef("Rom",  "2:10-16"),
        3  to BibleRef("Rom",  "5:1-10"),
        4  to BibleRef("Rom",  "6:18-23"),
        5  to BibleRef("Rom",  "10:1-10"),
        6  to BibleRef("Rom",  "12:6-14"),
        7  to BibleRef("Rom",  "15:1-7"),
        8  to BibleRef("1Cor", "1:10-17"),
        9  to BibleRef("1Cor", "3:9-17"),
        10 to BibleRef("1Cor", "4:9-16"),
        11 to BibleRef("1Cor", "9:2-12"),
        12 to BibleRef("1Cor", "15:1-11"),
        13 to BibleRef("1Cor", "16:13-24"),
        14 to BibleRef("2Cor", "1:21-2:4"),
        15 to BibleRef("2Cor", "4:6-15"),
        16 to BibleRef("2Cor", "6:1-10"),
        17 to BibleRef("2Cor", "6:16-7:1"),
        18 to BibleRef("Titus","3:8-15"),
        19 to BibleRef("2Cor","11:31-12:9"),
        20 to BibleRef("Gal",  "1:11-19"),
        21 to BibleRef("Gal",  "2:16-20"),
        22 to BibleRef("Gal",  "6:11-18"),
        23 to BibleRef("Eph",  "2:4-10"),
        24 to BibleRef("Eph",  "2:14-22"),
        25 to BibleRef("Eph",  "4:1-7"),
        26 to BibleRef("Heb",  "11:9-10, 11:32-40"),
        27 to BibleRef("Heb",  "11:9-10, 11:32-40"),
        28 to BibleRef("Heb",  "11:9-10, 11:32-40"),
        29 to BibleRef("Acts", "6:8-7:5, 7:47-60"),
        30 to BibleRef("2Tim", "4:5-8"),
    )

    // ── Special feast readings ────────────────────────────────────────────────
    /** Sunday before the Exaltation of the Cross. */
    val BEFORE_EXALT: Triple<BibleRef, BibleRef, String> = Triple(
        BibleRef("Gal",  "6:11-18"),
        BibleRef("John", "3:13-17"),
        "Κυριακὴ πρὸ τῆς Ὑψώσεως",
    )

    /** Sunday after the Exaltation of the Cross. */
    val AFTER_EXALT: Triple<BibleRef, BibleRef, String> = Triple(
        BibleRef("Gal",  "2:16-20"),
        BibleRef("Mark", "8:34-9:1"),
        "Κυριακὴ μετὰ τὴν Ὕψωσιν",
    )

    /** Sunday before Christmas. */
    val BEFORE_CHRISTMAS: Triple<BibleRef, BibleRef, String> = Triple(
        BibleRef("Heb",  "11:9-10, 32-40"),
        BibleRef("Matt", "1:1-25"),
        "Κυριακὴ πρὸ τῆς Χριστοῦ Γεννήσεως",
    )

    /** Sunday after Christmas. */
    val AFTER_CHRISTMAS: Triple<BibleRef, BibleRef, String> = Triple(
        BibleRef("Gal",  "1:11-19"),
        BibleRef("Matt", "2:13-23"),
        "Κυριακὴ μετὰ τὴν Χριστοῦ Γέννησιν",
    )

    /** Sunday before Theophany. */
    val BEFORE_THEOPH: Triple<BibleRef, BibleRef, String> = Triple(
        BibleRef("2Tim", "4:5-8"),
        BibleRef("Mark", "1:1-8"),
        "Κυριακὴ πρὸ τῶν Φώτων",
    )

    /** Sunday after Theophany. */
    val AFTER_THEOPH: Triple<BibleRef, BibleRef, String> = Triple(
        BibleRef("Eph",  "4:7-13"),
        BibleRef("Matt", "4:12-17"),
        "Κυριακὴ μετὰ τὰ Φῶτα",
    )

    /** Sunday ΙΒ΄ of Luke (the ten lepers). */
    val IB_LEPERS: Triple<BibleRef, BibleRef, String> = Triple(
        BibleRef("Col",  "3:4-11"),
        BibleRef("Luke", "17:12-19"),
        "Κυριακὴ ΙΒ΄ Λουκᾶ — Οἱ δέκα λεπροί",
    )
    /** Sunday ΙΕ΄ of Luke (Zacchaeus). */
    val ZACCHAEUS: Triple<BibleRef, BibleRef, String> = Triple(
        BibleRef("1Tim", "4:9-15"),
        BibleRef("Luke", "19:1-10"),
        "Κυριακὴ ΙΕ΄ Λουκᾶ — Ζακχαῖος",
    )

    /** Beginning of the Indiction. */
    val INDICTION: Triple<BibleRef, BibleRef, String> = Triple(
        BibleRef("1Tim", "2:1-7"),
        BibleRef("Luke", "4:16-22"),
        "Ἀρχὴ τῆς Ἰνδίκτου",
    )

    /**
     * This holds the same epistle as FATHERS7_APOSTLE and EPISTLE week 18 (Titus 3:8-15). Its
     * title string matches the PENT entry at +42 exactly. Only the gospel differs: Matt 5:14-19
     * here against John 17:1-13 there. Because of this, code that tells the two apart by title
     * alone will treat them as the same Sunday.
     */
    val JULY_FATHERS: Triple<BibleRef, BibleRef, String> = Triple(
        BibleRef("Titus","3:8-15"),
        BibleRef("Matt", "5:14-19"),
        "Κυριακὴ τῶν Ἁγίων Πατέρων",
    )

    /** Epistle for the Sunday of the Holy Fathers. */
    val FATHERS7_APOSTLE: BibleRef = BibleRef("Titus", "3:8-15")

    /** (ordinal key, epistle, gospel ref + title) for the last Matthew Sundays. */
    val PRE_LENT: List<Triple<String, BibleRef, Pair<BibleRef, String>>> = listOf(
        Triple("ΙΕ", BibleRef("2Cor","4:6-15"),    Pair(BibleRef("Matt","22:35-46"), "Ὁ νομικός")),
        Triple("ΙΣΤ", BibleRef("2Cor","6:1-10"),   Pair(BibleRef("Matt","25:14-30"), "Τὰ τάλαντα")),
        Triple("ΙΖ", BibleRef("2Cor","6:16-7:1"), Pair(BibleRef("Matt","15:21-28"), "Ἡ Χαναναία")),
    )
}
