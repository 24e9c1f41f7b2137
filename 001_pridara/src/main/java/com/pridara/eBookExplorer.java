/*
 * Lays out and draws joined right-to-left text from bitmap glyph resources on an LCDUI Canvas, one
 * screen page at a time, leaving concrete subclasses to supply sentence data, chapter sizes,
 * header text and status saving. Joining flags are read from CharsInfo.dat into CharsInfo and then
 * copied into each font table by ReadFontFile, so the constructor's load must come before any font
 * load. For each sentence, GetDataAndAnalyze picks a glyph map per character
 * (AnalyzedAndCreateMapList) and wraps those glyphs into lines (CreateLineInfo). DisplayPage,
 * PrevPage and NextPage page through those lines, and DrawCharOnS paints the pixels, shading the
 * chosen colour through HLS conversion. AnalyzedMapList and LineInfoList are shared scratch state
 * that each analysis overwrites, so line indexes only make sense for the sentence analysed last.
 */
package com.pridara;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Ticker;

// Represents the Basic eBook with in Mobile
abstract class eBookExplorer extends Canvas implements CommandListener {

	/**
	 * Named RGB triple with components in 0..255; DisplayPage passes it straight to setColor, and
	 * DrawCharOnS packs it into a 0xRRGGBB int before shading.
	 */
	public class cColorInfo {
		public String Name = null;
		public int R = 0;
		public int G = 0;
		public int B = 0;

		public cColorInfo(String ColorName, int R, int G, int B) {
			this.Name = ColorName;
			this.R = R;
			this.G = G;
			this.B = B;
		}

	}

	/**
	 * DisplayPage replaces the ticker text with GetHeaderString() each time it draws, so the
	 * constructor's initial string only shows until the first page is drawn.
	 */
	Ticker HeadingTicker = new Ticker("eQuranExplorerAr");
	public boolean ToggleFullScreenState = false;

	/**
	 * Font chooser built once in the constructor; SelectFont refreshes its selection and puts it
	 * on screen.
	 */
	private eSelectFont m_eSelectFont;

	/**
	 * Index of the Arabic font size; eSelectFont.OnOK stores the chosen list index here and passes
	 * it to ReadFontFile as FileIndex with Font 0.
	 */
	public int ArFontIndex = 0;
	public int UrFontIndex = 0;
	public int EnFontIndex = 0;

	/**
	 * These indexes point into RGB_Array, which has 20 entries (0..19); after changing one,
	 * SetDisplayColors must be called, because drawing reads the Color* references and not the
	 * indexes.
	 */
	public int ColorIndexText = 0; // Black
	public int ColorIndexEhrab = 2; // Red
	public int ColorIndexPureEhrab = 4; // Blue
	public int ColorIndexBackGround = 1; // White Background
	public int ColorIndexLine = 3; // Lime Color Below Line
	/**
	 * Resolved palette entries, set by SetDisplayColors from the Color index fields above;
	 * DisplayLine and DisplayPage read only these.
	 */
	public cColorInfo ColorText = null;
	public cColorInfo ColorEhrab = null;
	public cColorInfo ColorPureEhrab = null;
	public cColorInfo ColorBackGround = null;
	public cColorInfo ColorLine = null;
	public boolean ShowTranslation = false;
	public boolean ShowArabic = false;
	public int CurTranslation = 0;

	// Book Current Data
	public int CurChapter = 1;
	/**
	 * Index into LineInfoList of the first line on screen, counted within the lines of
	 * CurDisplaySentence as laid out at the current screen width.
	 */
	public int CurDisplayLine = 0;
	public int CurDisplaySentence = 1; // Sentence currently at the top of the display
	/**
	 * DisplayPage sets this pair to the first line it could not fit, so NextPage can make it the
	 * new top; PrevPage also uses the pair as its working result.
	 */
	public int LastDisplayLine = 0;
	public int LastDisplaySentence = 1; // The Last Sentence on Display,
										// calculated while displaying lines

	public eQuranExplorerAr midlet;

	public Display display;

	public Command exit;

	public Command cmdSelectFont;
	public Command cmdToggleFullScreen;

	public int[] SentenceData = null;

	public Vector ArfontMaps; // Holding Current Font Data
	public Vector UrfontMaps; // Holding Font Data
	public Vector EnfontMaps; // Holding Font Data

	/**
	 * Glyph placements of the sentence analysed last, in drawing order; CreateLineInfo also
	 * reverses the runs that belong to left-to-right lines in place.
	 */
	public Vector AnalyzedMapList; // Holding Current Selected Charecter
									// Collection
	public Vector LineInfoList; // Holding Current Line Collection
	/**
	 * Palette of 20 colours; the order matters because the Color index fields refer to positions,
	 * e.g. ColorIndexEhrab 2 selects the third entry, (255, 0, 0).
	 */
	public Vector RGB_Array;

	// Supported Charecters With Their Info
	public int NoOfUniqueChars = 0;
	/**
	 * Holds NoOfUniqueChars entries decoded from CharsInfo.dat; it stays null if that file cannot
	 * be read, and ReadFontFile then finds no flags to copy.
	 */
	public cCharInfo[] CharsInfo = null;

	// Character Representation
	public short Bis[] = { 0x0628, 0x0650, 0x0633, 0x0652, 0x0645, 0x0650,
			0x0020, 0x0627, 0x0644, 0x0644, 0x0651, 0x0670, 0x06C1, 0x0650,
			0x0020, 0x0627, 0x0644, 0x0631, 0x0651, 0x064E, 0x062D, 0x0652,
			0x0645, 0x0670, 0x0646, 0x0650, 0x0020, 0x0627, 0x0644, 0x0631,
			0x0651, 0x064E, 0x062D, 0x0650, 0x06CC, 0x0652, 0x0645, 0x0650,
			0x0A };

	public int[] UnZipCharMap = { 0, 0x0d, // New Line
			0x20, // Space
			0x21, // !
			0x22, // "
			0x27, // '
			0x28, // (
			0x29, // )
			0x2c, // ,
			0x2d, // -
			0x30, // 0
			0x31, // 1
			0x32, // 2
			0x33, // 3
			0x34, // 4
			0x35, 0x36, // 6
			0x37, // 7
			0x2E, // .
			0x2F, // /
			0x38, // 8
			0x39, // 9
			0x3A, // :
			0x3B, // ;
			0x3C, // <
			0x3E, // >
			0x3F, // ?
			0x41, // A
			0x42, // B
			0x43, // C
			0x44, // D
			0x45, // E
			0x46, // F
			0x47, // G
			0x48, // H
			0x49, // I
			0x4A, // J
			0x4B, // K
			0x4C, // L
			0x4D, // M
			0x4E, // N
			0x4F, // O
			0x50, // P
			0x51, // Q
			0x52, // R
			0x53, // S
			0x54, // T
			0x55, // U
			0x56, // V
			0x57, // W
			0x59, // Y
			0x5A, 0x5B, // [
			0x5D, // ]
			0x60, // `
			0x61, // a
			0x62, // b
			0x63, // c
			0x64, // d
			0x65, // e
			0x66, // f
			0x67, // g
			0x68, // h
			0x69, // i
			0x6a, // j
			0x6b, // k
			0x6c, // l
			0x6d, // m
			0x6e, // n
			0x6f, // o
			0x70, // p
			0x71, // q
			0x72, // r
			0x73, // s
			0x74, // t
			0x75, // u
			0x76, // v
			0x77, // w
			0x78, // x
			0x79, // y
			0x7a, 0x7c, // |
			0xac,
			0xad,
			0xc2,
			0xce,
			0xe2,
			0xe3,
			0xee,
			0xfb, 0x101,
			0x12a, 0x603,
			0x60c, // Comma
			0x610, // Sign Above
			0x611, // Sign Above
			0x612, // Sign Above
			0x613, // Sign Above
			0x614, // Sign Above
			0x615, // Sign Above
			0x61f, // ?
			0x621, // Hamza
			0x622, // Alef with Madda
			0x623, // Alef with Hamza Above
			0x624, // Waw with Hamza
			0x625, // Alef with Hamza Below
			0x626, // Yeh with Hamza
			0x627, 0x628, // ب
			0x629, // Tay Marbota
			0x62a, 0x62b, 0x62c, // J
			0x62d, // H
			0x62e, // Kh
			0x62f, 0x630, 0x631, // R
			0x632, 0x633, 0x634, // S = Seen
			0x635, 0x636,
			0x637, 0x638, 0x639, 0x63a, // Gh
			0x640, 0x641, // F
			0x642, 0x643, 0x644, 0x645, 0x646, 0x647, 0x648, // Wao
			0x649, // Alef Maksura
			0x64a, // Y
			0x64b, // AN
			0x64c, // UN
			0x64d, // IN
			0x64e, // A
			0x64f, // U
			0x650, // I
			0x651, // Shadda
			0x652, // Soukoon O
			0x653, // Mad Letter
			0x654, // Hamza Above
			0x655, // Hamza Below
			0x656, // Subscript Alef
			0x657, // Ulta Pesh
			0x659, 0x65b, 0x65c, 0x65d, 0x66a, 0x66d, 0x670, 0x674, 0x679,
			0x67e, 0x686, 0x688, 0x691, 0x698, 0x6a9, 0x6af, 0x6ba, 0x6be,
			0x6c1, 0x6c3, 0x6cc, 0x6d2, 0x6d4, 0x6d6, 0x6d8, 0x6d9, 0x6da,
			0x6db, 0x6dc, 0x6df, 0x6e0, 0x6e2, 0x6e3, 0x6e4, 0x6e6, 0x6e7,
			0x6e8, 0x6ea, 0x6eb, 0x6ec, 0x6ed, 0x2014, 0x2015, 0x2018, 0x2019,
			0x2026, 0x2028, 0xFDFA, 0xE021, 0xE003, 0xE004, 0xE022, 0xE01A,
			0xE01B, 0xE01C, 0xE01E, 0xE01F, 0x604, 0x6e9, 0x2003, 0x200C,
			0xFEFF,
			0xA5A5,
			0x5A5A,
			0xFFFF,
	};

