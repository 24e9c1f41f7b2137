/*
 * Shows the Quran one page at a time on a canvas. For the current surah it loads three resource
 * files (Arabic and two translations), splits each into ayahs at a terminator byte, and GetData
 * returns one ayah's char codes for paint to draw through DisplayPage. Reading place, fonts,
 * translation choice and colour indices are restored from a record store when the object is built,
 * and SaveStatus writes them back after each form's OK and on exit. Nested Forms for surah,
 * translation and colours write straight into the explorer's fields, and cancelling the colour
 * form restores the indices it held when it opened.
 */
package com.pridara;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

// The Quran book: surah texts, settings and the reader's forms

public class eQuranExplorer extends eBookExplorer {

	/**
	 * There are 114 names in surah order, and entry i is surah i+1. GetHeaderString therefore
	 * indexes with CurChapter-1, and the surah form labels entry i with the number i+1.
	 */
	public static final String[] SurahNames = {
			"Al-Fatihah", "Al-Baqarah", "Ali 'Imran", "An-Nisa", "Al-Ma'idah", "Al-An'am",
			"Al-A'raf", "Al-Anfal", "At-Tawbah", "Yunus", "Hud", "Yusuf", "Ar-Ra'd", "Ibrahim",
			"Al-Hijr", "An-Nahl", "Al-Isra", "Al-Kahf", "Maryam", "Taha", "Al-Anbya", "Al-Hajj",
			"Al-Mu'minun", "An-Nur", "Al-Furqan", "Ash-Shu'ara", "An-Naml", "Al-Qasas",
			"Al-'Ankabut", "Ar-Rum", "Luqman", "As-Sajdah", "Al-Ahzab", "Saba", "Fatir", "Ya-Sin",
			"As-Saffat", "Sad", "Az-Zumar", "Ghafir", "Fussilat", "Ash-Shuraa", "Az-Zukhruf",
			"Ad-Dukhan", "Al-Jathiyah", "Al-Ahqaf", "Muhammad", "Al-Fath", "Al-Hujurat", "Qaf",
			"Adh-Dhariyat", "At-Tur", "An-Najm", "Al-Qamar", "Ar-Rahman", "Al-Waqi'ah",
			"Al-Hadid", "Al-Mujadila", "Al-Hashr", "Al-Mumtahanah", "As-Saf", "Al-Jumu'ah",
			"Al-Munafiqun", "At-Taghabun", "At-Talaq", "At-Tahrim", "Al-Mulk", "Al-Qalam",
			"Al-Haqqah", "Al-Ma'arij", "Nuh", "Al-Jinn", "Al-Muzzammil", "Al-Muddaththir",
			"Al-Qiyamah", "Al-Insan", "Al-Mursalat", "An-Naba", "An-Nazi'at", "'Abasa",
			"At-Takwir", "Al-Infitar", "Al-Mutaffifin", "Al-Inshiqaq", "Al-Buruj", "At-Tariq",
			"Al-A'la", "Al-Ghashiyah", "Al-Fajr", "Al-Balad", "Ash-Shams", "Al-Layl", "Ad-Duhaa",
			"Ash-Sharh", "At-Tin", "Al-'Alaq", "Al-Qadr", "Al-Bayyinah", "Az-Zalzalah",
			"Al-'Adiyat", "Al-Qari'ah", "At-Takathur", "Al-'Asr", "Al-Humazah", "Al-Fil",
			"Quraysh", "Al-Ma'un", "Al-Kawthar", "Al-Kafirun", "An-Nasr", "Al-Masad", "Al-Ikhlas",
			"Al-Falaq", "An-Nas" };

	// Settings record
	private static final String RS_NAME = "eQuranExplorer";

	public Command cmdSelectSurah;
	public Command cmdSelectColors;
	public Command cmdSelectTranslation;
	public Command cmdSelectArFont;
	public Command cmdBookMarks;

	/**
	 * Each form is built once in the constructor and reused. commandAction calls its Init before
	 * showing it, so the form opens showing the current fields.
	 */
	private eQuranSelectSurah m_eQuranSelectSurah;
	private eQuranSelectColors m_eQuranSelectColors;
	private eQuranSelectTranslation m_eQuranSelectTranslation;

