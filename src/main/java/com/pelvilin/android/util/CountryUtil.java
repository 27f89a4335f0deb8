/*
 * Builds a fixed list of countries with dialling prefixes once, when the class is first loaded,
 * sorts it by display name and hands the same read-only list to every caller. The order in which
 * entries are added has no effect on the result because of the final sort. Each name is resolved
 * from the default locale at load time, so both the names and their order follow the locale active
 * at that moment rather than any later change.
 */
package com.pelvilin.android.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Has only static members, so it is used without an instance.
 */
public class CountryUtil {
    /**
     * Built eagerly in the static initialiser, so createCountryList runs a single time per class
     * load. The unmodifiable wrapper makes add, remove and set throw UnsupportedOperationException
     * for callers, while the Country objects inside have only final fields.
     */
    private static final List<Country> countryList = Collections.unmodifiableList(createCountryList());
    /**
     * Returns the shared instance rather than a copy, so callers that need to filter or reorder it
     * must first copy it into their own list.
     */
    public static List<Country> getCountryList() {
        return countryList;
    }

    private static List<Country> createCountryList() {
        // A mutable ArrayList is needed here because Collections.sort reorders in place before the
        // list is wrapped.
        List<Country> list = new ArrayList<>();
        // Each entry pairs a two-letter region code, passed to Locale for its display name, with a
        // prefix stored as an int, which getPhonePrefix later renders with a plus sign, e.g. 93
        // becomes "+93".
        list.add(new Country("AF", 93));
        // Prefixes are not unique across entries: this one is shared with FI further down. A
        // prefix alone therefore can't identify a country, and a lookup by prefix would need a
        // rule for picking among several matches.
        list.add(new Country("AX", 358));
        list.add(new Country("AL", 355));
        list.add(new Country("DZ", 213));
        // Many entries share prefix 1, for example AS, AI, AG, BS, CA and US, so any code that
        // groups or searches by prefix sees several countries for the same number.
        list.add(new Country("AS", 1));
        list.add(new Country("AD", 376));
        list.add(new Country("AO", 244));
        list.add(new Country("AI", 1));
        list.add(new Country("AG", 1));
        list.add(new Country("AR", 54));
        list.add(new Country("AM", 374));
        list.add(new Country("AW", 297));
        list.add(new Country("AC", 247));
        list.add(new Country("AU", 61));
        list.add(new Country("AT", 43));
        list.add(new Country("AZ", 994));
        list.add(new Country("BS", 1));
        list.add(new Country("BH", 973));
        list.add(new Country("BD", 880));
        list.add(new Country("BB", 1));
        list.add(new Country("BY", 375));
        list.add(new Country("BE", 32));
        list.add(new Country("BZ", 501));
        list.add(new Country("BJ", 229));
        list.add(new Country("BM", 1));
        list.add(new Country("BT", 975));
        list.add(new Country("BO", 591));
        list.add(new Country("BA", 387));
        list.add(new Country("BW", 267));
        list.add(new Country("BR", 55));
        list.add(new Country("IO", 246));
        list.add(new Country("VG", 1));
        list.add(new Country("BN", 673));
        list.add(new Country("BG", 359));
        list.add(new Country("BF", 226));
        list.add(new Country("BI", 257));
        list.add(new Country("KH", 855));
        list.add(new Country("CM", 237));
        list.add(new Country("CA", 1));
        list.add(new Country("CV", 238));
        // BQ and CW share 599.
        list.add(new Country("BQ", 599));
        list.add(new Country("KY", 1));
        list.add(new Country("CF", 236));
        list.add(new Country("TD", 235));
        list.add(new Country("CL", 56));
        list.add(new Country("CN", 86));
        // CX and CC share 61 with AU above.
        list.add(new Country("CX", 61));
        list.add(new Country("CC", 61));
        list.add(new Country("CO", 57));
        list.add(new Country("KM", 269));
        list.add(new Country("CD", 243));
        list.add(new Country("CG", 242));
        list.add(new Country("CK", 682));
        list.add(new Country("CR", 506));
        list.add(new Country("CI", 225));
        list.add(new Country("HR", 385));
        list.add(new Country("CU", 53));
        list.add(new Country("CW", 599));
        list.add(new Country("CY", 357));
        list.add(new Country("CZ", 420));
        list.add(new Country("DK", 45));
        list.add(new Country("DJ", 253));
        list.add(new Country("DM", 1));
        list.add(new Country("DO", 1));
        list.add(new Country("TL", 670));
        list.add(new Country("EC", 593));
        list.add(new Country("EG", 20));
        list.add(new Country("SV", 503));
        list.add(new Country("GQ", 240));
        list.add(new Country("ER", 291));
        list.add(new Country("EE", 372));
        list.add(new Country("ET", 251));
        list.add(new Country("FK", 500));
        list.add(new Country("FO", 298));
        list.add(new Country("FJ", 679));
        list.add(new Country("FI", 358));
        list.add(new Country("FR", 33));
        list.add(new Country("GF", 594));
        list.add(new Country("PF", 689));
        list.add(new Country("GA", 241));
        list.add(new Country("GM", 220));
        list.add(new Country("GE", 995));
        list.add(new Country("DE", 49));
        list.add(new Country("GH", 233));
        list.add(new Country("GI", 350));
        list.add(new Country("GR", 30));
        list.add(new Country("GL", 299));
        list.add(new Country("GD", 1));
        list.add(new Country("GP", 590));
        list.add(new Country("GU", 1));
        list.add(new Country("GT", 502));
        // GG, IM, JE and GB all carry 44.
        list.add(new Country("GG", 44));
        list.add(new Country("GN", 224));
        list.add(new Country("GW", 245));
        list.add(new Country("GY", 592));
        list.add(new Country("HT", 509));
        // HM and NF both use 672.
        list.add(new Country("HM", 672));
        list.add(new Country("HN", 504));
        list.add(new Country("HK", 852));
        list.add(new Country("HU", 36));
        list.add(new Country("IS", 354));
        list.add(new Country("IN", 91));
        list.add(new Country("ID", 62));
        list.add(new Country("IR", 98));
        list.add(new Country("IQ", 964));
        list.add(new Country("IE", 353));
        list.add(new Country("IM", 44));
        list.add(new Country("IL", 972));
        list.add(new Country("IT", 39));
        list.add(new Country("JM", 1));
        list.add(new Country("JP", 81));
        list.add(new Country("JE", 44));
        list.add(new Country("JO", 962));
        // KZ shares 7 with RU later in the list.
        list.add(new Country("KZ", 7));
        list.add(new Country("KE", 254));
        list.add(new Country("KI", 686));
        // XK and RS both use 381.
        list.add(new Country("XK", 381));
        list.add(new Country("KW", 965));
        list.add(new Country("KG", 996));
        list.add(new Country("LA", 856));
        list.add(new Country("LV", 371));
        list.add(new Country("LB", 961));
        list.add(new Country("LS", 266));
        list.add(new Country("LR", 231));
        list.add(new Country("LY", 218));
        list.add(new Country("LI", 423));
        list.add(new Country("LT", 370));
        list.add(new Country("LU", 352));
        list.add(new Country("MO", 853));
        list.add(new Country("MK", 389));
        list.add(new Country("MG", 261));
        list.add(new Country("MW", 265));
        list.add(new Country("MY", 60));
        list.add(new Country("MV", 960));
        list.add(new Country("ML", 223));
        list.add(new Country("MT", 356));
        list.add(new Country("MH", 692));
        list.add(new Country("MQ", 596));
        list.add(new Country("MR", 222));
        list.add(new Country("MU", 230));
        // YT and RE share 262.
        list.add(new Country("YT", 262));
        list.add(new Country("MX", 52));
        list.add(new Country("FM", 691));
        list.add(new Country("MD", 373));
        list.add(new Country("MC", 377));
        list.add(new Country("MN", 976));
        list.add(new Country("ME", 382));
        list.add(new Country("MS", 1));
        list.add(new Country("MA", 212));
        list.add(new Country("MZ", 258));
        list.add(new Country("MM", 95));
        list.add(new Country("NA", 264));
        list.add(new Country("NR", 674));
        list.add(new Country("NP", 977));
        list.add(new Country("NL", 31));
        list.add(new Country("NC", 687));
        list.add(new Country("NZ", 64));
        list.add(new Country("NI", 505));
        list.add(new Country("NE", 227));
        list.add(new Country("NG", 234));
        list.add(new Country("NU", 683));
        list.add(new Country("NF", 672));
        list.add(new Country("KP", 850));
        list.add(new Country("MP", 1));
        list.add(new Country("NO", 47));
        list.add(new Country("OM", 968));
        list.add(new Country("PK", 92));
        list.add(new Country("PW", 680));
        list.add(new Country("PS", 970));
        list.add(new Country("PA", 507));
        list.add(new Country("PG", 675));
        list.add(new Country("PY", 595));
        list.add(new Country("PE", 51));
        list.add(new Country("PH", 63));
        list.add(new Country("PL", 48));
        list.add(new Country("PT", 351));
        list.add(new Country("PR", 1));
        list.add(new Country("QA", 974));
        list.add(new Country("RE", 262));
        list.add(new Country("RO", 40));
        list.add(new Country("RU", 7));
        list.add(new Country("RW", 250));
        // BL, GP and MF share 590.
        list.add(new Country("BL", 590));
        list.add(new Country("SH", 290));
        list.add(new Country("KN", 1));
        list.add(new Country("LC", 1));
        list.add(new Country("MF", 590));
        list.add(new Country("PM", 508));
        list.add(new Country("VC", 1));
        list.add(new Country("WS", 685));
        list.add(new Country("SM", 378));
        list.add(new Country("ST", 239));
        list.add(new Country("SA", 966));
        list.add(new Country("SN", 221));
        list.add(new Country("RS", 381));
        list.add(new Country("SC", 248));
        list.add(new Country("SL", 232));
        list.add(new Country("SG", 65));
        list.add(new Country("SX", 1));
        list.add(new Country("SK", 421));
        list.add(new Country("SI", 386));
        list.add(new Country("SB", 677));
        list.add(new Country("SO", 252));
        list.add(new Country("ZA", 27));
        // GS shares 500 with FK.
        list.add(new Country("GS", 500));
        list.add(new Country("KR", 82));
        list.add(new Country("SS", 211));
        list.add(new Country("ES", 34));
        list.add(new Country("LK", 94));
        list.add(new Country("SD", 249));
        list.add(new Country("SR", 597));
        // SJ shares 47 with NO.
        list.add(new Country("SJ", 47));
        list.add(new Country("SZ", 268));
        list.add(new Country("SE", 46));
        list.add(new Country("CH", 41));
        list.add(new Country("SY", 963));
        list.add(new Country("TW", 886));
        list.add(new Country("TJ", 992));
        list.add(new Country("TZ", 255));
        list.add(new Country("TH", 66));
        list.add(new Country("TG", 228));
        list.add(new Country("TK", 690));
        list.add(new Country("TO", 676));
        list.add(new Country("TT", 1));
        list.add(new Country("TN", 216));
        list.add(new Country("TR", 90));
        list.add(new Country("TM", 993));
        list.add(new Country("TC", 1));
        list.add(new Country("TV", 688));
        list.add(new Country("VI", 1));
        list.add(new Country("UG", 256));
        list.add(new Country("UA", 380));
        list.add(new Country("AE", 971));
        list.add(new Country("GB", 44));
        // US is added near the end, but after sorting its position depends only on its display
        // name.
        list.add(new Country("US", 1));
        list.add(new Country("UY", 598));
        list.add(new Country("UZ", 998));
        list.add(new Country("VU", 678));
        list.add(new Country("VA", 379));
        list.add(new Country("VE", 58));
        list.add(new Country("VN", 84));
        list.add(new Country("WF", 681));
        // EH shares 212 with MA.
        list.add(new Country("EH", 212));
        list.add(new Country("YE", 967));
        list.add(new Country("ZM", 260));
        list.add(new Country("ZW", 263));

        // Sorts with Country.compareTo, which lower-cases both display names before comparing, so
        // names that differ only in case compare equal and keep their insertion order because
        // Collections.sort is stable. The comparison uses char values rather than a locale
        // collator, so a name starting with an accented letter can land after plain ones.
        Collections.sort(list);
        // The sorted list goes back to the static initialiser, which wraps it before publishing it
        // through countryList.
        return list;
    }
}