	/**
	 * Creates the book canvas.
	 */
	public eBookExplorer(eQuranExplorerAr midlet, Display display) {

		// The constructor loads no font table itself, so ArfontMaps stays empty until ReadFontFile
		// fills it, and glyph lookups before that return null.
		this.display = display;
		this.midlet = midlet;

		// All three commands use type EXIT with priority 1; commandAction tells them apart by
		// object identity, not by type.
		exit = new Command("Exit", Command.EXIT, 01);

		cmdSelectFont = new Command("Font", Command.EXIT, 01);
		cmdToggleFullScreen = new Command("Full Screen", Command.EXIT, 01);

		// Create a list of available fonts
		ArfontMaps = new Vector();
		UrfontMaps = new Vector();
		EnfontMaps = new Vector();

		AnalyzedMapList = new Vector();
		LineInfoList = new Vector();
		RGB_Array = new Vector();

		// Only the font and exit commands are attached to the canvas here.
		addCommand(cmdSelectFont);
		addCommand(exit);

		// The palette must be filled before SetDisplayColors runs, since that method looks entries
		// up by position.
		RGB_Array.addElement(new cColorInfo("Black", 0, 0, 0));
		RGB_Array.addElement(new cColorInfo("White", 255, 255, 255));
		RGB_Array.addElement(new cColorInfo("Red", 255, 0, 0));
		RGB_Array.addElement(new cColorInfo("Lime", 0, 255, 0));
		RGB_Array.addElement(new cColorInfo("Blue", 0, 0, 255));
		RGB_Array.addElement(new cColorInfo("Maroon", 128, 0, 0));
		RGB_Array.addElement(new cColorInfo("Green", 0, 128, 0));
		RGB_Array.addElement(new cColorInfo("Olive", 128, 128, 0));

		RGB_Array.addElement(new cColorInfo("Navy Blue", 0, 0, 128));
		RGB_Array.addElement(new cColorInfo("Purple", 128, 0, 128));
		RGB_Array.addElement(new cColorInfo("Teal", 0, 128, 128));
		RGB_Array.addElement(new cColorInfo("Gray", 128, 128, 128));

		RGB_Array.addElement(new cColorInfo("Sliver", 192, 192, 192));
		RGB_Array.addElement(new cColorInfo("Yelow", 255, 255, 0));
		RGB_Array.addElement(new cColorInfo("Fuchsia", 255, 0, 255));
		RGB_Array.addElement(new cColorInfo("Aqua", 0, 255, 255));

		RGB_Array.addElement(new cColorInfo("MoneyGreen", 192, 220, 192));
		RGB_Array.addElement(new cColorInfo("SkyBlue", 166, 202, 240));
		RGB_Array.addElement(new cColorInfo("Cream", 255, 251, 240));
		RGB_Array.addElement(new cColorInfo("MedGray",0xA0,0xA0,0xA4));

		SetDisplayColors();

		setCommandListener(this);
		// The canvas is passed as both owner and parent, so OK and Cancel on the form return to
		// this canvas.
		m_eSelectFont = new eSelectFont(this, this);

		// The joining flags have to be in memory before ReadFontFile runs, because it copies them
		// into each CharFontInfo as it is created.
		ReadAllSupportedCharInfoList();

		setTicker(HeadingTicker);
	}

	/**
	 * Draws nothing here; the page is only drawn when DisplayPage is called with a Graphics.
	 */
	protected void paint(Graphics g) {

	}

	/**
	 * elementAt throws ArrayIndexOutOfBoundsException if any Color index field is outside 0..19.
	 */
	public void SetDisplayColors() {

		ColorText = (cColorInfo) RGB_Array.elementAt(ColorIndexText);
		ColorEhrab = (cColorInfo) RGB_Array.elementAt(ColorIndexEhrab);
		ColorPureEhrab = (cColorInfo) RGB_Array.elementAt(ColorIndexPureEhrab);
		ColorBackGround = (cColorInfo) RGB_Array.elementAt(ColorIndexBackGround);
		ColorLine = (cColorInfo) RGB_Array.elementAt(ColorIndexLine);
	}

	// *****Dislay Methods****

	public void NextPage() {

		// Copies the first unfitted position recorded by the last DisplayPage, so it must follow a
		// paint; at the chapter end DisplayPage leaves the pair on the last drawn line, which then
		// becomes the new top.
		CurDisplayLine = LastDisplayLine;
		CurDisplaySentence = LastDisplaySentence;
	}

	/**
	 * Returns the character codes of one sentence; a null return is logged by GetDataAndAnalyze,
	 * whose analysis then throws and prints the stack trace.
	 */
	public abstract int[] GetData(int Chapter, int LineNo);

	public abstract void SaveStatus();

	public abstract String GetHeaderString();

	public void PrevPage() {

		// The first line of sentence 1 is already the start of the chapter, so there is nothing to
		// page back to.
		if (CurDisplaySentence == 1 && CurDisplayLine == 0) {
			return;
		}

		int TotalDisplayHeight = 0;

		int DisplayHeight = getHeight();
		int DisplayWidth = getWidth();

		int Temp1Line = CurDisplayLine;
		int Temp1Chapter = CurChapter;
		int Temp1Sentence = CurDisplaySentence;

		// The current sentence is analysed again because LineInfoList may hold another sentence's
		// lines from the last draw.
		GetDataAndAnalyze(Temp1Chapter, Temp1Sentence, DisplayWidth);

		// Walk backwards until one screen height of lines is collected
		while (true) {
			if (TotalDisplayHeight >= DisplayHeight)
				break;

			// The height added in each pass belongs to the line read before the index steps back;
			// when the step crosses into the previous sentence, that sentence's last line is
			// counted instead.
			cLineInfo cTempLine_Info = (cLineInfo) LineInfoList.elementAt(Temp1Line);

			Temp1Line--;
			if (Temp1Line < 0) {
				Temp1Sentence--;
				// Stops at the chapter start; the last fitting position recorded so far becomes
				// the top.
				if (Temp1Sentence < 1)
					break;
				GetDataAndAnalyze(Temp1Chapter, Temp1Sentence, DisplayWidth);

				// After re-analysis LineInfoList holds the earlier sentence's lines, so the walk
				// continues from its last line.
				Temp1Line = LineInfoList.size() - 1;
				cTempLine_Info = (cLineInfo) LineInfoList.elementAt(Temp1Line);
			}

			TotalDisplayHeight += (cTempLine_Info.Height + 1);

			// The position is only recorded while the running total still fits, so the loop's
			// final overshooting step never becomes the new top.
			if (TotalDisplayHeight <= DisplayHeight) {
				LastDisplayLine = Temp1Line;
				LastDisplaySentence = Temp1Sentence;
			}

		}

		CurDisplayLine = LastDisplayLine;
		CurDisplaySentence = LastDisplaySentence;

	}

