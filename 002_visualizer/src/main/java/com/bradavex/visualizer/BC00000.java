/*
 * GeneralDimension subclass whose three getters return fixed values kept in space-padded literals:
 * the field name "111", the text "222" and the type 333.
 */
package com.bradavex.visualizer;

public class BC00000 extends GeneralDimension {
            public String getFieldName(){

                // trim drops the trailing spaces, so only the leading characters are returned.
                // Here that is "111".
                return      ("111                                                                                                                                                    "+
                            "                                                                                                                                                        ").trim();

            }

            public String getText(){

                return      ("222                                                                                                                                                    "+
                            "                                                                                                                                                        ").trim();

            }

            public int getType(){

                // After trimming, "333        " parses to 333. If the literal were not a whole
                // number after trimming, parseInt would throw NumberFormatException.
                return      Integer.parseInt(
                                            "333        ".trim());


            }

}
