// Makes the Quran reader's data files in src/main/resources:
// CharsInfo.dat, the glyph fonts (*_font.Dat) and the surah texts (QuranNNN.Dat, UrduNNN.Dat, EnglishNNN.Dat).
// Run from the repository root: java tools/MakeData.java <quran-json 3.1.2 dist folder>
// Text: npm package quran-json 3.1.2 (CC-BY-4.0). Fonts: Debian's fonts-noto-core (Noto Naskh Arabic)
// and fonts-liberation (Liberation Sans).

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MakeData {

	static final String OUT = "src/main/resources/";
	static final String NASKH = "/usr/share/fonts/truetype/noto/NotoNaskhArabic-Regular.ttf";
	static final String SANS = "/usr/share/fonts/truetype/liberation/LiberationSans-Regular.ttf";

	// Right-joining letters (join the previous letter only) and dual-joining ones, as ranges
	static final int[] RIGHT = { 0x622, 0x625, 0x627, 0x627, 0x629, 0x629, 0x62F, 0x632, 0x648, 0x648,
			0x671, 0x673, 0x675, 0x677, 0x688, 0x699, 0x6C0, 0x6C0, 0x6C3, 0x6CB, 0x6CD, 0x6CD,
			0x6CF, 0x6CF, 0x6D2, 0x6D3, 0x6D5, 0x6D5 };
	/**
	 * Both tables hold pairs of inclusive bounds read by In; a single letter repeats its own code,
	 * as 0x628, 0x628.
	 */
	static final int[] DUAL = { 0x626, 0x626, 0x628, 0x628, 0x62A, 0x62E, 0x633, 0x63F, 0x640, 0x647,
			0x649, 0x64A, 0x66E, 0x66F, 0x678, 0x687, 0x69A, 0x6BF, 0x6C1, 0x6C2, 0x6CC, 0x6CC,
			0x6CE, 0x6CE, 0x6D0, 0x6D1 };

	/**
	 * Identity transform, antialiased, integer metrics; every TextLayout and metric here uses it,
	 * so advances and baselines agree with what Pen draws.
	 */
	static final FontRenderContext FRC = new FontRenderContext(null, true, false);

	/**
	 * Codes that get char info and glyphs, in table order; code 1 is put first, and the control
	 * values filtered in main are left out.
	 */
	static List<Integer> Chars = new ArrayList<Integer>();
	/**
	 * Code to its position in UnZipCharMap; surah files store these positions, and a code listed
	 * twice keeps its last one.
	 */
	static Map<Integer, Integer> Index = new HashMap<Integer, Integer>();

	public static void main(String[] args) throws Exception {
		String src = Files.readString(Path.of("src/main/java/com/pridara/eBookExplorer.java"));
		// Takes the first brace group after the name, so the data files follow the reader's own
		// index order; if there is no match, group throws.
		Matcher m = Pattern.compile("UnZipCharMap = \\{([^}]*)\\}").matcher(src);
		m.find();
		String[] codes = m.group(1).split(",");
		Chars.add(1);
		for (int i = 0; i < codes.length; i++) {
			int c = Integer.parseInt(codes[i].trim());
			Index.put(c, i);
			// These values keep an Index entry but get neither char info nor a glyph.
			if (c != 0 && c != 0x0D && c != 0xA5A5 && c != 0x5A5A && c != 0xFFFF)
				Chars.add(c);
		}
		// Chars and Index must be filled before any font or surah is written, since both read
		// them.
		WriteCharsInfo();

		Font naskh = Font.createFont(Font.TRUETYPE_FONT, new File(NASKH));
		Font sans = Font.createFont(Font.TRUETYPE_FONT, new File(SANS));
		// Pairs of point size and cell height, matched by position with names: me_Quran13_46 is
		// drawn at 13 points in 46-pixel cells.
		int[][] arabic = { { 13, 46 }, { 16, 55 }, { 19, 63 }, { 22, 73 }, { 25, 80 }, { 28, 81 } };
		String[] names = { "me_Quran13_46", "me_Quran16_55", "me_Quran19_63", "me_Quran22_73", "me_Quran25_80", "me_quran_81" };
		for (int i = 0; i < names.length; i++)
			WriteFont(names[i], naskh, sans, arabic[i][0], arabic[i][1]);
		WriteFont("Arabic_Typesetting15_31", naskh, sans, 15, 31);
		// Here Liberation Sans comes first, with Naskh as the fallback for Arabic letters.
		WriteFont("Arial10_25", sans, naskh, 10, 25);

		String dist = args[0] + "/";
		WriteSurahs("Quran", Files.readString(Path.of(dist + "quran.json")), "text");
		WriteSurahs("Urdu", Files.readString(Path.of(dist + "quran_ur.json")), "translation");
		WriteSurahs("English", Files.readString(Path.of(dist + "quran_en.json")), "translation");
	}

	static boolean In(int[] ranges, int c) {
		for (int i = 0; i < ranges.length; i += 2)
			if (c >= ranges[i] && c <= ranges[i + 1])
				return true;
		return false;
	}

	/**
	 * Non-spacing marks per the JDK's Unicode tables; they get one cropped glyph instead of the
	 * cell-height joining forms.
	 */
	static boolean IsMark(int c) {
		return c != 1 && Character.getType(c) == Character.NON_SPACING_MARK;
	}

	static boolean IsPauseSign(int c) {
		return c >= 0x6D6 && c <= 0x6DC;
	}

	// 9 bytes a char: code, IsStandAlone, IsPureEhrab, CanJoinToNext, CanJoinToPrev, IsTypeOfAlif, IsEhrab, IsEhrab2
	static void WriteCharsInfo() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Le16(out, Chars.size());
		Le16(out, 0);
		for (int c : Chars) {
			boolean dual = In(DUAL, c), right = In(RIGHT, c), mark = IsMark(c);
			Le16(out, c);
			out.write(dual || right ? 0 : 1);
			// Pause signs count as marks but not as pure ehrab. For example, 0x628 gives the bytes
			// 28 06 0 0 1 1 0 0 0, 0x627 gives 27 06 0 0 0 1 1 0 0, and 0x64E gives 4E 06 1 1 0 0
			// 0 1 0.
			out.write(mark && !IsPauseSign(c) ? 1 : 0);
			out.write(dual ? 1 : 0);
			out.write(dual || right ? 1 : 0);
			out.write(c == 0x622 || c == 0x623 || c == 0x625 || c == 0x627 ? 1 : 0);
			out.write(mark ? 1 : 0);
			out.write(0);
		}
		Save("CharsInfo.dat", out);
	}

	// One record a map: code, map number (1 Right, 2 Left, 3 Alone, 4 LeftRight, 5 LamAlif, 6 LamAlifWithRight), size, map
	static void WriteFont(String name, Font main, Font other, int size, int height) throws IOException {
		Font first = main.deriveFont((float) size), second = other.deriveFont((float) size);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Code 1 gets the empty box as its only glyph; the loop skips the 1 in Chars, so this
		// record is not doubled.
		Record(out, 1, 3, Box(size, height, Baseline(first, height)));
		for (int c : Chars) {
			String s = new String(Character.toChars(c));
			// Each character falls back to the other font when the main one lacks it, and it is
			// dropped when neither font has it.
			Font f = first.canDisplay(c) ? first : second;
			if (c == 1 || !f.canDisplay(c) || Character.getType(c) == Character.FORMAT || Character.getType(c) == Character.LINE_SEPARATOR)
				continue;
			// The baseline comes from the font actually used, so fallback glyphs are centred on
			// their own metrics.
			int base = Baseline(f, height);
			if (IsMark(c)) {
				Record(out, c, 3, Mark(f, s));
				continue;
			}
			Record(out, c, 3, Letter(f, s, height, base, false));
			if (In(DUAL, c) || In(RIGHT, c))
				Record(out, c, 1, Letter(f, "\u200D" + s, height, base, false));
			if (In(DUAL, c)) {
				// With a joiner after the letter, its left side joins the next letter, so
				// joinsLeft stops the ink widening on that side.
				Record(out, c, 2, Letter(f, s + "\u200D", height, base, true));
				Record(out, c, 4, Letter(f, "\u200D" + s + "\u200D", height, base, true));
			}
			byte[] lamAlif = Letter(f, "\u0644\u0627", height, base, false);
			if (c == 0x644) {
				// The lam holds the whole ligature: map 5 stands alone, and map 6 is joined to the
				// previous letter.
				Record(out, c, 5, lamAlif);
				Record(out, c, 6, Letter(f, "\u200D\u0644\u0627", height, base, false));
			}
			// The ligature is drawn by the lam: the alef takes no room, and marks over it sit on the ligature
			if (c == 0x622 || c == 0x623 || c == 0x625 || c == 0x627) {
				// Width 0 and no column bytes leave only the 4-byte header; bytes 2 and 3 are the
				// ligature's top and bottom ink rows.
				byte[] empty = { 0, (byte) height, lamAlif[2], lamAlif[3] };
				Record(out, c, 5, empty);
				Record(out, c, 6, empty);
			}
		}
		Save(name + "_font.Dat", out);
	}

	static int Baseline(Font f, int height) {
		float ascent = f.getLineMetrics("x", FRC).getAscent(), descent = f.getLineMetrics("x", FRC).getDescent();
		// Centres the ascent plus descent of "x" in the cell: with ascent 10, descent 3 and height
		// 25, the baseline is (25 - 13) / 2 + 10 = 16.
		return Math.round((height - ascent - descent) / 2 + ascent);
	}

	/**
	 * Each record has a 10-byte little-endian header (code, map number, 0, map length, 0) followed
	 * by the map.
	 */
	static void Record(ByteArrayOutputStream out, int c, int mapNo, byte[] map) {
		Le16(out, c);
		Le16(out, mapNo);
		Le16(out, 0);
		Le16(out, map.length);
		Le16(out, 0);
		out.write(map, 0, map.length);
	}

	static BufferedImage Image(int width, int height) {
		return new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
	}

	static Graphics2D Pen(BufferedImage img) {
		// Draws in the default white on black, so a sample is the ink amount; antialiasing
		// produces the grey shades that Map stores.
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		return g;
	}

	// A letter fills the cell height; its width is its advance, widened to the left by its ink
	// unless it joins the next letter there
	static byte[] Letter(Font f, String s, int height, int base, boolean joinsLeft) {
		TextLayout layout = new TextLayout(s, f, FRC);
		// The padding of twice the height on each side keeps ink that overhangs the advance inside
		// the image.
		int advance = Math.round(layout.getAdvance()), pad = 2 * height;
		BufferedImage img = Image(advance + 2 * pad, height);
		Graphics2D g = Pen(img);
		layout.draw(g, pad, base);
		int left = pad;
		if (!joinsLeft)
			while (left > 0 && !EmptyColumn(img, left - 1, 0, height))
				left--;
		// Ink to the right of the advance is cut off, and the width is capped at 127, so the width
		// byte stays positive: 92 + 20 - 89 gives 23.
		return Map(img, Math.max(left, pad + advance - 127), pad + advance, 0, height);
	}

	// A mark is cropped to its own ink
	static byte[] Mark(Font f, String s) {
		int size = f.getSize() * 4;
		BufferedImage img = Image(size, size);
		// Draws from the centre of a square four times the point size, so ink above, below or left
		// of the origin is still caught.
		new TextLayout(s, f, FRC).draw(Pen(img), size / 2, size / 2);
		int l = 0, r = size, t = 0, b = size;
		while (l < r && EmptyColumn(img, l, 0, size)) l++;
		while (r > l && EmptyColumn(img, r - 1, 0, size)) r--;
		while (t < b && EmptyRow(img, t, l, r)) t++;
		while (b > t && EmptyRow(img, b - 1, l, r)) b--;
		return Map(img, l, r, t, b);
	}

	// The fallback glyph: an empty box
	static byte[] Box(int size, int height, int base) {
		int w = size / 2 + 3;
		BufferedImage img = Image(w, height);
		Graphics2D g = Pen(img);
		g.setStroke(new BasicStroke(1));
		// The 1-pixel outline stands on the baseline: at size 13, w is 9 and the box covers
		// columns 1 to 7 and the 9 rows from base - 8 to base.
		g.drawRect(1, base - size * 2 / 3, w - 3, size * 2 / 3);
		return Map(img, 0, w, 0, height);
	}

	static int Ink(BufferedImage img, int x, int y) {
		return img.getRaster().getSample(x, y, 0);
	}

	static boolean EmptyColumn(BufferedImage img, int x, int t, int b) {
		for (int y = t; y < b; y++)
			if (Ink(img, x, y) > 15)
				return false;
		return true;
	}

	static boolean EmptyRow(BufferedImage img, int y, int l, int r) {
		for (int x = l; x < r; x++)
			if (Ink(img, x, y) > 15)
				return false;
		return true;
	}

	// Map: width, height, top and bottom ink rows, then the columns right to left:
	// 0xFF n skips n rows, 0xFE ends the column, any other byte is a pixel's shade (0 = full colour)
	static byte[] Map(BufferedImage img, int l, int r, int t, int b) {
		int width = r - l, height = b - t, top = height, bottom = 0;
		ByteArrayOutputStream cols = new ByteArrayOutputStream();
		for (int x = r - 1; x >= l; x--) {
			int y = 0;
			while (y < height) {
				if (Ink(img, x, t + y) > 15) {
					// Ink above 15 makes the shade at most 239, so it can never be read as 0xFE or
					// 0xFF.
					cols.write(Math.min(0xFD, 255 - Ink(img, x, t + y)));
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
					y++;
					continue;
				}
				int n = 0;
				while (y + n < height && Ink(img, x, t + y + n) <= 15)
					n++;
				// A column of 5 rows with ink only in row 2 gives FF 02, the shade, FE; a column
				// whose ink reaches the bottom row ends after its last pixel with no FE.
				if (y + n == height)
					cols.write(0xFE);
				else {
					cols.write(0xFF);
					cols.write(n);
				}
				y += n;
			}
		}
		if (top > bottom)
			top = bottom = height / 2;
		byte[] map = new byte[4 + cols.size()];
		map[0] = (byte) width;
		map[1] = (byte) height;
		map[2] = (byte) top;
		map[3] = (byte) bottom;
		System.arraycopy(cols.toByteArray(), 0, map, 4, cols.size());
		return map;
	}

	// Each surah: ayah count (2 bytes) and 2 unused bytes, then each ayah as UnZipCharMap indexes ended by index 1
	static void WriteSurahs(String prefix, String json, String key) throws IOException {
		// Relies on compact JSON with no spaces; the reluctant group ends at the first "]}". Surah
		// numbers come from match order, starting at 1.
		Pattern surah = Pattern.compile("\"total_verses\":(\\d+),\"verses\":\\[(.*?)\\]\\}");
		Pattern verse = Pattern.compile("\"" + key + "\":\"((?:[^\"\\\\]|\\\\.)*)\"");
		Matcher ms = surah.matcher(json);
		for (int no = 1; ms.find(); no++) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The ayah count comes from total_verses, not from the number of verses matched.
			Le16(out, Integer.parseInt(ms.group(1)));
			Le16(out, 0);
			Matcher mv = verse.matcher(ms.group(2));
			while (mv.find()) {
				String text = Unescape(mv.group(1));
				for (int i = 0; i < text.length(); i++) {
					Integer index = Index.get(Nearest(text.charAt(i)));
					if (index != null)
						out.write(index);
					else
						System.out.println(prefix + no + ": dropped U+" + Integer.toHexString(text.charAt(i)));
				}
				out.write(1);
			}
			// Pads to three digits: Quran001.Dat to Quran114.Dat.
			Save(prefix + (no < 10 ? "00" : no < 100 ? "0" : "") + no + ".Dat", out);
		}
	}

	static int Nearest(int c) {
		// Maps both sets of Arabic-Indic digits to ASCII: 0x6F5 becomes '5'.
		if (c >= 0x6F0 && c <= 0x6F9)
			return '0' + c - 0x6F0;
		if (c >= 0x660 && c <= 0x669)
			return '0' + c - 0x660;
		switch (c) {
		// Folds characters missing from the table into the nearest listed ones, such as alef wasla
		// into plain alef.
		case 0x671: return 0x627;
		case 0x6E1: return 0x652;
		case 0x65E: return 0x64E;
		case 0x6E5: return 0x648;
		case 0x6D7: return 0x6D6;
		case 0x6C2: return 0x6C1;
		case 0x66B: return '.';
		case 0x2009: return ' ';
		case 0x201C: case 0x201D: return '"';
		}
		return c;
	}

	static String Unescape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '\\')
				b.append(c);
			else if (s.charAt(++i) == 'u') {
				b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
				i += 4;
			} else
				b.append(s.charAt(i) == 'n' ? ' ' : s.charAt(i));
		}
		return b.toString();
	}

	/**
	 * Little-endian, so values above 0xFFFF lose their high bits.
	 */
	static void Le16(ByteArrayOutputStream out, int v) {
		out.write(v & 255);
		out.write((v >> 8) & 255);
	}

	static void Save(String name, ByteArrayOutputStream out) throws IOException {
		try (FileOutputStream f = new FileOutputStream(OUT + name)) {
			out.writeTo(f);
		}
	}
}