	/**
	 * Draws lines from the current top position downwards, each preceded by a one-pixel separator,
	 * until the next line would reach the bottom edge or the chapter's last sentence is used up.
	 */
	public void DisplayPage(Graphics g) {
		int TotalDisplayHeight = 0;

		int DisplayHeight = getHeight();
		int DisplayWidth = getWidth();

		int Temp1Line = CurDisplayLine;
		int Temp1Chapter = CurChapter;
		int Temp1Sentence = CurDisplaySentence;

		// Fills AnalyzedMapList and LineInfoList for the top sentence; CurDisplayLine must be a
		// valid index into these freshly built lines.
		GetDataAndAnalyze(Temp1Chapter, Temp1Sentence, DisplayWidth);

		HeadingTicker.setString(GetHeaderString());

		while (true) {
			if (TotalDisplayHeight > DisplayHeight)
				break;

			cLineInfo cTempLine_Info = (cLineInfo) LineInfoList.elementAt(Temp1Line);
			// A line is only drawn if it ends above the bottom edge; a line taller than the whole
			// screen leaves the page empty.
			if ((TotalDisplayHeight + cTempLine_Info.Height) >= DisplayHeight)
				break;

			// Separator line above each text line
			g.setColor(ColorLine.R, ColorLine.G, ColorLine.B);
			g.drawLine(0, TotalDisplayHeight, DisplayWidth, TotalDisplayHeight);
			TotalDisplayHeight++;

			try {
				// The y value subtracts minY so the line's highest pixel lands just under the
				// separator. The x value is the right edge of the centred text, because glyphs are
				// drawn leftwards from it: with a width of 240 and a line width of 200 it is 240 -
				// 20 = 220.
				DisplayLine(g, cTempLine_Info, TotalDisplayHeight
						- cTempLine_Info.minY + 1, DisplayWidth
						- ((DisplayWidth - cTempLine_Info.Width) / 2)); // Centered

			} catch (Exception e) {
				// A failure while drawing one line is printed and the page goes on with the next
				// line.
				e.printStackTrace();
			}

			TotalDisplayHeight += cTempLine_Info.Height;

			Temp1Line++;
			// When the sentence's lines run out, the next sentence is analysed and drawing
			// continues with its first line.
			if (Temp1Line >= LineInfoList.size()) {
				Temp1Line = 0;
				Temp1Sentence++;
				if (Temp1Sentence > MaxSentencesInChapter(CurChapter))
					break;
				GetDataAndAnalyze(Temp1Chapter, Temp1Sentence, DisplayWidth);
			}
			// Updated after every drawn line, so the pair ends up on the first line that was not
			// drawn.
			LastDisplayLine = Temp1Line;
			LastDisplaySentence = Temp1Sentence;

		}

	}

	public abstract int MaxSentencesInChapter(int ChapterNo);

