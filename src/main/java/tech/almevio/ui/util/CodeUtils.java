/*
 * Prepares a code snippet for HTML display: strips a leading <code ...> tag up to its first '>'
 * and a trailing </code>, then turns newlines into <br/> and spaces into &nbsp; so line breaks and
 * spacing survive rendering.
 */
package tech.almevio.ui.util;

public final class CodeUtils {

  private CodeUtils() {
  }

  public static String processCode(final String sourceCode) {
    String finalCode = sourceCode;

    if (finalCode.startsWith("<code")) {
      // Without a '>', indexOf gives -1, so substring(0) leaves the text unchanged.
      finalCode = finalCode.substring(finalCode.indexOf(">") + 1);
    }

    if (finalCode.endsWith("</code>")) {
      finalCode = finalCode.substring(0, finalCode.length() - "</code>".length());
    }

    return finalCode.replaceAll("\n", "<br/>")
        .replaceAll(" ", "&nbsp;");
  }
}
