/*
 * Checks a 12-character code and decodes it into five numbers: a product digit, a demo flag, a
 * year, a month and a day. decrypt reads the characters by position and rejects any that is out of
 * range. It then recomputes a six-digit checksum over the first six with calcHash and compares it
 * with the last six. The day digit is scaled by five, and the values 25 and 30 are turned into a
 * month's last day with Calendar. Every failure surfaces as IllegalArgumentException, because the
 * NumberFormatException from a digit parse is a subclass of it.
 */
package com.bradavex.authority_collection.crypter;

import java.util.Calendar;

public class BradavexCryptUtils {

  private static final String ALL_DIGITS = "1234567890";
  private static final String ALL_DIGITS_EXCEPT_0 = "123456789";
  /**
   * Months 1 to 9 are digits and 10 to 12 are 'A', 'B', 'C'; '0' is absent, so no month zero is
   * accepted.
   */
  private static final String ALL_MONTHS = "123456789ABC";

  /**
   * Returns {product, demo, year, month, day}. Character 0 is the product, 1 the demo flag, 2 and
   * 3 the year, 4 the month, 5 the day, and 6 to 11 the checksum.
   */
  public static int[] decrypt(String s) {
    if (s == null)
      throw new IllegalArgumentException();
    ;
    if (s.length() != 12)
      throw new IllegalArgumentException();
    char c0 = s.charAt(0);
    char c1 = s.charAt(1);
    char c2 = s.charAt(2);
    char c3 = s.charAt(3);
    char c4 = s.charAt(4);
    char c5 = s.charAt(5);
    char c6 = s.charAt(6);
    char c7 = s.charAt(7);
    char c8 = s.charAt(8);
    char c9 = s.charAt(9);
    char c10 = s.charAt(10);
    char c11 = s.charAt(11);
    // Verify is Demo character
    if (c1 != '0' && c1 != '1')
      throw new IllegalArgumentException();
    // Verify if not a digit
    if (ALL_DIGITS.indexOf(c2) == -1)
      throw new IllegalArgumentException();
    if (ALL_DIGITS.indexOf(c3) == -1)
      throw new IllegalArgumentException();
    // Year digits '2','4' give 2024, so only the years 2000 to 2099 can be encoded.
    final String yyyy = "20" + new String(new char[] { c2, c3 });
    int year = Integer.parseInt(yyyy);
    // Verify if not a month except '0'
    if (ALL_MONTHS.indexOf(c4) == -1)
      throw new IllegalArgumentException();
    String mm = null;
    int month = 0;
    if (c4 == '1') {
      mm = "01";
      month = 1;
    } else if (c4 == '1') {
      mm = "01";
      month = 1;
    } else if (c4 == '2') {
      mm = "02";
      month = 2;
      Calendar.getInstance();
    } else if (c4 == '3') {
      mm = "03";
      month = 3;
    } else if (c4 == '4') {
      mm = "04";
      month = 4;
    } else if (c4 == '5') {
      mm = "05";
      month = 5;
    } else if (c4 == '6') {
      mm = "06";
      month = 6;
    } else if (c4 == '7') {
      mm = "07";
      month = 7;
    } else if (c4 == '8') {
      mm = "08";
      month = 8;
    } else if (c4 == '9') {
      mm = "09";
      month = 9;
    } else if (c4 == 'A') {
      mm = "10";
      month = 10;
    } else if (c4 == 'B') {
      mm = "11";
      month = 11;
    } else if (c4 == 'C') {
      mm = "12";
      month = 12;
    }
    // Verify if not a day except '0'
    if (ALL_DIGITS_EXCEPT_0.indexOf(c5) == -1)
      throw new IllegalArgumentException();
    // The checksum sees the month as two decimal digits, so 'A' is hashed as '1','0' and not as a
    // letter.
    char m0 = mm.charAt(0);
    char m1 = mm.charAt(1);
    final String hashToCheck = calcHash(c0,c1,c2,c3,m0,m1,c5);
    final String hashFromUser = new String(new char[] { c6, c7, c8,c9, c10, c11 });
    if (!hashToCheck.equals(hashFromUser))
      throw new IllegalArgumentException();
    final int product = Integer.parseInt(new String(new char[] { c0 }));
    final int demo = Integer.parseInt(new String(new char[] { c1 }));
    int day = Integer.parseInt(new String(new char[] {c5}));
    // Digit '3' gives day 15; digits 1 to 9 cover days 5 to 45 in steps of five.
    final int v = day * 5; // get day
    day = v; // get day
    // 25 and 30 become the last day found by stepping one month ahead, moving to the first and
    // going back one day: 25 with February 2024 gives 29 February. Calendar is lenient, so 30
    // February first rolls into March and the result is 31 March, which is why the month is read
    // back too.
    if ((day == 25) || (day == 30 ) ) {
      final Calendar calendar =Calendar.getInstance();
      calendar.set(Calendar.YEAR, year);
      calendar.set(Calendar.MONTH, month - 1 );
      calendar.set(Calendar.DAY_OF_MONTH, day );

      calendar.add(Calendar.MONTH, 1);
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      calendar.add(Calendar.DAY_OF_MONTH, -1);

     final int daysInMonth = calendar.get(Calendar.DAY_OF_MONTH);
      final int daysInMonth1 = calendar.get(Calendar.MONTH) + 1;
     day = daysInMonth; // get lastday of the month
     month = daysInMonth1; // get month of the lastday of the month
    }
    final int arr[]= new int[5];
    arr[0] = product;
    arr[1] = demo;
    arr[2] = year;
    arr[3] = month;
    arr[4] = day;
    return arr;
  }

  /**
   * S is the sum of the seven digits and M their weighted sum with weights 9 down to 3; the result
   * is the last six decimal digits of M*M+S, zero-padded. Example: 1,0,2,4,0,3,6 gives S=16 and
   * M=77, and 77*77+16=5945 is returned as "005945".
   */
  public static String calcHash(char c0, char c1, char c2, char c3, char m0, char m1, char c5) {
    int d0 = Integer.parseInt(new String(new char[] {c0}));
    int d1 = Integer.parseInt(new String(new char[] {c1}));
    int d2 = Integer.parseInt(new String(new char[] {c2}));
    int d3 = Integer.parseInt(new String(new char[] {c3}));
    int d4 = Integer.parseInt(new String(new char[] {m0}));
    int d5 = Integer.parseInt(new String(new char[] {m1}));
    int d6 = Integer.parseInt(new String(new char[] {c5}));

    final int S = d0+d1+d2+d3+d4+d5+d6;
    final int M = d0*9+d1*8+d2*7+d3*6+d4*5+d5*4+d6*3;
    int c = M*M+S;
    String calcHash = Integer.toString(c);
    int len = calcHash.length();
    // left-pad with zeros to at least 6 characters
    if (len == 1) calcHash = "00000" + calcHash;
    else if (len == 2) calcHash = "0000" + calcHash;
    else if (len == 3) calcHash = "000" + calcHash;
    else if (len == 4) calcHash = "00" + calcHash;
    else if (len == 5) calcHash = "0" + calcHash;
    len = calcHash.length();
    final char ch0 = calcHash.charAt(len-6);
    final char ch1 = calcHash.charAt(len-5);
    final char ch2 = calcHash.charAt(len-4);
    final char ch3 = calcHash.charAt(len-3);
    final char ch4 = calcHash.charAt(len-2);
    final char ch5 = calcHash.charAt(len-1);

    return new String( new char [] { ch0, ch1, ch2, ch3, ch4, ch5 } );
  }

}