	/**
	 * An EndIndex of 0 tells both helpers to use the whole sentence; the lines are wrapped to
	 * DisplayWidth.
	 */
	public void GetDataAndAnalyze(int Temp1Chapter, int Temp1Sentence,
			int DisplayWidth) {
		int[] Data = GetData(Temp1Chapter, Temp1Sentence);
		if (Data == null) {
			System.out.println("null return from GetData");
		}
		try {
			// For a null Data, AnalyzedMapList is emptied before the exception, while LineInfoList
			// keeps the previous sentence's lines because CreateLineInfo is not reached.
			AnalyzedAndCreateMapList(Data, 0, 0);
			CreateLineInfo(0, 0, DisplayWidth);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws glyphs Start to End-1 of one line, moving right to left from the given right edge,
	 * since DrawCharOnS draws at column minus DrawX.
	 */
	public void DisplayLine(Graphics g1, cLineInfo cTempLine_Info, int StartDrawinHeight_Y, int StartDrawingWidth_X_Pos) {

		int DrX = 0;
		int DrY = StartDrawinHeight_Y;

		int MapHeight = 0, MapWidth = 0;
		int i = 0;
		boolean BeOnlyadd = false;
		cColorInfo EhrabColor = ColorText;
		boolean ShowBackGroundLine = false;
		int AlineStartOffSet = 0;
		int AlineEndOffSet = 0;
		for (i = cTempLine_Info.Start; i < cTempLine_Info.End; i++) {
			cCharMapInfo CharMap = (cCharMapInfo) AnalyzedMapList.elementAt(i);

			// The offsets are only used by DrawCharOnS when ShowBackGroundLine is true, which this
			// method never passes.
			AlineEndOffSet = AlineStartOffSet + CharMap.Map[1]; // Map1 = Mapheight
			// Pure diacritics get ColorPureEhrab, other diacritics ColorEhrab, and base glyphs
			// ColorText.
			if (CharMap.IsEhrab == true) {

				if (CharMap.IsPureEhrab == true) {
					EhrabColor = ColorPureEhrab;
				} else {
					EhrabColor = ColorEhrab;
				}
			} else {
				EhrabColor = ColorText;
			}

			// Passing false for the measuring flag makes DrawCharOnS draw. XOffSet is subtracted
			// so a positive value moves the glyph right, back over the base glyph drawn before it.
			DrawCharOnS(g1, CharMap.Map, -CharMap.XOffSet + DrX, CharMap.YOffSet
					+ DrY, StartDrawingWidth_X_Pos, MapWidth, MapHeight,
					BeOnlyadd, CharMap.IsEhrab, EhrabColor, ShowBackGroundLine,
					AlineStartOffSet, AlineEndOffSet);

			// Only glyphs that are not pure diacritics advance the pen, so pure diacritics overlay
			// the previous glyph instead of taking up width.
			if (CharMap.IsPureEhrab == false) {
				DrX += CharMap.Map[0];
			}

		}

	}

	/**
	 * Splits AnalyzedMapList into cLineInfo ranges no wider than LineMaxWidth, breaking at spaces,
	 * at diacritics that are not pure, and at line-break or direction markers. It also sets the
	 * vertical offsets of diacritics, measures each line's height, trims leading spaces and
	 * reverses left-to-right runs for drawing.
	 */
	public void CreateLineInfo(int StartIndex, int EndIndex, int LineMaxWidth) {
		cLineInfo TempLine_Info = null;
		cLineInfo m_TempLine_Info = null;
		int i = 0, J = 0;
		int K = 0;
		boolean IsCurrentDirectioLeftToRight = false;

		LineInfoList.removeAllElements();
		int CurCharSpaceAfter = 1;
		int CurCharHeightAbove = 0;
		int CurCharHeightBelow = 0;
		int LineHeight = 0;

		int LineWidth = 0;
		int MinStartYforThisLine = 0;
		int MaxStartYforThisLine = 0;

		// An EndIndex of 0, or one past the list size, means up to the end of the list.
		if (EndIndex > AnalyzedMapList.size() || EndIndex == 0) {
			EndIndex = AnalyzedMapList.size();
		}

		TempLine_Info = new cLineInfo();
		TempLine_Info.Start = StartIndex;
		TempLine_Info.End = StartIndex;

		// The height of the first space sets the line height
		for (i = StartIndex; i < EndIndex; i++) {
			cCharMapInfo TempCharMapInfo = (cCharMapInfo) AnalyzedMapList.elementAt(i);
			if (! (TempCharMapInfo.CharCode == 0x0a
					|| TempCharMapInfo.CharCode == 0x09 || TempCharMapInfo.CharCode == 0x08)) {

				// Without any space glyph, LineHeight stays 0 and every offset that depends on it
				// is computed from 0.
				if (TempCharMapInfo.CharCode == 0x20) {
					LineHeight = TempCharMapInfo.Map[1];
					MinStartYforThisLine = LineHeight;
					MaxStartYforThisLine = 0;
					TempLine_Info.minY = MinStartYforThisLine;
					TempLine_Info.maxY = MaxStartYforThisLine;
					break;
				}
			}
		}

		for (i = StartIndex; i < EndIndex; i++) {
			cCharMapInfo TempCharMapInfo = (cCharMapInfo) AnalyzedMapList.elementAt(i);
			MinStartYforThisLine = 0;
			// Each space, and each diacritic that is not pure, becomes the latest break point. End
			// is set to its index and Width to the line width before that character is added.
			if (TempCharMapInfo.CharCode == 0x20) {
				TempLine_Info.Width = LineWidth;
				TempLine_Info.End = i;
			}

			if (TempCharMapInfo.IsEhrab == true
					&& TempCharMapInfo.IsPureEhrab == false) {
				TempLine_Info.Width = LineWidth;
				TempLine_Info.End = i;
			}

			// Line breaks and direction markers end the current line
			if (TempCharMapInfo.CharCode == 0x0a
					|| TempCharMapInfo.CharCode == 0x09
					|| TempCharMapInfo.CharCode == 0x08) {
				if (TempCharMapInfo.CharCode == 0x08) {
					// Once a 0x08 marker is seen, the left-to-right flag stays true for every
					// later line in this call; no other code clears it.
					IsCurrentDirectioLeftToRight = true;
					if (i == StartIndex) {
						// Direction marker at the start of the line
						TempLine_Info.IsCurrentDirectioLeftToRight = IsCurrentDirectioLeftToRight;
					}
				}
				// A marker at the very start of a line is dropped by moving Start past it, and no
				// empty line is recorded.
				if (i == StartIndex) {
					// New Line = as First char
					TempLine_Info.Start = (i + 1);

				} else {

					TempLine_Info.Width = LineWidth;
					TempLine_Info.End = i;
					TempLine_Info.Height = LineHeight;

					// The marker at index i is left out of both lines: this one ends before it and
					// the next one starts after it.
					LineInfoList.addElement(TempLine_Info);

					// Start a New Line

					TempLine_Info = new cLineInfo();
					TempLine_Info.IsCurrentDirectioLeftToRight = IsCurrentDirectioLeftToRight;
					TempLine_Info.Start = (i + 1);
					TempLine_Info.End = (i + 1);
					TempLine_Info.minY = LineHeight;
					TempLine_Info.maxY = MaxStartYforThisLine;
					LineWidth = 0;
				}
				// Markers add no width; when the last character is a marker, the line-closing
				// check below is skipped, so no empty trailing line is added.
				continue;
			}

			if (TempCharMapInfo.IsPureEhrab == false) {
				CurCharSpaceAfter = TempCharMapInfo.Map[0];
				LineWidth += TempCharMapInfo.Map[0];

				if (TempCharMapInfo.IsEhrab == true) {
					// Diacritics that are not pure are centred vertically; for example, with a
					// LineHeight of 30 and a glyph height of 10 the offset is 10.
					TempCharMapInfo.YOffSet = (LineHeight - TempCharMapInfo.Map[1]) / 2;
				}

				// The base glyph's above and below extents are kept so that the diacritics after
				// it can be stacked outward from them.
				CurCharHeightAbove = TempCharMapInfo.Map[2];
				CurCharHeightBelow = TempCharMapInfo.Map[3];

			} else {
				// Computed from the previous base glyph's width and this glyph's Map[1];
				// DisplayLine uses it to shift the mark back over that base glyph.
				TempCharMapInfo.XOffSet = (CurCharSpaceAfter + TempCharMapInfo.Map[1]) / 2;

				// Stack the diacritic below or above the previous glyph
				if (TempCharMapInfo.IsLowerEhrab == true) {
					// Example with a LineHeight of 30 and a mark of height 6 on a base with no
					// below extent: the start is (30 + 6) / 2 = 18, the mark sits at 19, and the
					// next lower mark starts from 25.
					if (CurCharHeightBelow == 0) {
						CurCharHeightBelow = (LineHeight + TempCharMapInfo.Map[1]) / 2;
					}
					TempCharMapInfo.YOffSet = CurCharHeightBelow + 1;
					CurCharHeightBelow = TempCharMapInfo.YOffSet
							+ TempCharMapInfo.Map[1];
				} else {
					// Example with a LineHeight of 30 and no above extent: a mark of height 6 gets
					// (30 - 6) / 2 - 6 - 1 = 5, and a second mark of height 4 above it gets 5 - 4
					// - 1 = 0.
					if (CurCharHeightAbove == 0) {
						CurCharHeightAbove = (LineHeight - TempCharMapInfo.Map[1]) / 2;
					}
					TempCharMapInfo.YOffSet = CurCharHeightAbove
							- TempCharMapInfo.Map[1] - 1;
					CurCharHeightAbove = TempCharMapInfo.YOffSet;
				}
			}
			if (TempCharMapInfo.IsEhrab == true) {
				if (TempCharMapInfo.YOffSet < TempLine_Info.minY)
					TempLine_Info.minY = TempCharMapInfo.YOffSet;
			} else {

				if (TempCharMapInfo.CharCode == 0x20) {

				} else {
					if (TempCharMapInfo.Map[2] < TempLine_Info.minY)
						TempLine_Info.minY = TempCharMapInfo.Map[2];
				}

			}

			// On overflow, scanning goes back to the last break point, and the next line starts
			// just after it. If no break point has been seen since the line began, End still
			// equals Start, so an empty line is recorded and scanning resumes one character later.
			if (LineWidth > LineMaxWidth) {
				
				i = TempLine_Info.End;
				TempLine_Info.Height = LineHeight;
				LineInfoList.addElement(TempLine_Info);
				TempLine_Info = new cLineInfo();
				TempLine_Info.IsCurrentDirectioLeftToRight = IsCurrentDirectioLeftToRight;
				TempLine_Info.Start = i + 1;
				TempLine_Info.End = i + 1;
				TempLine_Info.minY = LineHeight;
				TempLine_Info.maxY = MaxStartYforThisLine;

				LineWidth = 0;
			} else {
				 
				// When the end of the list is reached without overflow, End is i+1, so the last
				// character is included in the line.
				if (i >= EndIndex - 1) {
					TempLine_Info.Width = LineWidth;
					TempLine_Info.End = i+1;
					TempLine_Info.Height = LineHeight;

					LineInfoList.addElement(TempLine_Info);

					break;
				}
			}
		}
		// Compute the actual height of each line
		for (i = 0; i < LineInfoList.size(); i++) {
			// minY starts at the space height and is lowered by diacritic offsets and base Map[2]
			// values. maxY is the lowest bottom among lower diacritics and base Map[3] values;
			// upper diacritics never raise it.
			TempLine_Info = (cLineInfo) LineInfoList.elementAt(i);
			TempLine_Info.maxY = 0;
			TempLine_Info.minY = TempLine_Info.Height;

			for (J = TempLine_Info.Start; J < TempLine_Info.End; J++) {
				cCharMapInfo TempCharMapInfo = (cCharMapInfo) AnalyzedMapList.elementAt(J);
				if (TempCharMapInfo.CharCode == 0x0a
						|| TempCharMapInfo.CharCode == 0x09
						|| TempCharMapInfo.CharCode == 0x08) {
					continue;
				}

				if (TempCharMapInfo.IsEhrab) {
					if (TempCharMapInfo.YOffSet < TempLine_Info.minY)
						TempLine_Info.minY = TempCharMapInfo.YOffSet;
				} else {
					if (TempCharMapInfo.CharCode == 0x20) {

					} else {
						if (TempCharMapInfo.Map[2] < TempLine_Info.minY)
						{
							TempLine_Info.minY = TempCharMapInfo.Map[2];
						}
					}
				}

				if (TempCharMapInfo.IsEhrab) {
					if (TempCharMapInfo.IsLowerEhrab) {
						if ((TempCharMapInfo.YOffSet + TempCharMapInfo.Map[1]) > TempLine_Info.maxY) {
							TempLine_Info.maxY = (TempCharMapInfo.YOffSet + TempCharMapInfo.Map[1]);
						}
					}
				} else {
					if (TempCharMapInfo.CharCode == 0x20) {

					} else {
						if (TempCharMapInfo.Map[3] > TempLine_Info.maxY) {
							TempLine_Info.maxY = TempCharMapInfo.Map[3];
						}
					}
				}

			}
			// For example, a minY of -4 and a maxY of 26 give a Height of 30 before the spacing is
			// added.
			TempLine_Info.Height = TempLine_Info.maxY - TempLine_Info.minY;
		}
		// LETs Remove Intial Spaces In the Line
		for (i = 0; i < LineInfoList.size(); i++) {
			TempLine_Info = (cLineInfo) LineInfoList.elementAt(i);
			for (J = TempLine_Info.Start; J <= TempLine_Info.End; J++) {
				cCharMapInfo TempCharMapInfo = (cCharMapInfo) AnalyzedMapList.elementAt(J);

				if ((TempCharMapInfo.CharCode == 0x0a
						|| TempCharMapInfo.CharCode == 0x09 || TempCharMapInfo.CharCode == 0x08)) {

					continue;
				}
				if (TempCharMapInfo.CharCode == 0x20) {
					// The J < End guard stops Start from passing End on a line made only of
					// spaces.
					if (J < TempLine_Info.End)
						TempLine_Info.Start++;
				} else {
					break;
				}
			}
		}

		// Add line spacing and reverse the characters of left-to-right lines
		for (i = 0; i < LineInfoList.size(); i++) {
			TempLine_Info = (cLineInfo) LineInfoList.elementAt(i);

			TempLine_Info.Height += 3; // Use for more space between Two Line

			// DisplayLine always draws leftwards from the right edge, so left-to-right lines are
			// reversed here to come out in reading order.
			if (TempLine_Info.IsCurrentDirectioLeftToRight) {
				for (K = TempLine_Info.Start; K < TempLine_Info.Start
						+ (((TempLine_Info.End - TempLine_Info.Start) + 1) / 2); K++) {
					m_TempLine_Info = (cLineInfo) LineInfoList.elementAt(i);
					int k1 = 0;
					// Since m_TempLine_Info is the same line, k1 works out to End - 1 - (K -
					// Start). For Start 10 and End 14 this swaps 10 with 13 and 11 with 12; for
					// End 13 the middle element swaps with itself.
					k1 = TempLine_Info.End - m_TempLine_Info.Start + TempLine_Info.Start;
					k1--;
					k1 -= (K - TempLine_Info.Start);
					// we have to reverse the array upto Half and need to
					// display
					cCharMapInfo TempCharMap = (cCharMapInfo) AnalyzedMapList.elementAt(K);
					cCharMapInfo TempCharMap1 = (cCharMapInfo) AnalyzedMapList.elementAt(k1);
					AnalyzedMapList.setElementAt(TempCharMap1, K);
					AnalyzedMapList.setElementAt(TempCharMap, k1);
				}
			}

		}
	}

	/**
	 * One wrapped line: glyph indexes Start (included) to End (excluded) in AnalyzedMapList, its
	 * width in pixels, its final height including 3 spacing pixels, and minY, which DisplayPage
	 * uses to align the top.
	 */
	public class cLineInfo {
		public int Start = 0;
		public int End = 0;
		public int Width = 0;
		public int Height = 0;

		public int minY = 0;
		public int maxY = 0;
		public boolean IsCurrentDirectioLeftToRight = false;
	}

	/**
	 * Builds one cCharMapInfo per character found, choosing the glyph map from whether the
	 * character joins to the previous base character and to the next one. Lookups start in
	 * ArfontMaps; a 0x09 marker switches to UrfontMaps and a 0x08 marker to EnfontMaps for the
	 * rest of the array. Characters not found are logged and skipped.
	 */
	public void AnalyzedAndCreateMapList(int[] CharArray, int StartIndex,
			int EndIndex) {
		int i = 0, j = 0;
		CharFontInfo CurCharFontInfo;
		CharFontInfo PerCharFontInfo = null;
		CharFontInfo PerPerCharFontInfo = null;
		AnalyzedMapList.removeAllElements();
		CharFontInfo NextCharFontInfo = null;
		boolean NextChar = false;

		Vector CurfontMaps;
		j = 0;
		CurfontMaps = ArfontMaps;
		cCharMapInfo CurCharMapInfo = null;

		if (EndIndex > CharArray.length || EndIndex == 0) {
			EndIndex = CharArray.length;
		}

		for (i = StartIndex; i < EndIndex; i++) {

			CurCharFontInfo = GetCharFontInfo(CharArray[i], CurfontMaps);
			if (CurCharFontInfo == null) {
				System.out.println("CurCharFontInfo == null");
			} else {

				if (CurCharFontInfo.CharCode == 0x9) {
					CurfontMaps = UrfontMaps;
				}
				if (CurCharFontInfo.CharCode == 0x8) {
					CurfontMaps = EnfontMaps;

				}
				boolean PrevChar = false;
				PrevChar = true;
				// Joining to the previous character needs a previous base character that is not
				// standalone and can join to the next, while the current one must be neither
				// standalone nor a diacritic.
				if (i == StartIndex) {
					PrevChar = false;
				} else if (PerCharFontInfo == null) {
					PrevChar = false;
				} else if (CurCharFontInfo.IsStandAlone == true) {
					PrevChar = false;
				} else if (CurCharFontInfo.IsEhrab == true) {
					PrevChar = false;
				} else if (PerCharFontInfo.IsStandAlone == true) {
					PrevChar = false;
				} else if (PerCharFontInfo.CanJoinToNext == false) {
					PrevChar = false;
				}

				NextChar = true;
				if (i >= (EndIndex - 1)) {
					NextChar = false;
				} else if (CurCharFontInfo.IsStandAlone == true) {
					NextChar = false;
				} else if (CurCharFontInfo.IsEhrab == true) {
					NextChar = false;
				} else if (CurCharFontInfo.CanJoinToNext == false) {
					NextChar = false;
				} else {
					// Skip diacritics to find the next base character
					for (j = (i + 1); j < EndIndex; j++) {
						NextCharFontInfo = GetCharFontInfo(CharArray[j], CurfontMaps);
						if (NextCharFontInfo.IsPureEhrab == false) {
							if (NextCharFontInfo.CanJoinToPrev == false) {
								NextChar = false;
							}
							break;
						} else {
							if (j == (EndIndex - 1)) {
								NextChar = false;
							}
						}

					}
				}
				CurCharMapInfo = new cCharMapInfo();

				CurCharMapInfo.CharCode = CurCharFontInfo.CharCode;
				CurCharMapInfo.IsPureEhrab = CurCharFontInfo.IsPureEhrab;
				CurCharMapInfo.IsEhrab = CurCharFontInfo.IsEhrab;
				CurCharMapInfo.IsEhrab2 = CurCharFontInfo.IsEhrab2;
				CurCharMapInfo.IsLowerEhrab = CurCharFontInfo.IsLowerEhrab;

				// Code 0x644 followed by a joining IsTypeOfAlif character takes
				// MapLamAlifWithRight when joined to the previous character and MapLamAlif
				// otherwise. NextCharFontInfo is only valid here because NextChar being true means
				// the look-ahead ran.
				if (CurCharFontInfo.IsTypeOfAlif == true
						|| CurCharFontInfo.CharCode == 0x644) {
					if (CurCharFontInfo.CharCode == 0x644 && NextChar == true
							&& NextCharFontInfo.IsTypeOfAlif == true
							&& NextCharFontInfo.CharCode != 0x644) {
						if (CurCharFontInfo.CharCode == 0x644) {
							if (PrevChar == true) {
								CurCharMapInfo.Map = CurCharFontInfo.MapLamAlifWithRight;

							} else {
								CurCharMapInfo.Map = CurCharFontInfo.MapLamAlif;
							}
						}

					} else if (CurCharFontInfo.CharCode != 0x644
							&& PerCharFontInfo != null
							&& PerCharFontInfo.CharCode == 0x644) {
						boolean NoLamBefore = true;

						if (PerPerCharFontInfo != null) {
							if (PerPerCharFontInfo.IsStandAlone == true
									|| PerPerCharFontInfo.CanJoinToNext == true) {
								NoLamBefore = false;
							}
						} else {
							NoLamBefore = false;
						}

						if (NoLamBefore == true) {
							CurCharMapInfo.Map = CurCharFontInfo.MapLamAlifWithRight;
						} else {
							CurCharMapInfo.Map = CurCharFontInfo.MapLamAlif;
						}

					} else {
						if (NextChar == true) {
							if (PrevChar == true) {

								CurCharMapInfo.Map = CurCharFontInfo.MapLeftRight;
							} else {

								CurCharMapInfo.Map = CurCharFontInfo.MapLeft;
							}

						} else {
							if (PrevChar == true) {

								CurCharMapInfo.Map = CurCharFontInfo.MapRight;
							} else {

								CurCharMapInfo.Map = CurCharFontInfo.MapAlone;
							}
						}
					}

				} else {

					// Map choice from (joins next, joins previous): both gives MapLeftRight, next
					// only gives MapLeft, previous only gives MapRight, neither gives MapAlone.
					if (NextChar == true) {
						if (PrevChar == true) {

							CurCharMapInfo.Map = CurCharFontInfo.MapLeftRight;
						} else {

							CurCharMapInfo.Map = CurCharFontInfo.MapLeft;
						}

					} else {
						if (PrevChar == true) {

							CurCharMapInfo.Map = CurCharFontInfo.MapRight;
						} else {

							CurCharMapInfo.Map = CurCharFontInfo.MapAlone;
						}
					}

				}

				// Pure diacritics do not shift the history, so a mark between two letters does not
				// break their join.
				if (CurCharFontInfo.IsPureEhrab == false) {
					PerPerCharFontInfo = PerCharFontInfo;
					PerCharFontInfo = CurCharFontInfo;
				}
				AnalyzedMapList.addElement(CurCharMapInfo);

			}

		}
		
		// Move pure diacritics in front of a preceding non-pure diacritic
		for (i=AnalyzedMapList.size()-1;i>0;i--)
		{
			
			// Walking from the end means a pure mark that has just been swapped is compared again
			// at the next index down, so it moves left past a whole run of diacritics that are not
			// pure.
			cCharMapInfo CurMapInfo = (cCharMapInfo)AnalyzedMapList.elementAt(i);
			cCharMapInfo PrevMapInfo = (cCharMapInfo)AnalyzedMapList.elementAt(i-1);
			if(CurMapInfo.IsPureEhrab==true && PrevMapInfo.IsEhrab==true && PrevMapInfo.IsPureEhrab==false) {
				AnalyzedMapList.setElementAt(CurMapInfo, i-1);
				AnalyzedMapList.setElementAt(PrevMapInfo, i);
			}
		}
	}

	/**
	 * One glyph placement: the chosen map (width, height, above and below extents, then pixel
	 * data) plus the X and Y offsets that CreateLineInfo fills in.
	 */
	public class cCharMapInfo {
		public int CharCode = 0;
		public int XOffSet = 0;
		public int YOffSet = 0;

		public boolean IsPureEhrab = false;
		public boolean IsEhrab = false;
		public boolean IsEhrab2 = false;
		public boolean IsLowerEhrab = false;

		public byte[] Map = null;
	}

	public class cCharInfo { // Shaping flags of one supported character

		public int CharCode = 0;
		public boolean IsStandAlone = true;
		public boolean IsPureEhrab = false;
		public boolean CanJoinToNext = false;
		public boolean CanJoinToPrev = false;
		public boolean IsTypeOfAlif = false;
		public boolean IsEhrab = false;
		public boolean IsEhrab2 = false;
		public boolean IsLowerEhrab = false;

	}

	/**
	 * Glyph data for one character code: up to six maps, indexed 1 to 6 by ReadFontFile, with
	 * their byte lengths and the joining flags copied from CharsInfo.
	 */
	public class CharFontInfo {
		public int CharCode;
		public int CharMapNo;

		public int bufCountRight;
		public int bufCountLeft;
		public int bufCountAlone;
		public int bufCountLeftRight;
		public int bufCountLamAlif;
		public int bufCountLamAlifWithRight;

		public byte[] MapRight = null;
		public byte[] MapLeft = null;
		public byte[] MapAlone = null;
		public byte[] MapLeftRight = null;
		public byte[] MapLamAlif = null;
		public byte[] MapLamAlifWithRight = null;

		public boolean IsStandAlone = true;
		public boolean IsPureEhrab = false;
		public boolean CanJoinToNext = false;
		public boolean CanJoinToPrev = false;
		public boolean IsTypeOfAlif = false;
		public boolean IsEhrab = false;
		public boolean IsEhrab2 = false;
		public boolean IsLowerEhrab = false;

	}

	// Reads until Data is full or the stream ends, as one read may return fewer bytes
	public int ReadFully(InputStream stream, byte[] Data) throws IOException {
		int Read = 0, Count;
		// Stops early when read returns 0 or -1, and returns the count so callers can detect a
		// short read.
		while (Read < Data.length && (Count = stream.read(Data, Read, Data.length - Read)) > 0)
			Read += Count;
		return Read;
	}

	/**
	 * Reads CharsInfo.dat: a two-byte little-endian count and two skipped bytes, then nine bytes
	 * per character.
	 */
	public void ReadAllSupportedCharInfoList() {
		int CByte;
		System.out.println("ReadFromFile");
		InputStream is = null;
		try {

			is = getClass().getResourceAsStream("/CharsInfo.dat");
			// When the resource is missing, the next read throws a NullPointerException, which the
			// catch prints; CharsInfo then stays null and NoOfUniqueChars stays 0.
			if (is == null) {
				System.out.println("Could not Open file CharsInfo.dat Stream = null");
			}
			CByte = is.read();
			if (CByte != -1) {
				NoOfUniqueChars = CByte;
				CByte = is.read();
				// Little-endian count: bytes 0x2C and 0x01 give 44 + 256 = 300 characters and a
				// buffer of 2700 bytes.
				NoOfUniqueChars += (CByte * 256);
				CByte = is.read(); // Unused
				CByte = is.read();
				System.out.println("NoOfUniqueChars " + NoOfUniqueChars);
				byte[] SpecialChars = new byte[9 * NoOfUniqueChars];
				// 2 Bytes CharCode
				// 1Byte Standalone
				// 1Byte Pure EHrab
				// 1Byte can joing nect
				// 1Byte can join Prev
				// 1Byte is TypeofAlif
				// 1Byte Is Ehrab
				// 1Byte Is Ehrab2
				// IsLowerEhrab is not in File
				ReadFully(is, SpecialChars);
				CharsInfo = new cCharInfo[NoOfUniqueChars];
				for (int i = 0; i < NoOfUniqueChars; i++) {
					CharsInfo[i] = new cCharInfo();
					// The masks with 0xFF stop Java's signed bytes from making codes above 127 in
					// either byte negative.
					CharsInfo[i].CharCode = (SpecialChars[i * 9] & 0xFF) + 256
							* (SpecialChars[(i * 9) + 1] & 0xFF);
					// A flag is true only when its byte is exactly 1; any other value counts as
					// false.
					CharsInfo[i].IsStandAlone = ((SpecialChars[(i * 9) + 2] == 1) ? true : false);
					CharsInfo[i].IsPureEhrab = ((SpecialChars[(i * 9) + 3] == 1) ? true : false);
					CharsInfo[i].CanJoinToNext = ((SpecialChars[(i * 9) + 4] == 1) ? true : false);
					CharsInfo[i].CanJoinToPrev = ((SpecialChars[(i * 9) + 5] == 1) ? true : false);
					CharsInfo[i].IsTypeOfAlif = ((SpecialChars[(i * 9) + 6] == 1) ? true : false);
					CharsInfo[i].IsEhrab = ((SpecialChars[(i * 9) + 7] == 1) ? true : false);
					CharsInfo[i].IsEhrab2 = ((SpecialChars[(i * 9) + 8] == 1) ? true : false);
					CharsInfo[i].IsLowerEhrab = IsLowerEhrab(CharsInfo[i].CharCode);

				}
			}
			is.close();
			System.out.println("Reading Done");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills CurfontMaps from a glyph resource: Font 0, Font 2 or any other value chooses the
	 * family, and FileIndex chooses the resource inside it, with a fallback for unlisted indexes.
	 * For Font 0, FileIndex 0 reaches the default branch, so the six eSelectFont choices map to
	 * the six Font 0 resources in list order.
	 */
	public void ReadFontFile(int FileIndex, Vector CurfontMaps, int Font) {
		CharFontInfo TT = null;
		InputStream is = null;
		int CByte = 0;
		int i = 0;
		int CurCharCode;
		int MapNo;
		int MapSize;
		String sFName = "";
		System.out.println("ReadFromFile");

		switch (Font) {
		case 0:
			switch (FileIndex) {
			case 1:
				sFName = "/me_Quran16_55_font.Dat";
				break;
			case 2:
				sFName = "/me_Quran19_63_font.Dat";
				break;
			case 3:
				sFName = "/me_Quran22_73_font.Dat";
				break;
			case 4:
				sFName = "/me_Quran25_80_font.Dat";
				break;
			case 5:
				sFName = "/me_quran_81_font.Dat";
				break;
			default:
				sFName = "/me_Quran13_46_font.Dat";
			}
			break;
		case 2:
			switch (FileIndex) {
			case 0:
				sFName = "/Arial10_25_font.Dat";
				break;
			case 1:
				sFName = "/Arial13_28_font.Dat";
				break;
			case 2:
				sFName = "/Arial16_33_font.Dat";
				break;
			case 3:
				sFName = "/Arial19_37_font.Dat";
				break;
			case 4:
				sFName = "/Arial22_42_font.Dat";
				break;
			case 5:
				sFName = "/Arial25_47_font.Dat";
				break;
			case 6:
				sFName = "/Arial28_51_font.Dat";
				break;
			case 7:
				sFName = "/Arial32_57_font.Dat";
				break;
			default:
				sFName = "/me_quran_81_font.Dat";
			}

			break;
		default:
			switch (FileIndex) {
			case 0:
				sFName = "/Arabic_Typesetting15_31_font.Dat";
				break;
			case 1:
				sFName = "/Arabic_Typesetting18_36_font.Dat";
				break;
			case 2:
				sFName = "/Arabic_Typesetting20_39_font.Dat";
				break;
			case 3:
				sFName = "/Arabic_Typesetting22_42_font.Dat";
				break;
			case 4:
				sFName = "/Arabic_Typesetting25_47_font.Dat";
				break;
			case 5:
				sFName = "/Arabic_Typesetting28_50_font.Dat";
				break;
			default:
				sFName = "/me_quran_81_font.Dat";
			}
			break;
		}
		// The table is cleared first, so a failed read leaves it empty or partly filled.
		CurfontMaps.removeAllElements();

		try {
			is = getClass().getResourceAsStream(sFName);
			// With a null stream the following read throws; the catch only prints "Error" and the
			// table stays empty.
			if (is == null) {
				System.out.println("Could not Open me_quran_81_font Input Stream = null");
			}

			// Each record: char code, map number, map size, then the map bytes
			if ((CByte = is.read()) != -1) {

				
				do {
					CurCharCode = 0;
					TT = null;
					i = 0;

					// Code, map number and map size are each two little-endian bytes; the number
					// and the size are each followed by two skipped bytes, and MapSize bytes of
					// glyph data come last.
					CurCharCode += CByte;
					CurCharCode += (256 * is.read());
					

					// Several records with the same code fill different maps of one shared
					// CharFontInfo; only a new code is appended, at the end of the loop.
					for (i = 0; i < CurfontMaps.size(); i++) {
						TT = (CharFontInfo) CurfontMaps.elementAt(i);
						if (TT.CharCode == CurCharCode) {
							break;
						}
					}
					if (i == CurfontMaps.size()) {

						boolean CharFound = false;

						TT = new CharFontInfo();
						TT.CharCode = CurCharCode;

						// The loop does not stop at a match, so when a code appears twice in
						// CharsInfo its last entry's flags win; an unmatched code keeps the
						// defaults, with IsStandAlone true.
						for (int j = 0; j < NoOfUniqueChars; j++) {
							if (CharsInfo[j].CharCode == TT.CharCode) {
								TT.IsStandAlone = CharsInfo[j].IsStandAlone;
								TT.IsPureEhrab = CharsInfo[j].IsPureEhrab;
								TT.CanJoinToNext = CharsInfo[j].CanJoinToNext;
								TT.CanJoinToPrev = CharsInfo[j].CanJoinToPrev;
								TT.IsTypeOfAlif = CharsInfo[j].IsTypeOfAlif;
								TT.IsEhrab = CharsInfo[j].IsEhrab;
								TT.IsEhrab2 = CharsInfo[j].IsEhrab2;
								TT.IsLowerEhrab = CharsInfo[j].IsLowerEhrab;
								CharFound = true;
							}
						}
						if (CharFound == false) {
							System.out.println("(" + TT.CharCode
									+ ") ******Important Error Reading Font File******");
						}

					}

					MapNo = is.read();
					MapNo += (256 * is.read());
					CByte = is.read(); // Unused
					CByte = is.read(); // Unused

					MapSize = is.read();
					MapSize += (256 * is.read());
					CByte = is.read(); // Unused
					CByte = is.read(); // Unused

					byte[] CurMap = new byte[MapSize];
					// A short read is only logged; the partly filled map is still stored.
					if (ReadFully(is, CurMap) != MapSize) {
						System.out.println("Could not Read all Data from File");
					}

					// Map numbers outside 1 to 6 are read and dropped.
					switch (MapNo) {
					case 1:
						TT.bufCountRight = MapSize;
						TT.MapRight = CurMap;
						break;
					case 2:
						TT.bufCountLeft = MapSize;
						TT.MapLeft = CurMap;
						break;
					case 3:
						TT.bufCountAlone = MapSize;
						TT.MapAlone = CurMap;
						break;
					case 4:
						TT.bufCountLeftRight = MapSize;
						TT.MapLeftRight = CurMap;
						break;
					case 5:
						TT.bufCountLamAlif = MapSize;
						TT.MapLamAlif = CurMap;
						break;
					case 6:
						TT.bufCountLamAlifWithRight = MapSize;
						TT.MapLamAlifWithRight = CurMap;
						break;
					default:
						break;
					}

					if (i == CurfontMaps.size())
						CurfontMaps.addElement(TT);

				} while ((CByte = is.read()) != -1);

			}

			is.close();
			System.out.println("Reading Done");

		} catch (Exception e) {
			System.out.println("Error");
		}

	}

	/**
	 * Returns the map for a number from 1 to 6 and MapAlone for any other number, logging which
	 * branch was taken.
	 */
	public byte[] GetCharMap(CharFontInfo CharFontInfo115, int MapNo) {
		byte[] RetArray = null;
		switch (MapNo) {
		case 1:
			RetArray = CharFontInfo115.MapRight;
			System.out.println("Map Found MapRigh");
			break;
		case 2:
			RetArray = CharFontInfo115.MapLeft;
			System.out.println("Map Found Map Left");
			break;
		case 3:
			RetArray = CharFontInfo115.MapAlone;
			System.out.println("Map Found Map Alone");
			break;
		case 4:
			RetArray = CharFontInfo115.MapLeftRight;
			System.out.println("Map Found Map LR");
			break;
		case 5:
			RetArray = CharFontInfo115.MapLamAlif;
			System.out.println("Map Found Map LamAli");
			break;
		case 6:
			RetArray = CharFontInfo115.MapLamAlifWithRight;
			System.out.println("Map Found Map LamAlifWithRight");
			break;
		default:
			RetArray = CharFontInfo115.MapAlone;
			System.out.println("Map No not Found" + MapNo);
			break;

		}
		return RetArray;
	}

	// ****** EXTERNAL VECTOR PASSED ***
	public CharFontInfo GetCharFontInfo(int CharCode,
			Vector CurDesiredfontMaps)
	{
		int i = 0;
		CharFontInfo DefaultChar = null;
		CharFontInfo CurCharFontInfo = null;
		boolean Found = false;

		// Linear search; an entry with CharCode 1 is remembered as the fallback for codes the
		// table does not contain.
		for (i = 0; i < CurDesiredfontMaps.size(); i++) {
			CurCharFontInfo = (CharFontInfo) CurDesiredfontMaps.elementAt(i);
			if (CurCharFontInfo.CharCode == CharCode) {
				Found = true;
				break;
			} else {
				if (CurCharFontInfo.CharCode == 1) {
					Found = true;
					DefaultChar = CurCharFontInfo;
				}
			}
		}
		// When the loop ends without a match, CurCharFontInfo holds the last entry checked, so it
		// is replaced by the fallback, which may be null.
		if (CurCharFontInfo == null || CurCharFontInfo.CharCode != CharCode)
			CurCharFontInfo = DefaultChar;
		if (CurCharFontInfo == null) {
			System.out
					.println("*****Panic Returning NULL From GetCharFontInfo @ char = "
							+ CharCode + "*****");
		}
		// Codes 0x0A, 0x09 and 0x08 always get a fresh standalone record with no maps, whatever
		// the table holds.
		if (CharCode == 0xA || CharCode == 0x9 || CharCode == 0x8) {

			CurCharFontInfo = new CharFontInfo();
			CurCharFontInfo.CharCode = CharCode;
			CurCharFontInfo.IsEhrab = false;
			CurCharFontInfo.IsStandAlone = true;

		}

		return CurCharFontInfo;
	}

	// Map layout: width, height, two unused bytes, then column data where
	// 0xFF skips a signed count of pixels, 0xFE skips the rest of the column
	// and any other byte is the shade of one pixel
	public int DrawCharOnS(Graphics g, byte[] CurMap, int DrawX, int DrawY,
			int DisplayWidth, int OldX, int OldY, boolean MeasureAndleave,
			boolean IsEharb, cColorInfo EarebColor, boolean ShowBackGroundLine,
			int AlineStartOffSet, int AlineEndOffSet) 
	{
	 
	    int NoOfBytes = 0;
	    int MapWidth = 0;
	    int MapHeight = 0;
	    int i = 0; // Counter
	    int ReturnValue = 0;
	    int[] NewRGb = new int[3];
	    int Sharedbuf = 0;
	    // Packs the colour as 0xRRGGBB; for example, (255, 0, 0) gives 0xFF0000.
	    int RGB = EarebColor.B + (EarebColor.G << 8) + (EarebColor.R << 16);
	 
	    MapWidth = CurMap[NoOfBytes++];
	    MapHeight = CurMap[NoOfBytes++];
	    NoOfBytes++;
	    NoOfBytes++;
	 
	    // Measuring mode returns the width as an unsigned byte without drawing; DisplayLine always
	    // draws.
	    if (MeasureAndleave == true) {
	        ReturnValue = (MapWidth & 0xFF);
	        return (ReturnValue);
	 
	    }
	 
	    if (ShowBackGroundLine == true && IsEharb == false) // SEPERATE Ehrab
	    {
	        for ( i = (DisplayWidth - 1); i > (DisplayWidth - 1 - MapWidth); i--) {
	            g.drawLine((i - DrawX), (DrawY + AlineStartOffSet),
	                    (i - DrawX), (DrawY + AlineEndOffSet));
	        }
	    }

	    // Draws MapWidth columns leftwards from DisplayWidth - 1 at x = i - DrawX. The byte stream
	    // carries on from one column to the next, and each column ends once P1 reaches MapHeight.
	    for ( i = (DisplayWidth - 1); i > (DisplayWidth - 1 - MapWidth); i--) {
	        int P1 = 0;
	        int Shade = 0;
	 
	        do 
	        {
	            Shade = (CurMap[NoOfBytes] & 0xFF);
	            if (Shade == 0xFF) {
	                NoOfBytes++;
	                // The count is a signed byte, so 0xFF followed by 0x05 moves down 5 rows.
	                P1 += CurMap[NoOfBytes];
	            } else if (Shade == 0xFE) {
	                // 0xFE ends the column at once; its byte is consumed by the increment below.
	                P1 += MapHeight;
	            } else {
	                Sharedbuf = Shade;
	 
	                // Each pixel's shade is blended with the glyph colour, and the pixel is drawn
	                // as a 1x1 rectangle.
	                GetNewRGB( Sharedbuf,RGB,NewRGb);

	                g.setColor(NewRGb[0], NewRGb[1], NewRGb[2]);
	                g.fillRect(i - DrawX, P1 + DrawY, 1, 1);
	 
	                P1++;
	            }
	 
	            NoOfBytes++;
	        } while (P1 < MapHeight);
	 
	    }
	    return (ReturnValue);
	 
	}

	// Diacritics that are drawn below the base character
	boolean IsLowerEhrab(int X) {

		// Only these six codes, written in decimal, count as diacritics drawn below;
		// ReadAllSupportedCharInfoList stores the result and CreateLineInfo uses it to stack marks
		// downward.
		if (X == 1613
				|| X == 1622
				|| X == 1616
				|| X == 1621
				|| X == 1763
				|| X == 1773
		)
			return true;

		return false; 
	}

 
	// Shades the given color by a gray value through its lightness
	public int GetNewRGB(int inGrayvalue, int inRGB, int[]RGB_Array)
	 {
	   
	     // Keeps the colour's hue and saturation and moves its lightness from L towards 240 as the
	     // shade value grows. The third parameter, not the palette field of the same name,
	     // receives R, G and B.
	     int G_i = 0;
	     int R = 0, G = 0, B = 0;
	     int[] HLS ={0,1,2};
	     
	     RGBtoHLS(inRGB, HLS);
	     int H = HLS[0];
	     int L = HLS[1];
	     int S =HLS[2];
	     
	     
	     // For red, L is 120: a shade of 0 gives 240 - 256 * 120 / 256 = 120, the colour itself,
	     // and a shade of 255 gives 240 - 120 / 256 = 240, which is white.
	     G_i= 240 - ((256 - inGrayvalue ) * (240 - L))/256;
	     
	     int RGB = HLStoRGB( H,G_i,S);
	     
	     B=RGB&0x000000FF;
	     RGB_Array[2]=B;
	     
	     G=(RGB>>8)&0x000000FF;
	     RGB_Array[1]=G;
	     
	     R=(RGB>>16)&0x000000FF;
	     RGB_Array[0]=R;
	    
	     return RGB ;

	 }
	 
	/**
	 * Returns one channel on the 0..240 scale from the hue: it ramps from n1 to n2 below 40, holds
	 * n2 below 120, ramps back below 160, and gives n1 from there on. Adding HLSMAX/12 rounds the
	 * ramp divisions.
	 */
	public int HueToRGB (int n1,int n2,int hue) 
	{
	    int HLSMAX = 240;
	    //range check: note values passed add/subtract thirds of range
	  int h=hue;
	    // Callers pass hue plus or minus 80, so a single wrap by 240 brings it back into range.
	    if (h < 0)
	        h += HLSMAX;
	 
	    if (h > HLSMAX)
	        h -= HLSMAX;
	 
	    //return r,g, or b value from this tridrant
	    if (h < (HLSMAX / 6))
	        return (n1 + (((n2-n1)*h + (HLSMAX/12))/(HLSMAX/6)));
	    if (h < (HLSMAX /2 ))
	        return (n2);
	    if (h < ((HLSMAX*2)/3))
	        return (n1 + (((n2-n1)*(((HLSMAX*2)/3)-h) + (HLSMAX/12))/(HLSMAX/6)));
	    else
	        return (n1);
	}
	
	/**
	 * Converts HLS on a 0..240 scale to a packed 0xRRGGBB int; with zero saturation all channels
	 * equal l * 255 / 240, so an l of 240 gives 255.
	 */
	public int HLStoRGB (int h,int l,int s) 
	{

    int Magic1,Magic2;       //calculated magic numbers (really!)

   int RGBMAX =255;
    int HLSMAX =240;
    
    int HLSMAXdiv2 = ((HLSMAX)/(2));
    
    int R,G,B;                    //RGB component values
   
    if (s == 0)  
    {                                       
        R = (l * RGBMAX) / HLSMAX; //achromatic case (hue doesn't matter)
        G = R;
        B = R;
    }
    else
    {    
        //chromatic case
        //set up magic numbers
        if (l <= HLSMAXdiv2)
            Magic2 = ((l * (HLSMAX + s) + HLSMAXdiv2)/HLSMAX);
        else
            Magic2 = l + s - ((l * s) + HLSMAXdiv2)/HLSMAX;
       
        Magic1 = (2 * l - Magic2);
       
        //get RGB, change units from HLSMAX to RGBMAX
       R = ((HueToRGB(Magic1,Magic2,h + (HLSMAX/3))*RGBMAX + (HLSMAXdiv2))/HLSMAX);
        G = ((HueToRGB(Magic1,Magic2,h)*RGBMAX + (HLSMAXdiv2))/HLSMAX);
        B = ((HueToRGB(Magic1,Magic2,h - (HLSMAX/3))*RGBMAX + (HLSMAXdiv2))/HLSMAX);
    }
   
    return (B + (G<<8) + (R<<16));
}
	
	
	 /**
	  * Converts a packed 0xRRGGBB int to hue, lightness and saturation on a 0..240 scale, rounding
	  * each division by adding half the divisor.
	  */
	 public static void RGBtoHLS (int RGB, int HLS[]) {
		    int Min = 0;
		    int Max = 0;
		    int Diff = 0;
		    int RDelta = 0;
		    int GDelta = 0;
		    int BDelta = 0;
		    int Sum = 0;
		    int RGBMAX = 255 ;
		    int HLSMAX = 240 ;

		    int  B = RGB & 0x000000FF;
		    int  G =  (RGB >> 8) & 0x000000FF;
		    int  R =  (RGB >> 16) & 0x000000FF;
		    //calculate hue, lightness, saturation
		    int Hue = 0;
		    int Lum = 0;
		    int Sat = 0;

			int Undefined = (HLSMAX * 2) / 3;

			Max = Math.max (R,Math.max(B,G));
		    Min = Math.min (R,Math.min(B,G));
			Diff = (Max - Min);
		    Sum = (Max + Min);
			// For white, Max = Min = 255 gives (510 * 240 + 255) / 510 = 240.
			Lum = (((Max + Min) * HLSMAX + RGBMAX)/(2 * RGBMAX));
		    // For grays, saturation is 0 and hue is set to 160, two thirds of HLSMAX.
		    if (Max == Min) {                     //achromatic case, saturation = 0, hue undefined
		        Sat = 0;
		        Hue = Undefined;
		    } else {                             

		        if (Lum <= (HLSMAX/2)){
		            Sat = ((Diff * HLSMAX) + (Sum/2)) / Sum;
		        }else {
		            Sat = ((Diff * HLSMAX) + (2*RGBMAX-Sum)/2) / (2*RGBMAX-Sum);
		        }

		        RDelta = (((Max-R) * (HLSMAX/6)) + (Diff/2)) / Diff;
		        GDelta = (((Max-G) * (HLSMAX/6)) + (Diff/2)) / Diff;
		        BDelta = (((Max-B) * (HLSMAX/6)) + (Diff/2)) / Diff;

		        // The base hue depends on which channel is largest, and the deltas of the other
		        // two channels adjust it; the result is then wrapped into 0..240.
		        if (R == Max) {
		            Hue = BDelta - GDelta;
		        }else if (G == Max) {
		            Hue = (HLSMAX/3) + RDelta - BDelta;
		        }else {                             
		            Hue = ((2*HLSMAX)/3) + GDelta - RDelta;
		        }

				if (Hue < 0){
		            Hue += HLSMAX;
		        }
				if (Hue > HLSMAX){
		            Hue -= HLSMAX;
		        }
		    }
		  
		    //set return values
		    HLS[0] = Hue;
		    HLS[1] = Lum;
		    HLS[2] = Sat;
		    return ;

		}
	 
	/**
	 * Init comes first so the list shows the font currently in use before the form is shown.
	 */
	public void SelectFont() {
		m_eSelectFont.Init();

		display.setCurrent(m_eSelectFont);
	}

	public void commandAction(Command c, Displayable s) {

		// Exit asks the MIDlet to quit; the font command calls midlet.Setup() rather than
		// SelectFont.
		if (c == exit) {
			midlet.exitMIDlet();
			this.repaint();
		}
		if (c == cmdSelectFont) {
			midlet.Setup();
		}

	}

	/**
	 * Form listing six Arabic font sizes; its command and item-state listeners are the closure
	 * objects created in its constructor.
	 */
	public static class eSelectFont extends Form {

		private final eBookExplorer owner;
		Command cOk;
		Command cCancel;
		eBookExplorer parent;

		private ChoiceGroup ArFontList;

		public void OnOK() {
			// The list position is used directly as FileIndex for Font 0 in ReadFontFile.
			owner.ArFontIndex = ArFontList.getSelectedIndex();
			owner.ReadFontFile(owner.ArFontIndex, owner.ArfontMaps, 0);
			// New glyph widths change the wrapping, so the old line index may not exist; the page
			// restarts at the first line of the current sentence.
			owner.CurDisplayLine = 0;
			owner.SaveStatus();
			owner.display.setCurrent(parent);
		}

		public void OnCancel() {
			owner.display.setCurrent(parent);
		}

		public void Init() {
			// ChoiceGroup throws IndexOutOfBoundsException if ArFontIndex is outside 0..5.
			ArFontList.setSelectedIndex(owner.ArFontIndex, true);
		}

		public eSelectFont(eBookExplorer _owner, eBookExplorer Parent) {

			super("Available Fonts ....");
			owner = _owner;
			parent = null;
			ArFontList = new ChoiceGroup("Font(Arabic) ...", Choice.EXCLUSIVE);
			parent = Parent;
			cOk = new Command("OK", Command.EXIT, 1);
			cCancel = new Command("Cancel", Command.EXIT, 1);

			ArFontList.append("meQuran 13", null);
			ArFontList.append("meQuran 16", null); 
			ArFontList.append("meQuran 19", null);
			ArFontList.append("meQuran 22", null);
			ArFontList.append("meQuran 25", null); 
			ArFontList.append("meQuran", null); 

			addCommand(cOk);
			addCommand(cCancel);

			append(ArFontList);
			setCommandListener(new EBookExplorerESelectFontClosure(this, _owner));
			setItemStateListener(new EBookExplorerESelectFontClosure2(this));

		}

	}

	/**
	 * The flag records the requested mode and is flipped before being applied with
	 * setFullScreenMode.
	 */
	public void ToggleFullScreen() {
		if (ToggleFullScreenState) {
			ToggleFullScreenState = false;

		} else {

			ToggleFullScreenState = true;

		}
		setFullScreenMode(ToggleFullScreenState);
	}

	protected void keyPressed(int keyCode) {
		// Every branch, including the literal 27, does nothing, so a key press only triggers a
		// repaint.
		switch (getGameAction(keyCode)) {
		case Canvas.UP:
			break;
		case Canvas.DOWN:
			break;
		case Canvas.LEFT:
			break;
		case Canvas.RIGHT:
			break;
		case Canvas.FIRE:

			break;
		case 27:
			break;
		}
		this.repaint();

	}
}
