/*
 * Turns a byte count into a short localized size text. toFormattedSize divides by 1024 until the
 * value is at most 1000 and picks the unit; formatFileSize formats that value for its unit and
 * fills the matching string resource. Bytes show as whole numbers, kilobytes are rounded to whole
 * numbers, and larger units get up to two decimals. Any value of 1 or less in a unit above bytes
 * shows as 1.
 */
package tech.almevio.ui.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import tech.almevio.R;

public final class BytesFormatter {
  /**
   * Locale.US symbols keep '.' as the decimal separator, which the trimming in formatDecimal
   * relies on.
   */
  private static final NumberFormat decimalFormat =
      new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));

  private BytesFormatter() {
  }

  private static String formatDecimal(final double value) {
    String result = decimalFormat.format(value);

    // Trims trailing zeros: 1.50 becomes 1.5, and 2.00 becomes 2.0 and then 2.
    if (result.endsWith("0")) {
      result = result.substring(0, result.length() - 1);
    }

    if (result.endsWith(".0")) {
      result = result.substring(0, result.length() - 2);
    }

    return result;
  }

  private static FormattedSize toFormattedSize(final long size) {
    // Negative sizes also fall here and show as bytes.
    if (size < 1000) {
      return new FormattedSize(size, SizeUnit.BYTE);
    }

    double resultSize = size * 1.0 / 1024d;

    // The 1000 limit rolls values over before they reach four digits; e.g. 1,048,000 bytes is
    // 1023.4 KB, so it moves on to 0.999 MB and shows as 1 MB.
    if (resultSize <= 1000d) {
      return new FormattedSize(resultSize, SizeUnit.KILOBYTE);
    }

    resultSize /= 1024d;

    if (resultSize <= 1000d) {
      return new FormattedSize(resultSize, SizeUnit.MEGABYTE);
    }

    resultSize /= 1024d;

    if (resultSize <= 1000d) {
      return new FormattedSize(resultSize, SizeUnit.GIGABYTE);
    }

    resultSize /= 1024d;

    return new FormattedSize(resultSize, SizeUnit.TERABYTE);
  }

  public static String formatFileSize(final Context context, final long size) {
    final FormattedSize formattedSize = toFormattedSize(size);
    final String sizeText;

    switch (formattedSize.unit) {
      case BYTE: {
        sizeText = String.valueOf((long)formattedSize.value);

        return context.getString(R.string.file_size_b, sizeText);
      }
      case KILOBYTE: {
        // From 1000 to 1023 bytes the value is below 1 KB, e.g. 1000 bytes is 0.98 KB, and shows
        // as 1; 1500 bytes is 1.46 KB and rounds to 1.
        sizeText = formattedSize.value <= 1 ? String.valueOf(1)
            : String.valueOf((int)Math.round(formattedSize.value));

        return context.getString(R.string.file_size_kb, sizeText);
      }
      case MEGABYTE: {
        sizeText = formattedSize.value <= 1 ? String.valueOf(1) :
            formatDecimal(formattedSize.value);

        return context.getString(R.string.file_size_mb, sizeText);
      }
      case GIGABYTE: {
        sizeText = formattedSize.value <= 1 ? String.valueOf(1) :
            formatDecimal(formattedSize.value);

        return context.getString(R.string.file_size_gb, sizeText);
      }
      default: {
        sizeText = formattedSize.value <= 1 ? String.valueOf(1) :
            formatDecimal(formattedSize.value);

        return context.getString(R.string.file_size_tb, sizeText);
      }
    }
  }

  private static class FormattedSize {
    private final double value;
    private final SizeUnit unit;

    FormattedSize(final double value, final SizeUnit unit) {
      this.value = value;
      this.unit = unit;
    }
  }

  private enum SizeUnit {
    BYTE,
    KILOBYTE,
    MEGABYTE,
    GIGABYTE,
    TERABYTE
  }
}
