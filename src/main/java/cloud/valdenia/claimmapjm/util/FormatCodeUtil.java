package cloud.valdenia.claimmapjm.util;

/**
 * Shared helpers for Minecraft § formatting codes. Pure string logic.
 */
public final class FormatCodeUtil {
	private FormatCodeUtil() {}

	/** visible code point count, skipping each § and the code point after it */
	public static int countVisible(String s) {
		if (s == null || s.isEmpty()) return 0;
		int n = 0;
		int i = 0;
		while (i < s.length()) {
			int cp = s.codePointAt(i);
			if (cp == '\u00A7') {
				i++;
				// Both the § and the code point after it are skipped, so "§aHi" counts 2, and a
				// lone trailing § counts nothing.
				if (i < s.length()) i += Character.charCount(s.codePointAt(i));
				continue;
			}
			n++;
			i += Character.charCount(cp);
		}
		return n;
	}

	/**
	 * longest prefix whose VISIBLE length <= max, never splitting a § sequence.
	 */
	public static String clampVisible(String s, int max) {
		if (s == null || s.isEmpty() || max <= 0) return "";
		StringBuilder sb = new StringBuilder();
		int n = 0;
		int i = 0;
		while (i < s.length()) {
			int cp = s.codePointAt(i);
			if (cp == '\u00A7') {
				int j = i + 1;
				if (j < s.length()) {
					int len = Character.charCount(s.codePointAt(j));
					// Codes are copied whole even once max is reached, so clampVisible("ab§r", 2)
					// returns "ab§r".
					sb.append(s, i, j + len);
					i = j + len;
				} else break; // trailing § dropped
			} else if (n < max) {
				sb.appendCodePoint(cp);
				n++;
				i += Character.charCount(cp);
			} else break;
		}
		return sb.toString();
	}

	/** removes obfuscated (§k), underline (§n) and strikethrough (§m) codes, either case */
	public static String stripUnsupported(String s) {
		if (s == null || s.isEmpty()) return "";
		return s.replace("§k", "").replace("§K", "")
				.replace("§n", "").replace("§N", "")
				.replace("§m", "").replace("§M", "");
	}
}
