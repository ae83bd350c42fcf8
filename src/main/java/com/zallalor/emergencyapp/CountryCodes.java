package com.zallalor.emergencyapp;

/**
 * Countries offered when inviting a member. The three arrays run in parallel: index i of each
 * belongs to the same country. Index 0 is the "Select Country" placeholder, with no codes.
 */
public class CountryCodes {

    public static String[] countryNames = {
            "Select Country",
            "Australia",
            "Bangladesh",
            "Brazil",
            "Canada",
            "China",
            "Egypt",
            "France",
            "Germany",
            "India",
            "Indonesia",
            "Italy",
            "Japan",
            "Kenya",
            "Malaysia",
            "Mexico",
            "Nepal",
            "Nigeria",
            "Pakistan",
            "Philippines",
            "Saudi Arabia",
            "Singapore",
            "South Africa",
            "Spain",
            "Sri Lanka",
            "United Arab Emirates",
            "United Kingdom",
            "United States"
    };

    public static String[] countryIsoCodes = {
            "",
            "AU",
            "BD",
            "BR",
            "CA",
            "CN",
            "EG",
            "FR",
            "DE",
            "IN",
            "ID",
            "IT",
            "JP",
            "KE",
            "MY",
            "MX",
            "NP",
            "NG",
            "PK",
            "PH",
            "SA",
            "SG",
            "ZA",
            "ES",
            "LK",
            "AE",
            "GB",
            "US"
    };

    public static String[] dialCodes = {
            "",
            "+61",
            "+880",
            "+55",
            "+1",
            "+86",
            "+20",
            "+33",
            "+49",
            "+91",
            "+62",
            "+39",
            "+81",
            "+254",
            "+60",
            "+52",
            "+977",
            "+234",
            "+92",
            "+63",
            "+966",
            "+65",
            "+27",
            "+34",
            "+94",
            "+971",
            "+44",
            "+1"
    };
}