	// The current surah's files: index bytes, and where each ayah starts (Arabic, Urdu, English)
	private int DataChapter = 0;
	/**
	 * Indexed by language: 0 Arabic, 1 Urdu, 2 English, matching the file-name order in
	 * ReadChapter. DataChapter starts at 0, which matches no surah, so the first request for any
	 * surah 1..114 reads the resources.
	 */
	private byte[][] ChapterData = new byte[3][];
	private int[][] AyahStart = new int[3][];

	public eQuranExplorer(eQuranExplorerAr midlet, Display display) {
		super(midlet, display);

		// Record 1 holds 14 values in the exact order SaveStatus writes them; reading in another
		// order would put values into the wrong fields. An empty store means a first run and gets
		// the defaults.
		try {
			RecordStore rs = RecordStore.openRecordStore(RS_NAME, true);
			if (rs.getNumRecords() > 0) {
				DataInputStream reader = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				CurChapter = reader.readInt();
				CurDisplaySentence = reader.readInt();
				CurDisplayLine = reader.readInt();
				ArFontIndex = reader.readInt();
				UrFontIndex = reader.readInt();
				EnFontIndex = reader.readInt();
				CurTranslation = reader.readInt();
				ShowArabic = reader.readBoolean();
				ShowTranslation = reader.readBoolean();
				ColorIndexText = reader.readInt();
				ColorIndexEhrab = reader.readInt();
				ColorIndexPureEhrab = reader.readInt();
				ColorIndexBackGround = reader.readInt();
				ColorIndexLine = reader.readInt();
			} else
				InitializeVariables(false);
			rs.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(false);
		}

		// Runs after the settings block, so the colour indices and the font indices passed below
		// are the restored or default ones.
		SetDisplayColors();

		ReadFontFile(ArFontIndex, ArfontMaps, 0);
		ReadFontFile(UrFontIndex, UrfontMaps, 1);
		ReadFontFile(EnFontIndex, EnfontMaps, 2);

		cmdSelectSurah = new Command("Surah", Command.SCREEN, 2);
		cmdSelectColors = new Command("Colors", Command.SCREEN, 3);
		cmdSelectTranslation = new Command("Translation", Command.SCREEN, 4);
		cmdSelectArFont = new Command("Arabic Font", Command.SCREEN, 5);
		cmdBookMarks = new Command("Book Marks", Command.SCREEN, 7);

		addCommand(cmdSelectSurah);
		addCommand(cmdSelectColors);
		addCommand(cmdSelectTranslation);
		addCommand(cmdSelectArFont);
		addCommand(cmdToggleFullScreen);
		addCommand(cmdBookMarks);

		m_eQuranSelectSurah = new eQuranSelectSurah(this);
		m_eQuranSelectColors = new eQuranSelectColors(this);
		m_eQuranSelectTranslation = new eQuranSelectTranslation(this);
	}

	protected void paint(Graphics g) {
		// The whole canvas is filled with the background colour first, so nothing from the
		// previous page stays under the new one.
		g.setColor(ColorBackGround.R, ColorBackGround.G, ColorBackGround.B);
		g.fillRect(0, 0, getWidth(), getHeight());
		DisplayPage(g);
	}

	/**
	 * Keys are read as game actions, so DOWN, UP and FIRE work whatever key codes the device gives
	 * them. repaint runs after every key, including keys that match no case.
	 */
	protected void keyPressed(int key) {
		switch (getGameAction(key)) {
		case Canvas.DOWN:
			NextPage();
			break;
		case Canvas.UP:
			PrevPage();
			break;
		case Canvas.FIRE:
			ToggleFullScreen();
			break;
		}
		repaint();
	}

