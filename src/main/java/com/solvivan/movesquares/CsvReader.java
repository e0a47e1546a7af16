/*
 * Splits character input into records one at a time, tracking whether it is inside quotes so that
 * commas and line breaks there stay in the field.
 */
package com.solvivan.movesquares;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Reads comma-separated records. A quoted field may hold commas, line breaks and "" for a quote.
 */
public final class CsvReader {
  private final BufferedReader reader;

  public CsvReader(Reader reader) {
    this.reader = new BufferedReader(reader);
  }

  /**
   * Returns the fields of the next record, or null at the end.
   */
  public String[] readRecord() throws IOException {
    int c = this.reader.read();
    if (c == -1) {
      return null;
    }
    ArrayList fields = new ArrayList();
    StringBuilder field = new StringBuilder();
    boolean quoted = false;
    while (c != -1) {
      if (quoted) {
        if (c == '"') {
          // Peeks at one character: a second quote is an escaped quote, and anything else is
          // pushed back and ends the quoted section.
          this.reader.mark(1);
          if (this.reader.read() == '"') {
            field.append('"');
          } else {
            this.reader.reset();
            quoted = false;
          }
        } else {
          field.append((char) c);
        }
      } else if (c == '"') {
        quoted = true;
      } else if (c == ',') {
        fields.add(field.toString());
        field.setLength(0);
      } else if (c == '\n') {
        break;
      } else if (c != '\r') {
        field.append((char) c);
      }
      c = this.reader.read();
    }
    // An empty line yields one empty field, and a trailing comma yields a last empty field.
    fields.add(field.toString());
    return (String[]) fields.toArray(new String[fields.size()]);
  }

  /** Closes the reader and the stream under it. */
  public void close() throws IOException {
    this.reader.close();
  }
}
