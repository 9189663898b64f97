/*
 * Validates identity card numbers of 15 or 18 characters. IDCardValidate and the static isEnble
 * both run the same static check, which returns the first failing rule's message or a zero-length
 * reason. The instance only keeps that message in errString for getErrString. isEnble turns a
 * ParseException from the birthday into its own message, while IDCardValidate passes it on.
 */
package com.jalronor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 身份证号码校验（15位或18位）
 * 
 */
public class IDCard {

	/**
	 * The commas around every code let the contains test below match only a whole two-digit code.
	 */
	private static final String AREA_CODES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
	/**
	 * There is one weight per leading digit. The weighted sum modulo 11 indexes CHECK_CODES.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	private String errString = "";

	/**
	 * False when the number is invalid; getErrString then tells why.
	 */
	public boolean IDCardValidate(String id) throws ParseException {
		errString = check(id);
		return errString.length() == 0;
	}

	/**
	 * The reason the last IDCardValidate call failed, or "" after a valid number.
	 */
	public String getErrString() {
		return errString;
	}

	/**
	 * The reason id is invalid, or "" when it is valid.
	 */
	public static String isEnble(String id) {
		try {
			return check(id);
		} catch (ParseException e) {
			return "身份证生日无效";
		}
	}

	public static boolean isValidate(String id) {
		return isEnble(id).length() == 0;
	}

	/**
	 * Checks, in order: the length, the digits, the birthday, the area code and, for 18 digits, the
	 * final check character (X counts as 10). A 15-digit number is read as 18 digits with "19"
	 * before the birth year and no check character.
	 */
	private static String check(String id) throws ParseException {
		if (id == null || (id.length() != 15 && id.length() != 18)) {
			return "身份证号码长度应该为15位或18位";
		}
		// Example: the 15 characters 123456780102001 become 12345619780102001, the birth year
		// gains its 19 and no check position is left.
		String first17 = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6, 15);
		if (!first17.matches("\\d{17}")) {
			return "身份证15位号码都应为数字，18位号码除最后一位外都应为数字";
		}

		// In first17, positions 6-9 hold the year, 10-11 the month and 12-13 the day.
		int year = Integer.parseInt(first17.substring(6, 10));
		int month = Integer.parseInt(first17.substring(10, 12));
		int day = Integer.parseInt(first17.substring(12, 14));
		if (month < 1 || month > 12) {
			return "身份证月份无效";
		}
		// getActualMaximum gives the real length of the month, so day 29 passes for February 2000
		// but not for February 1900.
		if (day < 1 || day > new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return "身份证日期无效";
		}
		// A one-digit month or day, as in 1980-1-2, still parses with this pattern.
		Date birthday = new SimpleDateFormat("yyyy-MM-dd").parse(year + "-" + month + "-" + day);
		Calendar now = Calendar.getInstance();
		// A birthday more than 150 calendar years back, or later than now, is rejected.
		if (year < now.get(Calendar.YEAR) - 150 || birthday.after(now.getTime())) {
			return "身份证生日不在有效范围";
		}

		if (!AREA_CODES.contains("," + first17.substring(0, 2) + ",")) {
			return "身份证地区编码错误";
		}

		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (first17.charAt(i) - '0') * WEIGHTS[i];
			}
			// Example: sum % 11 = 2 selects X from CHECK_CODES, and a lower-case x also matches
			// through toUpperCase.
			if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