	/**
	 * Commands not matched here, such as the inherited font command and exit, go to the superclass
	 * handler.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command == cmdSelectSurah) {
			m_eQuranSelectSurah.Init();
			display.setCurrent(m_eQuranSelectSurah);
		} else if (command == cmdSelectColors) {
			m_eQuranSelectColors.Init();
			display.setCurrent(m_eQuranSelectColors);
		} else if (command == cmdSelectTranslation) {
			m_eQuranSelectTranslation.Init();
			display.setCurrent(m_eQuranSelectTranslation);
		} else if (command == cmdSelectArFont) {
			SelectFont();
		} else if (command == cmdToggleFullScreen) {
			ToggleFullScreen();
		} else if (command == cmdBookMarks) {
			midlet.BookMarks();
		} else {
			// Keep the place for the next start
			if (command == exit)
				SaveStatus();
			super.commandAction(command, displayable);
		}
	}

	// Reads the surah's three files once, when another surah is asked for
	private void ReadChapter(int ChapterNo) throws Exception {
		// Only one surah is cached. Asking for the same surah returns at once, and asking for
		// another replaces all three languages.
		if (ChapterNo == DataChapter)
			return;

		String[] Names = { "/Quran", "/Urdu", "/English" };
		// Pads the number to three digits: 5 gives "005", 36 gives "036" and 114 stays "114", so
		// surah 5's Arabic file is /Quran005.Dat.
		String No = (ChapterNo < 10 ? "00" : ChapterNo < 100 ? "0" : "") + ChapterNo;

		for (int l = 0; l < 3; l++) {
			InputStream stream = getClass().getResourceAsStream(Names[l] + No + ".Dat");
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] block = new byte[1024];
			int n;
			while ((n = stream.read(block)) != -1)
				buffer.write(block, 0, n);
			stream.close();

			// Header: ayah count (2 bytes) and 2 unused bytes; index 1 ends each ayah
			byte[] Data = buffer.toByteArray();
			// The count is little-endian, and & 255 keeps bytes above 127 from turning negative;
			// header bytes 7, 0 give 7 ayahs and a table of 8 starts. Start[n] is one past ayah
			// n's terminator, so ayah n spans Start[n-1] to Start[n]-2. For example, with a
			// terminator at index 10, Start[1] is 11 and ayah 1 is bytes 4 to 9.
			int[] Start = new int[(Data[0] & 255) + 256 * (Data[1] & 255) + 1];
			Start[0] = 4;
			for (int i = 4, a = 1; i < Data.length && a < Start.length; i++)
				if (Data[i] == 1)
					Start[a++] = i + 1;

			ChapterData[l] = Data;
			AyahStart[l] = Start;
		}
		// DataChapter is set only after all three languages have loaded, so a failure part way
		// keeps the old number and the next call tries again.
		DataChapter = ChapterNo;
	}

	// Appends one ayah's char codes from a language's data at Pos; returns the new position
	private int CopyAyah(int l, int SentenceNo, int[] Data, int Pos) {
		// The loop stops one short of the next ayah's start, which skips the terminator byte. &
		// 255 turns each byte into an index 0..255 into UnZipCharMap. Data must already have room
		// for the codes.
		for (int i = AyahStart[l][SentenceNo - 1]; i < AyahStart[l][SentenceNo] - 1; i++)
			Data[Pos++] = UnZipCharMap[ChapterData[l][i] & 255];
		return Pos;
	}

	public int[] GetData(int ChapterNo, int SentenceNo) {
		try {
			ReadChapter(ChapterNo);

			// The Bis codes go before the first ayah only when Arabic is shown, and never in
			// surahs 1 and 9.
			boolean bBis = ShowArabic && SentenceNo == 1 && ChapterNo != 1 && ChapterNo != 9;
			// CurTranslation 0 picks language 1 (Urdu), and 1 picks language 2 (English).
			int Tr = 1 + CurTranslation;

			// Length is counted first so Data has exactly the right size. The Arabic span drops
			// the terminator byte. The translation span keeps that slot for the marker code
			// written before it. Example: Arabic starts 4 and 11 give 6 codes; translation starts
			// 4 and 20 give 16 slots, which are 1 marker and 15 codes.
			int Length = 0;
			if (bBis)
				Length += Bis.length;
			if (ShowArabic)
				Length += AyahStart[0][SentenceNo] - AyahStart[0][SentenceNo - 1] - 1;
			if (ShowTranslation)
				Length += AyahStart[Tr][SentenceNo] - AyahStart[Tr][SentenceNo - 1];

			int[] Data = new int[Length];
			int Pos = 0;
			if (bBis)
				for (; Pos < Bis.length; Pos++)
					Data[Pos] = Bis[Pos];
			if (ShowArabic)
				Pos = CopyAyah(0, SentenceNo, Data, Pos);
			if (ShowTranslation) {
				// 9 switches to the Urdu font, 8 to the English one, left to right
				Data[Pos++] = CurTranslation == 0 ? 9 : 8;
				CopyAyah(Tr, SentenceNo, Data, Pos);
			}
			return Data;
		} catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}
		return null;
	}

	public int MaxSentencesInChapter(int ChapterNo) {
		try {
			ReadChapter(ChapterNo);
		} catch (Exception ex) {
			ex.printStackTrace();
			InitializeVariables(true);
		}
		// The Arabic start table has one entry more than the surah has ayahs, so surah 1's table
		// of 8 entries gives 7.
		return AyahStart[0].length - 1;
	}

	/**
	 * Produces headers such as "1 Al-Fatihah 1/7". The total comes from MaxSentencesInChapter,
	 * which may load the surah's files.
	 */
	public String GetHeaderString() {
		return CurChapter + " " + SurahNames[CurChapter - 1] + " " + CurDisplaySentence + "/"
				+ MaxSentencesInChapter(CurChapter);
	}

