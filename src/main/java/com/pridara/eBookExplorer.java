/*
 * Renders sentences of a book on a Canvas using bitmap fonts, doing its own glyph shaping, line
 * breaking and paging. The constructor loads per-character join flags from CharsInfo.dat, and
 * ReadFontFile must run after that because each font record copies those flags. DisplayPage calls
 * GetDataAndAnalyze, where AnalyzedAndCreateMapList picks a contextual glyph for each code into
 * AnalyzedMapList and CreateLineInfo splits that list into lines in LineInfoList. DisplayLine then
 * hands each glyph to DrawCharOnS, which paints it pixel by pixel in colours blended through the
 * HLS helpers. Both lists hold one sentence at a time, the Cur and Last position fields carry
 * paging state between DisplayPage, NextPage and PrevPage, and an exception in most methods resets
 * the settings, saves and exits.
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

// ---------------------------------------------------------------------------

abstract class eBookExplorer extends Canvas implements CommandListener {

	/**
	 * Draws nothing here; page drawing is done by DisplayPage, which takes the Graphics to draw
	 * on.
	 */
	protected void paint(Graphics g) {

	}

	// ---------------------------------------------------------------------------

	protected void keyPressed(int key) {
		// Every game action, DOWN included, only asks for a repaint; no key changes the reading
		// position here.
		int gameAction = this.getGameAction(key);

		switch (gameAction) {
		case Canvas.DOWN:
		default:
			repaint();
			break;

		}
	}

	// ---------------------------------------------------------------------------

	// Heading Ticker

	Ticker HeadingTicker = new Ticker("eQuranExplorerAr");

	// Full Screen

	public boolean ToggleFullScreenState = false;

	/**
	 * Form listing six Arabic font sizes; a list position is the ArFontIndex that ReadFontFile
	 * maps to a resource file when FontType is 0.
	 */
	public static class eSelectFont extends Form {
		public void OnOK() {
			owner.ArFontIndex = ArFontList.getSelectedIndex();
			owner.ReadFontFile(owner.ArFontIndex, owner.ArfontMaps, 0);
			owner.CurDisplayLine = 0;
			owner.SaveStatus();
			owner.display.setCurrent(parent);
		}

		/**
		 * Returns to the parent screen without changing any font state.
		 */
		public void OnCancel() {
			owner.display.setCurrent(parent);
		}

		/**
		 * Preselects the font in use so the form shows ArFontIndex each time; SelectFont calls
		 * this before showing the form.
		 */
		public void Init() {
			ArFontList.setSelectedIndex(owner.ArFontIndex, true);
		}

		public eSelectFont(final eBookExplorer owner, eBookExplorer parent) {
			super("Available Fonts ....");
			this.owner = owner;
			ArFontList = new ChoiceGroup("Font(Arabic) ...",
					Choice.EXCLUSIVE);
			this.parent = parent;
			cOk = new Command("OK", Command.EXIT, 1);
			cCancel = new Command("Cancel", Command.EXIT, 1);
			ArFontList.append("meQuran 13", null);
			ArFontList.append("meQuran 16", null);
			ArFontList.append("meQuran 19", null);
			ArFontList.append("meQuran 22", null);
			ArFontList.append("meQuran 25", null);
			ArFontList.append("meQuran", null);
			this.addCommand(cOk);
			this.addCommand(cCancel);
			this.append(ArFontList);

			// The command listener receives this form and the owner canvas, and the item listener
			// receives the form only.
			this.setCommandListener(new EBookExplorerESelectFontClosure(this, owner));

			this.setItemStateListener(new EBookExplorerESelectFontClosure2(this));
		}

		Command cOk;
		Command cCancel;
		/**
		 * parent is the screen shown again on OK or Cancel, owner holds the font state that OnOK
		 * changes; the canvas constructor passes itself as both.
		 */
		eBookExplorer parent;
		private final eBookExplorer owner;
		private ChoiceGroup ArFontList;
	}

	// ---------------------------------------------------------------------------

	public abstract int MaxSentencesInChapter(int ChapterNo);

	// ---------------------------------------------------------------------------

	// Select Font
	private eSelectFont m_eSelectFont;

	/**
	 * All three commands have type EXIT, so commandAction tells them apart by object identity, not
	 * by type.
	 */
	public Command exit;

	public Command cmdSelectFont;
	public Command cmdToggleFullScreen;

	/**
	 * Indices into the file choice of ReadFontFile; of these, only ArFontIndex is changed by the
	 * font form.
	 */
	public int ArFontIndex = 0;
	public int UrFontIndex = 0;
	public int EnFontIndex = 0;

	/**
	 * Indices into RGB_Array; the defaults pick Black text, Red ehrab, Blue pure ehrab, White
	 * background and Lime separator lines, which SetDisplayColors turns into the cColorInfo fields
	 * below.
	 */
	public int ColorIndexText = 0;
	public int ColorIndexEhrab = 2;
	public int ColorIndexPureEhrab = 4;
	public int ColorIndexBackGround = 1;
	public int ColorIndexLine = 3;

	public cColorInfo ColorText = null;
	public cColorInfo ColorEhrab = null;
	public cColorInfo ColorPureEhrab = null;
	public cColorInfo ColorBackGround = null;
	public cColorInfo ColorLine = null;

	public boolean ShowTranslation = false;
	public boolean ShowArabic = false;

	public int CurTranslation = 0;
	/**
	 * Chapters and sentences count from 1, while line numbers count from 0 inside each sentence.
	 */
	public int CurChapter = 1;

	/**
	 * Top of the page: a line index into LineInfoList as built for sentence CurDisplaySentence.
	 */
	public int CurDisplayLine = 0;
	public int CurDisplaySentence = 1;

	/**
	 * Written by DisplayPage as it draws, so NextPage can continue from them; PrevPage also writes
	 * its result here.
	 */
	public int LastDisplayLine = 0;
	public int LastDisplaySentence = 1;

	/**
	 * Subclasses supply persistence, the heading text and the character codes of one sentence.
	 */
	public abstract void SaveStatus();

	public abstract String GetHeaderString();

	/**
	 * The returned codes go unchanged into AnalyzedAndCreateMapList via GetDataAndAnalyze.
	 */
	public abstract int[] GetData(int ChapterNo, int SentenceNo);

	// MIDlet

	public eQuranExplorerAr midlet;

	// Display

	public Display display;

	// Fonts

	public Vector ArfontMaps;
	public Vector UrfontMaps;
	public Vector EnfontMaps;

	/**
	 * AnalyzedMapList holds one cCharMapInfo per drawn code of the sentence analysed last, and
	 * LineInfoList holds index ranges into it; each GetDataAndAnalyze call replaces both, so code
	 * that walks lines across sentences must re-read them after every call.
	 */
	public Vector AnalyzedMapList;
	public Vector LineInfoList;
	public Vector RGB_Array;

	public int[] SentenceData = null;

	/**
	 * Record count read from CharsInfo.dat; it sizes CharsInfo and bounds the flag search in
	 * ReadFontFile.
	 */
	public int NoOfUniqueChars = 0;

	public cCharInfo[] CharsInfo = null;

	public short[] Bis = { 1576, 1616, 1587, 1618, 1605, 1616, 32, 1575, 1604,
			1604, 1617, 1648, 1729, 1616, 32, 1575, 1604, 1585, 1617, 1614,
			1581, 1618, 1605, 1648, 1606, 1616, 32, 1575, 1604, 1585, 1617,
			1614, 1581, 1616, 1740, 1618, 1605, 1616, 10 };

	public int[] UnZipCharMap = { 0, 13, 32, 33, 34, 39, 40, 41, 44, 45, 48,
			49, 50, 51, 52, 53, 54, 55, 46, 47, 56, 57, 58, 59, 60, 62, 63, 65,
			66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82,
			83, 84, 85, 86, 87, 89, 90, 91, 93, 96, 97, 98, 99, 100, 101, 102,
			103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115,
			116, 117, 118, 119, 120, 121, 122, 124, 172, 173, 194, 206, 226,
			227, 238, 251, 257, 298, 1539, 1548, 1552, 1553, 1554, 1555, 1556,
			1557, 1567, 1569, 1570, 1571, 1572, 1573, 1574, 1575, 1576, 1577,
			1578, 1579, 1580, 1581, 1582, 1583, 1584, 1585, 1586, 1587, 1588,
			1589, 1590, 1591, 1592, 1593, 1594, 1600, 1601, 1602, 1603, 1604,
			1605, 1606, 1607, 1608, 1609, 1610, 1611, 1612, 1613, 1614, 1615,
			1616, 1617, 1618, 1619, 1620, 1621, 1622, 1623, 1625, 1627, 1628,
			1629, 1642, 1645, 1648, 1652, 1657, 1662, 1670, 1672, 1681, 1688,
			1705, 1711, 1722, 1726, 1729, 1731, 1740, 1746, 1748, 1750, 1752,
			1753, 1754, 1755, 1756, 1759, 1760, 1762, 1763, 1764, 1766, 1767,
			1768, 1770, 1771, 1772, 1773, 8212, 8213, 8216, 8217, 8230, 8232,
			65018, 57377, 57347, 57348, 57378, 57370, 57371, 57372, 57374,
			57375, 1540, 1769, 8195, 8204, 65279, 42405, 23130, 65535 };

	// Init Variables

	public eBookExplorer(eQuranExplorerAr midlet, Display d) {

		// Order matters: RGB_Array must be filled before SetDisplayColors reads it, and CharsInfo
		// must be loaded before any ReadFontFile call copies flags from it.
		display = d;
		this.midlet = midlet;
		exit = new Command("Exit", Command.EXIT, 1);
		cmdSelectFont = new Command("Font", Command.EXIT, 1);
		cmdToggleFullScreen = new Command("Full Screen", Command.EXIT, 1);

		ArfontMaps = new Vector();
		UrfontMaps = new Vector();
		EnfontMaps = new Vector();
		AnalyzedMapList = new Vector();
		LineInfoList = new Vector();
		RGB_Array = new Vector();

		// Palette indexed by the ColorIndex fields; an index past the last entry makes
		// SetDisplayColors throw and take the reset-and-exit path.
		RGB_Array.addElement(new cColorInfo("Black", 0, 0, 0));
		RGB_Array.addElement(new cColorInfo("White", 0xFF, 0xFF, 0xFF));
		RGB_Array.addElement(new cColorInfo("Red", 0xFF, 0x00, 0x00));
		RGB_Array.addElement(new cColorInfo("Lime", 0, 0xFF, 0));
		RGB_Array.addElement(new cColorInfo("Blue", 0, 0, 0xFF));
		RGB_Array.addElement(new cColorInfo("Maroon", 0x80, 0x00, 0x00));
		RGB_Array.addElement(new cColorInfo("Green", 0x00, 0x80, 0x00));
		RGB_Array.addElement(new cColorInfo("Olive", 0x80, 0x80, 0x00));
		RGB_Array.addElement(new cColorInfo("Navy Blue", 0x00, 0x00, 0x80));
		RGB_Array.addElement(new cColorInfo("Purple", 0x80, 0x00, 0x80));
		RGB_Array.addElement(new cColorInfo("Teal", 0x00, 0x80, 0x80));
		RGB_Array.addElement(new cColorInfo("Gray", 0x80, 0x80, 0x80));
		RGB_Array.addElement(new cColorInfo("Sliver", 0xC0, 0xC0, 0xC0));
		RGB_Array.addElement(new cColorInfo("Yelow", 0xFF, 0xFF, 0x00));
		RGB_Array.addElement(new cColorInfo("Fuchsia", 0xFF, 0x00, 0xFF));
		RGB_Array.addElement(new cColorInfo("Aqua", 0x00, 0xFF, 0xFF));
		RGB_Array.addElement(new cColorInfo("MoneyGreen", 0xC0, 0xDC, 0xC0));
		RGB_Array.addElement(new cColorInfo("SkyBlue", 0xA6, 0xCA, 0xF0));
		RGB_Array.addElement(new cColorInfo("Cream", 0xFF, 0xFB, 0xF0));
		RGB_Array.addElement(new cColorInfo("MedGray", 0xA0, 0xA0, 0xA4));

		SetDisplayColors();

		addCommand(cmdSelectFont);
		addCommand(exit);
		setCommandListener(this);

		m_eSelectFont = new eSelectFont(this, this);
		// Loads character flags only; no font file is read here, so glyph maps stay empty until
		// ReadFontFile runs.
		this.ReadAllSupportedCharInfoList();

		setTicker(HeadingTicker);
	}

	// InitializeVariables

	public void InitializeVariables(boolean bExit) {
		// Restores default position, fonts and colour indices and sets both Show flags to true;
		// the cColorInfo fields keep their old objects until SetDisplayColors runs again.
		CurChapter = 1;
		CurDisplaySentence = 1;
		CurDisplayLine = 0;
		ArFontIndex = 0;
		UrFontIndex = 0;
		EnFontIndex = 0;
		CurTranslation = 0;
		ShowArabic = true;
		ShowTranslation = true;

		ColorIndexText = 0;
		ColorIndexEhrab = 2;
		ColorIndexPureEhrab = 4;
		ColorIndexBackGround = 1;
		ColorIndexLine = 3;

		// With bExit the reset values are saved before the MIDlet exits, so the next start begins
		// from the defaults; the catch blocks of this class call it this way.
		if (bExit) {
			SaveStatus();
			System.out.println("InitializeVariables() : Saving");
			midlet.exitMIDlet();
		} else
			System.out.println("InitializeVariables()");

	}

	/**
	 * Turns the five colour indices into cColorInfo objects from RGB_Array; change an index, then
	 * call this.
	 */
	public void SetDisplayColors() {
		try {
			ColorText = (cColorInfo) RGB_Array.elementAt(ColorIndexText);
			ColorEhrab = (cColorInfo) RGB_Array.elementAt(ColorIndexEhrab);
			ColorPureEhrab = (cColorInfo) RGB_Array
					.elementAt(ColorIndexPureEhrab);
			ColorBackGround = (cColorInfo) RGB_Array
					.elementAt(ColorIndexBackGround);
			ColorLine = (cColorInfo) RGB_Array.elementAt(ColorIndexLine);
		} catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}
	}

	public void NextPage() {
		try {
			CurDisplayLine = LastDisplayLine;
			CurDisplaySentence = LastDisplaySentence;
		} catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}
	}

	/**
	 * Walks lines backwards from the current top, adding each line height plus one separator
	 * pixel, and makes the earliest line whose running total still fits the screen the new top.
	 */
	public void PrevPage() {
		try {

			// Already at the first line of the chapter, so nothing changes.
			if (CurDisplaySentence == 1 && CurDisplayLine == 0)
				return;

			int Height = getHeight();
			int Width = getWidth();

			int TempCount = 0;

			int TCurDisplayLine = CurDisplayLine;
			int TCurDisplaySentence = CurDisplaySentence;

			// The current sentence must be analysed so its lines can be stepped back through.
			GetDataAndAnalyze(CurChapter, TCurDisplaySentence, Width);

			while (TempCount < Height) {
				cLineInfo CurLineInfo = (cLineInfo) LineInfoList
						.elementAt(TCurDisplayLine);
				TCurDisplayLine--;

				if (TCurDisplayLine < 0) {
					TCurDisplaySentence--;
					if (TCurDisplaySentence < 1)
						break;
					GetDataAndAnalyze(CurChapter, TCurDisplaySentence, Width);
					TCurDisplayLine = LineInfoList.size() - 1;
					CurLineInfo = (cLineInfo) LineInfoList
							.elementAt(TCurDisplayLine);
				}

				TempCount += CurLineInfo.Height + 1;

				// The Last fields change only while the total fits, so they end on the earliest
				// fitting line.
				if (TempCount <= Height) {
					LastDisplayLine = TCurDisplayLine;
					LastDisplaySentence = TCurDisplaySentence;
				}
			}

			// If no line fit, the Last fields still hold what DisplayPage left there.
			CurDisplayLine = LastDisplayLine;
			CurDisplaySentence = LastDisplaySentence;

		}

		catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}
	}

	/**
	 * Draws lines from CurDisplayLine downwards, each after a one-pixel separator in ColorLine,
	 * crossing into following sentences until the screen or the chapter runs out.
	 */
	public void DisplayPage(Graphics g) {
		try {
			int TempY = 0;

			int Height = getHeight();
			int Width = getWidth();

			int TCurDisplayLine = CurDisplayLine;
			int TCurDisplaySentence = CurDisplaySentence;

			GetDataAndAnalyze(CurChapter, TCurDisplaySentence, Width);
			HeadingTicker.setString(GetHeaderString());
			while (TempY <= Height) {
				cLineInfo CurLineInfo = (cLineInfo) LineInfoList
						.elementAt(TCurDisplayLine);
				// A line is drawn only if it ends above the bottom edge; the first one that does
				// not is left in the Last fields for NextPage.
				if (TempY + CurLineInfo.Height >= Height)
					break;

				// Draw LineInfo

				g.setColor(ColorLine.R, ColorLine.G, ColorLine.B);
				g.drawLine(0, TempY, Width, TempY);
				TempY++;
				try {
					DisplayLine(g, CurLineInfo, TempY - CurLineInfo.minY + 1,
							Width - (Width - CurLineInfo.Width) / 2);
				} catch (Exception exDL) {
					exDL.printStackTrace();
				}

				TempY += CurLineInfo.Height;

				TCurDisplayLine++;

				// After the last line of a sentence the next one is analysed, replacing
				// LineInfoList; past MaxSentencesInChapter drawing stops and the Last fields keep
				// the line just drawn.
				if (TCurDisplayLine >= LineInfoList.size()) {
					TCurDisplayLine = 0;
					TCurDisplaySentence++;
					if (TCurDisplaySentence > MaxSentencesInChapter(CurChapter))
						break;
					GetDataAndAnalyze(CurChapter, TCurDisplaySentence, Width);

				}

				// Updated after every drawn line, so after a full screen they name the first line
				// not drawn.
				LastDisplayLine = TCurDisplayLine;
				LastDisplaySentence = TCurDisplaySentence;

			}

		} catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}
	}

	/**
	 * Fills AnalyzedMapList, then LineInfoList, for one sentence; line breaking reads the glyph
	 * list, so this order is required. Start and End of 0 mean the whole sentence.
	 */
	public void GetDataAndAnalyze(int ChapterNo, int SentenceNo, int Width) {
		try {
			int[] Data = GetData(ChapterNo, SentenceNo);

			// A null result is only printed; AnalyzedAndCreateMapList then fails on it inside its
			// own try and takes its reset-and-exit path.
			if (Data == null)
				System.out.println("null return from GetData");

			try {
				AnalyzedAndCreateMapList(Data, 0, 0);
				CreateLineInfo(0, 0, Width);

			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
		}

		catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}
	}

	/**
	 * Draws glyphs Start to End-1 of a line from right to left: TempX grows by each base glyph's
	 * width, and each glyph is drawn that far left of XOffSet.
	 */
	public void DisplayLine(Graphics g, cLineInfo LineInfo, int YOffSet, int XOffSet) {
		try {
			int TempX = 0, TempY = YOffSet;
			int L = 0, R = 0;
			boolean IsOnlyMapSizeReq = false;
			cColorInfo TextColor = ColorText;
			boolean BackGroundColor = false;

			int nCountS = 0;
			int nEnd = 0;

			for (int i = LineInfo.Start; i < LineInfo.End; i++) {
				cCharMapInfo CurCharMapInfo = (cCharMapInfo) AnalyzedMapList.elementAt(i);

				// nCountS stays 0, so nEnd is the glyph height; both only bound background bars,
				// and BackGroundColor is false in this method.
				nEnd = nCountS + CurCharMapInfo.Map[1];

				// Colour by kind: pure ehrab marks, other ehrab glyphs, plain text.
				if (CurCharMapInfo.IsEhrab == true) {
					if (CurCharMapInfo.IsPureEhrab == true)
						TextColor = ColorPureEhrab;
					else
						TextColor = ColorEhrab;
				} else
					TextColor = ColorText;

				DrawCharOnS(g, CurCharMapInfo.Map, TempX - CurCharMapInfo.XOffSet,
						TempY + CurCharMapInfo.YOffSet, XOffSet, L, R,
						IsOnlyMapSizeReq, CurCharMapInfo.IsEhrab, TextColor, BackGroundColor, 
						nCountS, nEnd);
				// Pure marks take no advance; their XOffSet from CreateLineInfo places them over
				// the preceding glyph.
				if (CurCharMapInfo.IsPureEhrab == false)
					TempX += CurCharMapInfo.Map[0];

			}
		}

		catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}
	}

	/**
	 * Splits AnalyzedMapList[Start, End) into lines no wider than Width, writes mark offsets into
	 * the glyphs, measures each line's vertical extent, trims leading spaces and reverses glyph
	 * order in left-to-right lines so the right-to-left drawer shows them in reading order. Codes
	 * 10, 9 and 8 force a break, and 8 also sets left-to-right for the lines after it.
	 */
	public void CreateLineInfo(int Start, int End, int Width) {
		try {
			cLineInfo CurLineInfo = null;

			int TempX;
			boolean IsCurrentDirectioLeftToRight = false;
			byte LineHeight = 0, LastCharWidth = 1;
			int LastTop = 0, LastBottom = 0;

			LineInfoList.removeAllElements();

			// End of 0, or past the list, means the whole list.
			if (End > AnalyzedMapList.size() || End==0 )
				End = AnalyzedMapList.size();

			// Start is inclusive and End exclusive; while scanning, End marks the last break point
			// found.
			CurLineInfo = new cLineInfo();
			CurLineInfo.Start=Start;
			CurLineInfo.End=CurLineInfo.Start;

			// The line height is taken from the first space character
			for (int i = Start; i < End; i++) {
				cCharMapInfo CurCharMapInfo = (cCharMapInfo) AnalyzedMapList.elementAt(i);

				// Only the space test decides: the first code 32 gives the nominal line height,
				// its map height byte, and without a space LineHeight stays 0.
				if (CurCharMapInfo.CharCode != 10 && CurCharMapInfo.CharCode != 9
						&& CurCharMapInfo.CharCode != 8
						&& CurCharMapInfo.CharCode == 32) {
					LineHeight = CurCharMapInfo.Map[1];
					CurLineInfo.minY=LineHeight;
					CurLineInfo.maxY=0;					
					break;
				}
			}

			TempX = 0;
			for (int i = Start; i < End; i++) {
				cCharMapInfo CurCharMapInfo = (cCharMapInfo) AnalyzedMapList.elementAt(i);

				// Spaces and non-pure ehrab glyphs are break points; an overflowing line is cut at
				// the last one, which is left out.
				if (CurCharMapInfo.CharCode == 32) {
					CurLineInfo.Width = TempX;
					CurLineInfo.End = i;
				}

				if (CurCharMapInfo.IsEhrab == true && CurCharMapInfo.IsPureEhrab == false) {
					CurLineInfo.Width = TempX;
					CurLineInfo.End = i;
				}

				// A break code at the start of a line only moves Start past it; anywhere else it
				// closes the line before it and opens a new one after it.
				if (CurCharMapInfo.CharCode == 10 || CurCharMapInfo.CharCode == 9 || CurCharMapInfo.CharCode == 8) {
					if (CurCharMapInfo.CharCode == 8) {
						IsCurrentDirectioLeftToRight = true;

						if (i == Start)
							CurLineInfo.IsCurrentDirectioLeftToRight = IsCurrentDirectioLeftToRight;
					}

					if (i == Start)
						CurLineInfo.Start = i + 1;
					else {
						CurLineInfo.Width  = TempX;
						CurLineInfo.End    = i;
						CurLineInfo.Height = LineHeight;

						LineInfoList.addElement(CurLineInfo);

						CurLineInfo = new cLineInfo();

						CurLineInfo.IsCurrentDirectioLeftToRight = IsCurrentDirectioLeftToRight;
						CurLineInfo.Start = i + 1;
						CurLineInfo.End = i + 1;
						CurLineInfo.minY = LineHeight;
						CurLineInfo.maxY = 0;

						TempX = 0;
					}
					continue;
				}

				// Base glyphs advance the pen and record their top and bottom (map bytes 2 and 3),
				// which following pure marks stack against.
				if (CurCharMapInfo.IsPureEhrab == false) {
					LastCharWidth = CurCharMapInfo.Map[0];
					TempX = TempX + CurCharMapInfo.Map[0];

					// A non-pure ehrab glyph is centred vertically in the nominal line height.
					if (CurCharMapInfo.IsEhrab == true)
						CurCharMapInfo.YOffSet = (LineHeight - CurCharMapInfo.Map[1]) / 2;

					LastTop = CurCharMapInfo.Map[2];
					LastBottom = CurCharMapInfo.Map[3];
				}
				else {
					// XOffSet is half of the previous glyph's width plus this mark's byte 1. Upper
					// marks stack upward from LastTop and lower marks downward from LastBottom, 1
					// pixel apart. Example: line height 30, mark height 6, no top recorded:
					// LastTop becomes 12, the mark sits at 12 - 6 - 1 = 5, a second upper mark at
					// 5 - 6 - 1 = -2.
					CurCharMapInfo.XOffSet = ((LastCharWidth + CurCharMapInfo.Map[1]) / 2);

					// Stack pure ehrab marks below or above the previous glyph
					if (CurCharMapInfo.IsLowerEhrab == true) {
						if (LastBottom == 0)
							LastBottom = (LineHeight + CurCharMapInfo.Map[1]) / 2;
						CurCharMapInfo.YOffSet = LastBottom + 1;
						LastBottom = CurCharMapInfo.YOffSet + CurCharMapInfo.Map[1];
					}

					else {
						if (LastTop == 0)
							LastTop = (LineHeight - CurCharMapInfo.Map[1]) / 2;
						CurCharMapInfo.YOffSet = LastTop - CurCharMapInfo.Map[1] - 1;
						LastTop = CurCharMapInfo.YOffSet;
					}
				}

				// This running minimum is overwritten by the per-line pass further down.
				if (CurCharMapInfo.IsEhrab == true) {
					if (CurCharMapInfo.YOffSet < CurLineInfo.minY)
						CurLineInfo.minY = CurCharMapInfo.YOffSet;
				}
				else {
					if (CurCharMapInfo.CharCode != 32)
						if (CurCharMapInfo.Map[2] < CurLineInfo.minY)
							CurLineInfo.minY = CurCharMapInfo.Map[2];
				}

				// On overflow i is set to the last break point, and the loop increment moves past
				// it, so the glyphs after the break are measured again on the new line.
				if (TempX > Width) {
					i = CurLineInfo.End;
					CurLineInfo.Height = LineHeight;
					LineInfoList.addElement(CurLineInfo);
					CurLineInfo = new cLineInfo();
					CurLineInfo.IsCurrentDirectioLeftToRight = IsCurrentDirectioLeftToRight;
					CurLineInfo.Start = i + 1;
					CurLineInfo.End = i + 1;
					CurLineInfo.minY = LineHeight;
					CurLineInfo.maxY = 0;
					TempX = 0;
				} else if (i >= End - 1) {
					// The last glyph closes the final line with its current width, even if no
					// break point was seen.
					CurLineInfo.Width = TempX;
					CurLineInfo.End = i + 1;
					CurLineInfo.Height = LineHeight;
					LineInfoList.addElement(CurLineInfo);
					break;
				}
			}

			// Per-line extent: minY is the highest top (ehrab glyphs by YOffSet, other non-space
			// glyphs by byte 2), maxY the lowest bottom (byte 3, or YOffSet plus height for lower
			// marks), and Height becomes maxY - minY.
			for (int i = 0; i < LineInfoList.size(); i++) {
				cLineInfo CurMinCodeCalLineInfo = (cLineInfo) LineInfoList.elementAt(i);
				CurMinCodeCalLineInfo.maxY=0;
				CurMinCodeCalLineInfo.minY=CurMinCodeCalLineInfo.Height;

				for (int j = CurMinCodeCalLineInfo.Start; j < CurMinCodeCalLineInfo.End; j++) {
					cCharMapInfo CurCharMapInfo = (cCharMapInfo) AnalyzedMapList.elementAt(j);

					if (CurCharMapInfo.CharCode != 10
							&& CurCharMapInfo.CharCode != 9
							&& CurCharMapInfo.CharCode != 8) {
						if (CurCharMapInfo.IsEhrab == true) {
							if (CurCharMapInfo.YOffSet < CurMinCodeCalLineInfo.minY)
								CurMinCodeCalLineInfo.minY = CurCharMapInfo.YOffSet;
						} else {
							if (CurCharMapInfo.CharCode != 32)
								if (CurCharMapInfo.Map[2] < CurMinCodeCalLineInfo.minY)
									CurMinCodeCalLineInfo.minY = CurCharMapInfo.Map[2];
						}

						if (CurCharMapInfo.IsEhrab == false) {
							if (CurCharMapInfo.CharCode != 32)
								if (CurCharMapInfo.Map[3] > CurMinCodeCalLineInfo.maxY)
									CurMinCodeCalLineInfo.maxY = CurCharMapInfo.Map[3];
						} else {
							if (CurCharMapInfo.IsLowerEhrab == true)
								if (CurCharMapInfo.YOffSet + CurCharMapInfo.Map[1] > CurMinCodeCalLineInfo.maxY) {
									CurMinCodeCalLineInfo.maxY = CurCharMapInfo.YOffSet + CurCharMapInfo.Map[1];
								}
						}
					}
				}

				CurMinCodeCalLineInfo.Height = CurMinCodeCalLineInfo.maxY - CurMinCodeCalLineInfo.minY;
			}

			for (int i = 0; i < LineInfoList.size(); i++) {
				cLineInfo CurSpaceCountLineInfo = (cLineInfo) LineInfoList.elementAt(i);

				// Each space before the first other glyph moves Start forward so lines do not
				// begin with blanks; the x < End check keeps Start from passing End.
				for (int x = CurSpaceCountLineInfo.Start; x <= CurSpaceCountLineInfo.End; x++) {
					cCharMapInfo CurSpaceCountCharMapInfo = (cCharMapInfo) AnalyzedMapList.elementAt(x);

					if (CurSpaceCountCharMapInfo.CharCode != 10
							&& CurSpaceCountCharMapInfo.CharCode != 9
							&& CurSpaceCountCharMapInfo.CharCode != 8) {
						if (CurSpaceCountCharMapInfo.CharCode == 32) {
							if (x < CurSpaceCountLineInfo.End)
								CurSpaceCountLineInfo.Start = CurSpaceCountLineInfo.Start + 1;
						} else {
							break;
						}
					}
				}
			}

			for (int i = 0; i < LineInfoList.size(); i++) {
				CurLineInfo = (cLineInfo) LineInfoList.elementAt(i);
				// Three extra pixels per line, which DisplayPage and PrevPage use as line spacing.
				CurLineInfo.Height += 3;
				if (CurLineInfo.IsCurrentDirectioLeftToRight == true) {
					int Swapped = 0;
					// Reverses glyphs Start..End-1 in place. Example: Start 10 and End 14 run
					// twice, swapping 10 with 13 and 11 with 12.
					for (int x = CurLineInfo.Start; x < CurLineInfo.Start + (CurLineInfo.End - CurLineInfo.Start + 1) / 2; x++) {
						int L_I = x, R_I = CurLineInfo.End - Swapped - 1;
						cCharMapInfo LT = (cCharMapInfo) AnalyzedMapList.elementAt(L_I);
						cCharMapInfo RT = (cCharMapInfo) AnalyzedMapList.elementAt(R_I);
						AnalyzedMapList.setElementAt(RT, L_I);
						AnalyzedMapList.setElementAt(LT, R_I);

						Swapped++;
					}

				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}
	}

	/**
	 * Maps each code to a contextual glyph form by checking whether it joins the previous and the
	 * next base character, looking through pure marks; codes 9 and 8 switch the lookup to
	 * UrfontMaps or EnfontMaps for the codes after them.
	 */
	public void AnalyzedAndCreateMapList(int[] CharCodeList, int Start, int End) {
		try {
			cCharMapInfo CurCharMapInfo = null;
			CharFontInfo PrevCharFontInfo = null;
			CharFontInfo PrevPrevCharFontInfo = null;
			CharFontInfo NextCharFontInfo = null;
			CharFontInfo CurCharFontInfo = null;
			boolean ItsNextJoinableWithThis = false;
			boolean ItsThisJoinableWithPrev = false;

			AnalyzedMapList.removeAllElements();

			// Every sentence starts its lookups in the Arabic maps.
			Vector FontMapList = ArfontMaps;

			if (End > CharCodeList.length || End==0 )
				End = CharCodeList.length;

			for (int y = Start; y < End; y++) {

				// Codes with neither a map nor a code-1 fallback entry are dropped, so
				// AnalyzedMapList can be shorter than the input.
				CurCharFontInfo = GetCharFontInfo(CharCodeList[y], FontMapList);

				if (CurCharFontInfo == null) {
					System.out.println("CurCharFontInfo == null");
					continue;
				}

				if (CurCharFontInfo.CharCode == 9)
					FontMapList = UrfontMaps;

				if (CurCharFontInfo.CharCode == 8)
					FontMapList = EnfontMaps;

				// Does this char join to the previous one
				if (y == Start)
					ItsThisJoinableWithPrev = false;
				else if (PrevCharFontInfo == null)
					ItsThisJoinableWithPrev = false;
				else if (CurCharFontInfo.IsStandAlone == true
						|| CurCharFontInfo.IsEhrab == true
						|| PrevCharFontInfo.IsStandAlone == true
						|| PrevCharFontInfo.CanJoinToNext == false)
					ItsThisJoinableWithPrev = false;
				else
					ItsThisJoinableWithPrev = true;

				// Does this char join to the next one
				ItsNextJoinableWithThis = true;
				// The last character never joins forward; otherwise the next base character past
				// any pure marks decides, and if only marks follow there is no join.
				if (y >= End - 1) {
					ItsNextJoinableWithThis = false;
				} else if (CurCharFontInfo.IsStandAlone == true
						|| CurCharFontInfo.IsEhrab == true
						|| CurCharFontInfo.CanJoinToNext == false)
					ItsNextJoinableWithThis = false;
				else
				{
					// Skip pure ehrab marks to reach the next base char
					for (int b = y + 1; b < End; b++) {
						NextCharFontInfo = GetCharFontInfo(CharCodeList[b],
								FontMapList);

						if (NextCharFontInfo.IsPureEhrab == true) {
							if (b == End - 1)
								ItsNextJoinableWithThis = false;
							continue;
						}

						if (NextCharFontInfo.CanJoinToPrev == false)
							ItsNextJoinableWithThis = false;

						break;
					}
				}

				CurCharMapInfo = new cCharMapInfo();
				CurCharMapInfo.CharCode = CurCharFontInfo.CharCode;
				CurCharMapInfo.IsPureEhrab = CurCharFontInfo.IsPureEhrab;
				CurCharMapInfo.IsEhrab = CurCharFontInfo.IsEhrab;
				CurCharMapInfo.IsEhrab2 = CurCharFontInfo.IsEhrab2;
				CurCharMapInfo.IsLowerEhrab = CurCharFontInfo.IsLowerEhrab;

				// Plain form selection, except for code 1604 followed by a joining alif-type
				// character, or an alif-type character whose previous base character is 1604;
				// those take the lam-alif maps.
				if ((CurCharFontInfo.IsTypeOfAlif == false && CurCharFontInfo.CharCode != 1604)
						|| ((CurCharFontInfo.CharCode != 1604
								|| ItsNextJoinableWithThis == false
								|| NextCharFontInfo.IsTypeOfAlif == false
								|| NextCharFontInfo.CharCode == 1604)
							&& (CurCharFontInfo.CharCode == 1604
								|| PrevCharFontInfo == null
								|| PrevCharFontInfo.CharCode != 1604))) {
					// Four forms: joined on both sides, joined to the next only (MapLeft), to the
					// previous only (MapRight), or alone.
					if (ItsNextJoinableWithThis == true) {
						if (ItsThisJoinableWithPrev == true)
							CurCharMapInfo.Map = CurCharFontInfo.MapLeftRight;
						else
							CurCharMapInfo.Map = CurCharFontInfo.MapLeft;
					} else if (ItsThisJoinableWithPrev == true)
						CurCharMapInfo.Map = CurCharFontInfo.MapRight;
					else
						CurCharMapInfo.Map = CurCharFontInfo.MapAlone;
				} else {
					// Lam Alif ligature
					if (CurCharFontInfo.CharCode == 1604) {
						// The 1604 half uses the joined variant when it connects to the character
						// before it.
						if (ItsThisJoinableWithPrev == true)
							CurCharMapInfo.Map = CurCharFontInfo.MapLamAlifWithRight;
						else
							CurCharMapInfo.Map = CurCharFontInfo.MapLamAlif;
					}
					else {
						// The alif half looks two base characters back, before the 1604: bLR is
						// true only when that character is neither stand-alone nor able to join
						// forward.
						boolean bLR = false;

						if (PrevPrevCharFontInfo == null) {
							bLR = false;
						} else {
							if (PrevPrevCharFontInfo.IsStandAlone
									|| PrevPrevCharFontInfo.CanJoinToNext)
								bLR = false;
							else
								bLR = true;
						}

						if (bLR == true) {
							CurCharMapInfo.Map = CurCharFontInfo.MapLamAlifWithRight;
						} else {
							CurCharMapInfo.Map = CurCharFontInfo.MapLamAlif;
						}
					}
				}

				// Pure marks are not remembered as neighbours, so joining sees through them.
				if (CurCharFontInfo.IsPureEhrab == false) {
					PrevPrevCharFontInfo = PrevCharFontInfo;
					PrevCharFontInfo = CurCharFontInfo;
				}
				AnalyzedMapList.addElement(CurCharMapInfo);
			}

			// Move a pure ehrab mark in front of the ehrab char it follows
			for (int z = AnalyzedMapList.size() - 1; z > 0; z--) {
				// Walking from the end, a pure mark directly after a non-pure ehrab glyph is
				// swapped in front of it. Example: [E, P1, P2] becomes [P1, E, P2]; only the mark
				// next to E moves.
				cCharMapInfo CT1 = (cCharMapInfo) AnalyzedMapList.elementAt(z);
				cCharMapInfo CT2 = (cCharMapInfo) AnalyzedMapList.elementAt(z - 1);

				if (CT1.IsPureEhrab == true && CT2.IsEhrab == true && CT2.IsPureEhrab == false) {
					AnalyzedMapList.setElementAt(CT1, z - 1);
					AnalyzedMapList.setElementAt(CT2, z);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}

	}

	// Reads until Data is full or the stream ends, as one read may return fewer bytes
	public int ReadFully(InputStream stream, byte[] Data) throws IOException {
		// Returns the bytes read, fewer than Data.length only when the stream ends or a read
		// returns 0 first.
		int Read = 0, Count;
		while (Read < Data.length && (Count = stream.read(Data, Read, Data.length - Read)) > 0)
			Read += Count;
		return Read;
	}

	/**
	 * CharsInfo.dat layout: two-byte little-endian count, two skipped header bytes, then 9 bytes
	 * per character, a two-byte code followed by seven flag bytes where 1 means true.
	 */
	public void ReadAllSupportedCharInfoList() {
		InputStream Istream = null;
		System.out.println("ReadFromFile");
		int Entity = 0;
		try {
			Istream = this.getClass().getResourceAsStream("/CharsInfo.dat");

			if (Istream == null) {
				System.out.println("Could not Open file CharsInfo.dat Stream = null");
			}

			if ((Entity = Istream.read()) != -1) {
				NoOfUniqueChars = Entity;
				Entity = Istream.read();
				// Example: bytes 44 and 1 give 44 + 256 = 300 characters and a 2700-byte block.
				NoOfUniqueChars += Entity * 256;

				// Two bytes used for header

				Istream.read();
				Istream.read();

				System.out.println("NoOfUniqueChars " + NoOfUniqueChars);

				byte[] Data = new byte[NoOfUniqueChars * 9];

				ReadFully(Istream, Data);

				CharsInfo = new cCharInfo[NoOfUniqueChars];

				for (int I = 0; I < NoOfUniqueChars; I++) {
					CharsInfo[I] = new cCharInfo();

					CharsInfo[I].CharCode = (Data[I * 9 + 0] & 255)
							+ 256 * (Data[I * 9 + 1] & 255);
					CharsInfo[I].IsStandAlone = Data[I * 9 + 2] == 1;

					CharsInfo[I].IsPureEhrab = Data[I * 9 + 3] == 1;

					CharsInfo[I].CanJoinToNext = Data[I * 9 + 4] == 1;
					CharsInfo[I].CanJoinToPrev = Data[I * 9 + 5] == 1;
					CharsInfo[I].IsTypeOfAlif = Data[I * 9 + 6] == 1;
					CharsInfo[I].IsEhrab = Data[I * 9 + 7] == 1;
					CharsInfo[I].IsEhrab2 = Data[I * 9 + 8] == 1;
					// The lower-mark flag is not in the file; it comes from the fixed code list in
					// IsLowerEhrab.
					CharsInfo[I].IsLowerEhrab = IsLowerEhrab(CharsInfo[I].CharCode);
				}

			}

			Istream.close();

			System.out.println("Reading Done");

		}
		catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}

	}

	/**
	 * Rebuilds FontMapList from one resource picked by FontType and iFontIndex: 0 uses the Arabic
	 * set, 2 a set of eight sizes, any other value a third set; an index outside a set falls back
	 * to that set's default file.
	 */
	public void ReadFontFile(int iFontIndex, Vector FontMapList, int FontType) {
		try {

			InputStream stream = null;
			System.out.println("ReadFromFile");
			int Entity = 0;
			String FontFileName = "";

			switch (FontType) {
			default:
			{
				switch (iFontIndex) {
				case 0:
					FontFileName = "/Arabic_Typesetting15_31_font.Dat";
					break;
				case 1:
					FontFileName = "/Arabic_Typesetting18_36_font.Dat";
					break;
				case 2:
					FontFileName = "/Arabic_Typesetting20_39_font.Dat";
					break;
				case 3:
					FontFileName = "/Arabic_Typesetting22_42_font.Dat";
					break;
				case 4:
					FontFileName = "/Arabic_Typesetting25_47_font.Dat";
					break;
				case 5:
					FontFileName = "/Arabic_Typesetting28_50_font.Dat";
					break;
				default:
					FontFileName = "/me_quran_81_font.Dat";
					break;
				}
			}
				break;
			case 0: // Arabic
			{
				switch (iFontIndex) {
				case 0:
					FontFileName = "/me_Quran13_46_font.Dat";
					break;
				case 1:
					FontFileName = "/me_Quran16_55_font.Dat";
					break;
				case 2:
					FontFileName = "/me_Quran19_63_font.Dat";
					break;
				case 3:
					FontFileName = "/me_Quran22_73_font.Dat";
					break;
				case 4:
					FontFileName = "/me_Quran25_80_font.Dat";
					break;
				case 5:
					FontFileName = "/me_quran_81_font.Dat";
					break;
				default:
					FontFileName = "/me_Quran13_46_font.Dat";
					break;
				}
			}
				break;
			case 2:
			{
				switch (iFontIndex) {
				case 0:
					FontFileName = "/Arial10_25_font.Dat";
					break;
				case 1:
					FontFileName = "/Arial13_28_font.Dat";
					break;
				case 2:
					FontFileName = "/Arial16_33_font.Dat";
					break;
				case 3:
					FontFileName = "/Arial19_37_font.Dat";
					break;
				case 4:
					FontFileName = "/Arial22_42_font.Dat";
					break;
				case 5:
					FontFileName = "/Arial25_47_font.Dat";
					break;
				case 6:
					FontFileName = "/Arial28_51_font.Dat";
					break;
				case 7:
					FontFileName = "/Arial32_57_font.Dat";
					break;
				default:
					FontFileName = "/me_quran_81_font.Dat";
					break;
				}
			}
				break;
			}

			// Old maps are dropped before reading, so a read that fails midway leaves a partial
			// list.
			FontMapList.removeAllElements();
			int j=0;
			try {
				stream = this.getClass().getResourceAsStream(FontFileName);

				if (stream == null) {
					System.out
							.println("Could not Open me_quran_81_font Input Stream = null");
				}

				// Each record: two-byte little-endian code, two-byte form number, two skipped
				// bytes, two-byte map length, two skipped bytes, then the map. Several records for
				// one code fill different forms of one CharFontInfo.
				while ((Entity = stream.read()) != -1) {

					boolean bFoundCharMap = false;
					CharFontInfo CurCharFontInfo = null;
					int CharNo = Entity;
					Entity = stream.read();
					CharNo += Entity * 256;

					j=0;

					for (j=0;j<FontMapList.size();j++)
					{
						CurCharFontInfo = (CharFontInfo) FontMapList.elementAt(j);
						if(	CurCharFontInfo.CharCode == CharNo)
						{
								break;
						}
					}

					// A new code copies its join and mark flags from CharsInfo; a code missing
					// there keeps the CharFontInfo defaults (stand-alone, no joins) and is
					// reported.
					if (j == FontMapList.size()) {
						bFoundCharMap = false;
						CurCharFontInfo = new CharFontInfo();
						CurCharFontInfo.CharCode = CharNo;
						int nFound = 0;
						for (int T = 0; T < NoOfUniqueChars; T++) {
							if (CharsInfo[T].CharCode == CurCharFontInfo.CharCode) {
								CurCharFontInfo.IsStandAlone = CharsInfo[T].IsStandAlone;
								CurCharFontInfo.IsPureEhrab = CharsInfo[T].IsPureEhrab;
								CurCharFontInfo.CanJoinToNext = CharsInfo[T].CanJoinToNext;
								CurCharFontInfo.CanJoinToPrev = CharsInfo[T].CanJoinToPrev;
								CurCharFontInfo.IsTypeOfAlif = CharsInfo[T].IsTypeOfAlif;
								CurCharFontInfo.IsEhrab = CharsInfo[T].IsEhrab;
								CurCharFontInfo.IsEhrab2 = CharsInfo[T].IsEhrab2;
								CurCharFontInfo.IsLowerEhrab = CharsInfo[T].IsLowerEhrab;
								nFound = 1;
							}
						}
						if (nFound == 0) {
							System.out.println("(" + CharNo
									+ ") ******Important Error Reading Font File******");
						}
					}

					else
						bFoundCharMap = true;

					// Form numbers 1 to 6 select Right, Left, Alone, LeftRight, LamAlif and
					// LamAlifWithRight, as in GetCharMap; any other number reads the map but
					// stores nothing.
					int MapNo = stream.read() + 256 * stream.read();

					stream.read();
					stream.read();
					int MapLength = stream.read() + 256 * stream.read();
					stream.read();
					stream.read();

					byte[] CMap = new byte[MapLength];

					// A short map is only reported; the unread bytes stay zero as in any new Java
					// array.
					if (ReadFully(stream, CMap) != MapLength) {
						System.out.println("Could not Read all Data from File");
					}

					switch (MapNo) {
					case 1:
						CurCharFontInfo.bufCountRight = MapLength;
						CurCharFontInfo.MapRight = CMap;
						break;
					case 2:
						CurCharFontInfo.bufCountLeft = MapLength;
						CurCharFontInfo.MapLeft = CMap;

						break;
					case 3:
						CurCharFontInfo.bufCountAlone = MapLength;
						CurCharFontInfo.MapAlone = CMap;

						break;
					case 4:
						CurCharFontInfo.bufCountLeftRight = MapLength;
						CurCharFontInfo.MapLeftRight = CMap;
						break;
					case 5:
						CurCharFontInfo.bufCountLamAlif = MapLength;
						CurCharFontInfo.MapLamAlif = CMap;
						break;
					case 6:
						CurCharFontInfo.bufCountLamAlifWithRight = MapLength;
						CurCharFontInfo.MapLamAlifWithRight = CMap;
						break;
					}

					// Only newly created entries are appended; found ones were updated in place.
					if (!bFoundCharMap)
						FontMapList.addElement(CurCharFontInfo);
				}

				stream.close();
				System.out.println("Reading Done");
			}
			catch (Exception ex) {
				System.out.println("Error");
				InitializeVariables(true);
			}
		}

		catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}

	}

	/**
	 * Same numbering as ReadFontFile; unknown numbers fall back to the stand-alone form.
	 */
	public byte[] GetCharMap(CharFontInfo CurCharFontInfo, int MapToFind) {
		switch (MapToFind) {
		case 1: {
			System.out.println("Map Found MapRigh");
			return CurCharFontInfo.MapRight;
		}
		case 2: {
			System.out.println("Map Found Map Left");
			return CurCharFontInfo.MapLeft;
		}
		case 3: {
			System.out.println("Map Found Map Alone");
			return CurCharFontInfo.MapAlone;
		}
		case 4: {
			System.out.println("Map Found Map LR");
			return CurCharFontInfo.MapLeftRight;
		}
		case 5: {
			System.out.println("Map Found Map LamAli");
			return CurCharFontInfo.MapLamAlif;
		}
		case 6: {
			System.out.println("Map Found Map LamAlifWithRight");
			return CurCharFontInfo.MapLamAlifWithRight;
		}
		default:
			System.out.println("Map No not Found" + MapToFind);
			return CurCharFontInfo.MapAlone;
		}

	}

	/**
	 * Linear search by code; an entry with code 1 seen while scanning is returned when the code is
	 * absent, otherwise null. Codes 10, 9 and 8 get a fresh stand-alone, non-ehrab entry with no
	 * maps, whatever the list holds.
	 */
	public CharFontInfo GetCharFontInfo(int CharCode, Vector FontMapList) {
		CharFontInfo TCharFontInfo = null;

		CharFontInfo DefaultCharFontInfo = null;
		try {
			for (int i = 0; i < FontMapList.size(); i++) {
				TCharFontInfo = (CharFontInfo) FontMapList.elementAt(i);
				if (TCharFontInfo.CharCode == CharCode) {
					break;
				} else if (TCharFontInfo.CharCode == 1) {
					DefaultCharFontInfo = TCharFontInfo;
				}
			}

			if (TCharFontInfo == null || TCharFontInfo.CharCode != CharCode)
			{
					TCharFontInfo = DefaultCharFontInfo;
			}
			
			if(TCharFontInfo==null)
			{
					System.out.println("*****Panic Returning NULL From GetCharFontInfo @ char = "+ CharCode+"*****");					
			}

			if(CharCode == 10 || CharCode == 9 || CharCode == 8)
			{
			      TCharFontInfo = new CharFontInfo();
			      TCharFontInfo.CharCode = CharCode;
			      TCharFontInfo.IsEhrab = false;
			      TCharFontInfo.IsStandAlone = true;

			}

			return TCharFontInfo;
		}

		catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}

		return TCharFontInfo;
	}

	/**
	 * Paints one glyph map whose right column lands at Width - 1 - XOffSet, moving left one column
	 * per pixel of width, with its top at YOffSet. Map bytes: width, height, two bytes skipped
	 * here, then column data. Returns the width when only the size is wanted, otherwise 0.
	 */
	public int DrawCharOnS(Graphics g, byte[] CharMap, int XOffSet, int YOffSet, int Width,
						   int L, int R, boolean IsOnlyMapSizeReq, boolean IsEhrab, 
						   cColorInfo TextColor, boolean BackGroundColor, int nStart, int nEnd) 
	{
		int[] Color3 = {0,1,2};
		int CharWidth, Height, IC;

		// Text colour packed as 0xRRGGBB for the HLS blend.
		int ColorCo = TextColor.B + (TextColor.G << 8) + (TextColor.R << 16);
		int Offset = 0;
		int X, Y;

		try 
		{
			CharWidth = CharMap[Offset++];
			Height = CharMap[Offset++];
			Offset++;
			Offset++;

			// Masked to 0..255 because map bytes are signed.
			if (IsOnlyMapSizeReq == true)
				return CharWidth & 255;

			// Background bars use whatever colour g already holds, spanning nStart to nEnd below
			// YOffSet.
			if(BackGroundColor==true && IsEhrab == false)
			 {
			     for(X=Width-1;X>(Width-1-CharWidth);X--)
				 g.drawLine(X-XOffSet,YOffSet+nStart,X-XOffSet,YOffSet+nEnd);
			    
			 }

			// Columns are drawn right to left; 255 skips a run, 254 skips the rest of the column
			for (X = Width - 1; X > (Width - 1 - CharWidth); X--) 
			{
				Y = 0;
				do 
				{

					// Column data: 255 is followed by a count of pixels to skip, 254 ends the
					// column, any other byte is an intensity drawn as one pixel; a column also
					// ends once Y reaches Height.
					switch (IC = (CharMap[Offset] & 255)) 
					{
					case 255:
						Offset++;
						Y += CharMap[Offset];
						break;

					case 254:
						Y += Height;
						break;

					// The intensity is blended with the text colour into Color3 as R, G, B.
					default:
						GetNewRGB(IC, ColorCo, Color3);

						g.setColor(Color3[0], Color3[1], Color3[2]);
						g.fillRect(X - XOffSet, YOffSet+Y, 1, 1);

						Y++;
					}

					Offset++;

				} while (Y < Height);
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			InitializeVariables(true);
		}

		return 0;
	}

	/**
	 * Codes listed here are marks that CreateLineInfo stacks below the base glyph; all other pure
	 * marks stack above.
	 */
	boolean IsLowerEhrab(int CheckC) {
		if (!(CheckC == 1613 || CheckC == 1622 || CheckC == 1616
				|| CheckC == 1621 || CheckC == 1763 || CheckC == 1773)) {
			return false;
		}

		return true;
	}

	// UTIL FOR CHAR DRAWING...RGB Driver

	public int GetNewRGB(int nC, int ColorCode, int[] Color3) {
		int NC = 0;

		try {

			int[] HLS = {0, 1, 2};

			RGBtoHLS(ColorCode, HLS);

			int H = HLS[0];
			int L = HLS[1];
			int S = HLS[2];

			// Keeps hue and saturation and moves lightness from the text colour toward 240, white,
			// as nC rises. Example with black text (L 0): nC 0 gives 240 - 256*240/256 = 0, the
			// full colour, and nC 253 gives 240 - 3*240/256 = 238, near white.
			NC = HLStoRGB(H, 240 - (256 - nC) * (240 - L) / 256, S);
			Color3[2] = NC & 255;
			Color3[1] = (NC >> 8) & 255;
			Color3[0] = (NC >> 16) & 255;

			return NC;

		} catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}

		return NC;
	}

	/**
	 * Integer RGB to HLS on a 0..240 scale with rounding terms, written to Color3 as H, L, S;
	 * grays get S 0 and H 160. Example: pure red gives L = (255*240 + 255)/510 = 120, S = (255*240
	 * + 127)/255 = 240 and H = Bdelta - Gdelta = 40 - 40 = 0.
	 */
	public void RGBtoHLS(int ColorCode, int[] Color3) {

		try {
			int H, L, S;
			int HlsMax = 240;
			int RgbMax = 255;
			int r, g, b, Max, Min, MDiff, MSum;
			int Rdelta, Gdelta, Bdelta;

			H = HlsMax * 2 / 3;

			b = (ColorCode & 255);
			g = ((ColorCode >> 8) & 255);
			r = ((ColorCode >> 16) & 255);

			Max = Math.max(r, Math.max(b, g));
			Min = Math.min(r, Math.min(b, g));

			MSum = Max + Min;
			L = (MSum * HlsMax + RgbMax) / (2 * RgbMax);
			MDiff = Max - Min;

			if (Max == Min)
				S = 0;
			else {
				if (L <= HlsMax / 2)
					S = (MDiff * HlsMax + (MSum / 2)) / MSum;
				else
					S = (MDiff * HlsMax + ((2 * RgbMax - MSum) / 2))
							/ (2 * RgbMax - MSum);
			}

			if (S == 0)
				H = HlsMax * 2 / 3;
			else {
				Rdelta = ((Max - r) * (HlsMax / 6) + (MDiff / 2)) / MDiff;
				Gdelta = ((Max - g) * (HlsMax / 6) + (MDiff / 2)) / MDiff;
				Bdelta = ((Max - b) * (HlsMax / 6) + (MDiff / 2)) / MDiff;

				if (r == Max)
					H = Bdelta - Gdelta;
				else if (g == Max)
					H = (HlsMax / 3) + Rdelta - Bdelta;
				else
					H = (2 * HlsMax / 3) + Gdelta - Rdelta;

				// Wraps the hue back into 0..240.
				if (H < 0)
					H += HlsMax;
				if (H > HlsMax)
					H -= HlsMax;
			}

			Color3[0] = H;
			Color3[1] = L;
			Color3[2] = S;

		} catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}

	}

	/**
	 * Piecewise ramp between n1 and n2 over the 240-step hue circle, after wrapping Hue once.
	 * Example with n1 0 and n2 240: hue 80 gives 240 and hue 0 gives (0 + 20)/40 = 0.
	 */
	public int HueToRGB(int n1, int n2, int Hue) {
		int Rn;
		int HlsMax = 240;

		if (Hue < 0)
			Hue += HlsMax;

		if (Hue > HlsMax)
			Hue -= HlsMax;

		if (Hue < (HlsMax / 6))
			Rn = n1 + (((n2 - n1) * Hue + (HlsMax / 12)) / (HlsMax / 6));
		else if (Hue < (HlsMax / 2))
			Rn = n2;
		else if (Hue < ((HlsMax * 2) / 3))
			Rn = n1 + (((n2 - n1) * ((HlsMax * 2) / 3 - Hue) + (HlsMax / 12)) / (HlsMax / 6));
		else
			Rn = n1;

		return Rn;
	}

	/**
	 * HLS back to packed 0xRRGGBB. Example: H 0, L 120, S 240 give Magic2 = (120*480 + 120)/240 =
	 * 240 and Magic1 0; R uses hue 80 for 240, scaled (240*255 + 120)/240 = 255, while G and B
	 * come to 0, so red returns as 0xFF0000.
	 */
	public int HLStoRGB(int H, int L, int S) {
		int R, G, B, HlsMax = 240, RgbMax = 255;
		int Magic1, Magic2;

		int ColorCode = 0;
		try {

			if (S == 0) {
				R = G = B = (L * RgbMax) / HlsMax;
			} else {
				if (L <= HlsMax / 2)
					Magic2 = (L * (HlsMax + S) + (HlsMax / 2)) / HlsMax;
				else
					Magic2 = L + S - ((L * S) + (HlsMax / 2)) / HlsMax;

				Magic1 = 2 * L - Magic2;

				R = (HueToRGB(Magic1, Magic2, H + (HlsMax / 3)) * RgbMax + (HlsMax / 2)) / HlsMax;
				G = (HueToRGB(Magic1, Magic2, H) * RgbMax + (HlsMax / 2)) / HlsMax;
				B = (HueToRGB(Magic1, Magic2, H - (HlsMax / 3)) * RgbMax + (HlsMax / 2)) / HlsMax;
			}

			ColorCode = B + (G << 8) + (R << 16);

		} catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}

		return ColorCode;
	}

	// ---------------------------------------------------------------------------

	public void SelectFont() {
		// Init runs first so the form shows the current font.
		m_eSelectFont.Init();
		display.setCurrent(m_eSelectFont);
	}

	/**
	 * Exit ends the MIDlet directly; the Font command hands control to the MIDlet's Setup instead
	 * of this class's SelectFont.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command == exit) {
			midlet.exitMIDlet();
			repaint();
		}

		if (command == cmdSelectFont) {
			midlet.Setup();
		}
	}

	/**
	 * Flips the flag and applies it; the flag follows the canvas mode only while nothing else
	 * calls setFullScreenMode.
	 */
	public void ToggleFullScreen() {
		if (ToggleFullScreenState)
			ToggleFullScreenState = false;
		else
			ToggleFullScreenState = true;

		setFullScreenMode(ToggleFullScreenState);
	}

	// ---------------------------------------------------------------------------

	public class cCharMapInfo {

		public int CharCode = 0;
		/**
		 * Set by CreateLineInfo: XOffSet places a pure mark back over its base glyph, YOffSet is
		 * the vertical place of marks and ehrab glyphs within the line.
		 */
		public int XOffSet = 0;
		public int YOffSet = 0;
		public boolean IsPureEhrab = false;
		public boolean IsEhrab = false;
		public boolean IsEhrab2 = false;
		public boolean IsLowerEhrab = false;
		/**
		 * The glyph form picked by AnalyzedAndCreateMapList, the same array object the
		 * CharFontInfo holds.
		 */
		public byte[] Map = null;

	}

	public class cLineInfo {
		/**
		 * Index range [Start, End) into AnalyzedMapList; minY and maxY bound the ink and give
		 * Height, to which CreateLineInfo adds 3.
		 */
		public int Start = 0;
		public int End = 0;
		public int Width = 0;
		public int Height = 0;
		public int minY = 0;
		public int maxY = 0;
		public boolean IsCurrentDirectioLeftToRight = false;
	}

	public class cColorInfo {

		public cColorInfo(String _Name, int _R, int _G, int _B) {
			Name = _Name;
			R = _R;
			G = _G;
			B = _B;
		}

		public String Name = null;
		public int R = 0;
		public int G = 0;
		public int B = 0;

	}

	public class cCharInfo {

		/**
		 * One record of CharsInfo.dat, except IsLowerEhrab, which comes from the IsLowerEhrab
		 * method.
		 */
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

	public class CharFontInfo {
		/**
		 * Font entry for one code: up to six glyph forms with their byte lengths, plus flags
		 * copied from cCharInfo; forms absent from the font file stay null.
		 */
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

}
