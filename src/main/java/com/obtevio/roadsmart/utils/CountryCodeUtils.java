/*
 * Turns a two-letter country code into the three-letter code the app uses; Belgium, the
 * Netherlands and Luxembourg share one code.
 */
package com.obtevio.roadsmart.utils;

import android.support.annotation.NonNull;

public class CountryCodeUtils {

	@NonNull
	public static String getCountryCode(String countryCode){
		String countryCodeISO3;
		// Matching is case-sensitive, and any code not listed, such as "be" or "FR", falls back to
		// the shared Benelux code.
		if (countryCode.equals("BE") || countryCode.equals("NL") || countryCode.equals("LU")){
			countryCodeISO3 = "BNL";
		}
		else if (countryCode.equals("GB")){
			countryCodeISO3 = "GBR";
		}
		else if (countryCode.equals("TR")){
			countryCodeISO3 = "TUR";
		}
		else if (countryCode.equals("RO")){
			countryCodeISO3 = "ROU";
		}
		else if (countryCode.equals("DE")){
			countryCodeISO3 = "GER";
		}
		else { // Benelux by default
			countryCodeISO3 = "BNL";
		}
		return countryCodeISO3;
	}
}
