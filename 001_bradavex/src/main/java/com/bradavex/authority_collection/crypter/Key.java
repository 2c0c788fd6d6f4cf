/*
 * Holds the values decoded from an authorization key; toString shows id and both dates, the dates
 * in the default locale's medium style.
 */
package com.bradavex.authority_collection.crypter;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

public class Key {

  public int id;
  public Date date0;
  public Date date1;

  @Override
  public String toString() {
    String pattern = "id={0}; date0={1}; date1={2};";

    DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
    Object[] arguments = { this.id, df.format(this.date0), df.format(this.date1) };

    return MessageFormat.format(pattern, arguments);
  }
}