	/**
	 * Writes the same 14 values, in the same order, that the constructor reads. A field added to
	 * one side must be added to the other at the same place.
	 */
	public void SaveStatus() {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream writer = new DataOutputStream(stream);
			writer.writeInt(CurChapter);
			writer.writeInt(CurDisplaySentence);
			writer.writeInt(CurDisplayLine);
			writer.writeInt(ArFontIndex);
			writer.writeInt(UrFontIndex);
			writer.writeInt(EnFontIndex);
			writer.writeInt(CurTranslation);
			writer.writeBoolean(ShowArabic);
			writer.writeBoolean(ShowTranslation);
			writer.writeInt(ColorIndexText);
			writer.writeInt(ColorIndexEhrab);
			writer.writeInt(ColorIndexPureEhrab);
			writer.writeInt(ColorIndexBackGround);
			writer.writeInt(ColorIndexLine);
			writer.flush();

			byte[] data = stream.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(RS_NAME, true);
			// In a new store the first record gets ID 1, which is the ID the constructor reads and
			// later saves overwrite.
			if (rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------

	public static class eQuranSelectSurah extends Form {
		Command cOk;
		Command cCancel;
		private final eQuranExplorer explorer;
		private ChoiceGroup SurahList;

		public eQuranSelectSurah(eQuranExplorer explorer) {
			super("Select Surah ....");
			this.explorer = explorer;
			SurahList = new ChoiceGroup("Surah ...", Choice.EXCLUSIVE);
			for (int i = 0; i < SurahNames.length; i++)
				SurahList.append((i + 1) + " " + SurahNames[i], null);
			cOk = new Command("OK", Command.EXIT, 1);
			cCancel = new Command("Cancel", Command.EXIT, 1);
			this.addCommand(cOk);
			this.addCommand(cCancel);
			this.append(SurahList);

			this.setCommandListener(new EQuranExplorerEQuranSelectSurahClosure(this, explorer));

			this.setItemStateListener(new EQuranExplorerEQuranSelectSurahClosure2(this));
		}

		public void Init() {
			// Preselects the current surah by mapping CurChapter 1..114 to list index 0..113.
			SurahList.setSelectedIndex(explorer.CurChapter - 1, true);
		}

		public void OnOK() {
			// A newly chosen surah starts at its first ayah and top line, and it is saved at once
			// so it survives a restart.
			explorer.CurChapter = SurahList.getSelectedIndex() + 1;
			explorer.CurDisplaySentence = 1;
			explorer.CurDisplayLine = 0;
			explorer.SaveStatus();
			explorer.display.setCurrent(explorer);
		}

		public void OnCancel() {
			explorer.display.setCurrent(explorer);
		}
	}

	public static class eQuranSelectColors extends Form {
		/**
		 * Role numbers 0..4 index this array and pick the field in GetColorIndex and
		 * SetColorIndex, so both switches must follow this order.
		 */
		static final String[] Roles = { "Text", "Ehrab", "Pure Ehrab", "Background", "Line" };
		Command cOk;
		Command cCancel;
		Command cChange;
		private final eQuranExplorer explorer;
		private ChoiceGroup RoleList;
		private eChooseSingleColor m_eChooseSingleColor;
		/**
		 * Holds one index per role, saved by Init and written back by OnCancel.
		 */
		private int[] OldIndex = new int[5];

		public eQuranSelectColors(eQuranExplorer explorer) {
			super("Colors ....");
			this.explorer = explorer;
			RoleList = new ChoiceGroup("Color of ...", Choice.EXCLUSIVE);
			for (int i = 0; i < Roles.length; i++)
				RoleList.append(Roles[i], null);
			cOk = new Command("OK", Command.EXIT, 1);
			cCancel = new Command("Cancel", Command.EXIT, 1);
			cChange = new Command("Change", Command.SCREEN, 1);
			this.addCommand(cOk);
			this.addCommand(cCancel);
			this.addCommand(cChange);
			this.append(RoleList);
			m_eChooseSingleColor = new eChooseSingleColor(explorer, this);

			this.setCommandListener(new EQuranExplorerEQuranSelectColorsClosure(this, explorer));

			this.setItemStateListener(new EQuranExplorerEQuranSelectColorsClosure2(this));
		}

		/**
		 * Role 4, and any number outside 0..3, falls to the default branch and uses the line
		 * colour.
		 */
		public int GetColorIndex(int Role) {
			switch (Role) {
			case 0:
				return explorer.ColorIndexText;
			case 1:
				return explorer.ColorIndexEhrab;
			case 2:
				return explorer.ColorIndexPureEhrab;
			case 3:
				return explorer.ColorIndexBackGround;
			default:
				return explorer.ColorIndexLine;
			}
		}

		public void SetColorIndex(int Role, int Index) {
			switch (Role) {
			case 0:
				explorer.ColorIndexText = Index;
				break;
			case 1:
				explorer.ColorIndexEhrab = Index;
				break;
			case 2:
				explorer.ColorIndexPureEhrab = Index;
				break;
			case 3:
				explorer.ColorIndexBackGround = Index;
				break;
			default:
				explorer.ColorIndexLine = Index;
			}
			// Only the index and the list labels change here. The drawing colours change when OnOK
			// calls SetDisplayColors.
			ShowColorNames();
		}

		void ShowColorNames() {
			// Each label joins the role and the Name of the RGB_Array entry at that role's index,
			// such as "Background: White".
			for (int i = 0; i < Roles.length; i++)
				RoleList.set(i, Roles[i] + ": " + ((cColorInfo) explorer.RGB_Array.elementAt(GetColorIndex(i))).Name, null);
		}

		public void Init() {
			// The snapshot is taken on every opening, so Cancel restores the values from this
			// visit, not those from construction.
			for (int i = 0; i < OldIndex.length; i++)
				OldIndex[i] = GetColorIndex(i);
			ShowColorNames();
		}

		public void OnChange() {
			m_eChooseSingleColor.Init(RoleList.getSelectedIndex());
			explorer.display.setCurrent(m_eChooseSingleColor);
		}

		public void OnOK() {
			// Turns the chosen indices into the colours used for drawing, then saves and returns
			// to the canvas.
			explorer.SetDisplayColors();
			explorer.SaveStatus();
			explorer.display.setCurrent(explorer);
		}

		public void OnCancel() {
			// Every saved index is written back. SetDisplayColors is not called, so the drawing
			// colours stay as the last OK applied them.
			for (int i = 0; i < OldIndex.length; i++)
				SetColorIndex(i, OldIndex[i]);
			explorer.display.setCurrent(explorer);
		}
	}

	public static class eChooseSingleColor extends Form {
		Command cOk;
		Command cCancel;
		private final eQuranExplorer explorer;
		private final eQuranSelectColors parent;
		private ChoiceGroup ColorList;
		private int Role = 0;

		public eChooseSingleColor(eQuranExplorer explorer, eQuranSelectColors parent) {
			super("Choose Color ....");
			this.explorer = explorer;
			this.parent = parent;
			ColorList = new ChoiceGroup("Color ...", Choice.EXCLUSIVE);
			// The names are read once, at construction, and list index i is RGB_Array entry i.
			for (int i = 0; i < explorer.RGB_Array.size(); i++)
				ColorList.append(((cColorInfo) explorer.RGB_Array.elementAt(i)).Name, null);
			cOk = new Command("OK", Command.EXIT, 1);
			cCancel = new Command("Cancel", Command.EXIT, 1);
			this.addCommand(cOk);
			this.addCommand(cCancel);
			this.append(ColorList);

			this.setCommandListener(new EQuranExplorerEChooseSingleColorClosure(this, explorer));

			this.setItemStateListener(new EQuranExplorerEChooseSingleColorClosure2(this));
		}

		public void Init(int Role) {
			this.Role = Role;
			// The title names the role, and the list preselects that role's current colour index.
			setTitle(eQuranSelectColors.Roles[Role] + " Color ....");
			ColorList.setSelectedIndex(parent.GetColorIndex(Role), true);
		}

		public void OnOK() {
			// The choice goes through the parent so its labels refresh. Control returns to the
			// parent, where another role can be changed or the whole edit cancelled.
			parent.SetColorIndex(Role, ColorList.getSelectedIndex());
			explorer.display.setCurrent(parent);
		}

		public void OnCancel() {
			explorer.display.setCurrent(parent);
		}
	}

	public static class eQuranSelectTranslation extends Form {
		Command cOk;
		Command cCancel;
		private final eQuranExplorer explorer;
		private ChoiceGroup ShowList;
		private ChoiceGroup TranslationList;

		public eQuranSelectTranslation(eQuranExplorer explorer) {
			super("Translation ....");
			this.explorer = explorer;
			// MULTIPLE lets Arabic and the translation be shown together or singly. The EXCLUSIVE
			// list below gives CurTranslation its value, 0 for Urdu or 1 for English.
			ShowList = new ChoiceGroup("Display quran in ...", Choice.MULTIPLE);
			ShowList.append("Arabic", null);
			ShowList.append("Translation", null);
			TranslationList = new ChoiceGroup("Translation ...", Choice.EXCLUSIVE);
			TranslationList.append("Urdu", null);
			TranslationList.append("English", null);
			cOk = new Command("OK", Command.EXIT, 1);
			cCancel = new Command("Cancel", Command.EXIT, 1);
			this.addCommand(cOk);
			this.addCommand(cCancel);
			this.append(ShowList);
			this.append(TranslationList);

			this.setCommandListener(new EQuranExplorerEQuranSelectTranslationClosure(this, explorer));

			this.setItemStateListener(new EQuranExplorerEQuranSelectTranslationClosure2(this));
		}

		public void Init() {
			ShowList.setSelectedIndex(0, explorer.ShowArabic);
			ShowList.setSelectedIndex(1, explorer.ShowTranslation);
			TranslationList.setSelectedIndex(explorer.CurTranslation, true);
		}

		public void OnOK() {
			explorer.ShowArabic = ShowList.isSelected(0);
			explorer.ShowTranslation = ShowList.isSelected(1);
			// If both boxes are cleared, Arabic is turned back on, so this form never leaves no
			// language shown.
			if (!explorer.ShowArabic && !explorer.ShowTranslation)
				explorer.ShowArabic = true;
			explorer.CurTranslation = TranslationList.getSelectedIndex();
			// The layout changes with the languages shown, so the place moves to the first line of
			// the current ayah.
			explorer.CurDisplayLine = 0;
			explorer.SaveStatus();
			explorer.display.setCurrent(explorer);
		}

		public void OnCancel() {
			explorer.display.setCurrent(explorer);
		}
	}
}
