/*
 * Drives the Quran reader in the headless emulator. It opens the reader after the welcome alert,
 * paints the canvas into an image and counts dark and blue pixels, presses keys, and works each
 * settings form through its commands. Stored settings are checked by building a second explorer.
 * The shaping and line-wrapping code is called directly to compare the glyph maps chosen and the
 * mark offsets. Calls that touch the reader run on the phone's event thread through
 * Emulator.OnPhone, and each test starts from first-run settings with Arabic font 0.
 */
package com.pridara;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order keeps ZzExitEndsTheMidletAndKeepsThePlace last, because it ends the shared MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuranReaderTest {

	static eQuranExplorerAr midlet;
	static Displayable welcome;
	static eQuranExplorer reader;

	@BeforeClass
	public static void StartReader() throws Exception {
		midlet = (eQuranExplorerAr) Emulator.Start("com.pridara.eQuranExplorerAr");
		// The first screen is the welcome Alert. DisplayQuran then shows the reader canvas, which
		// all the tests keep using.
		welcome = Emulator.Current();
		midlet.DisplayQuran();
		reader = (eQuranExplorer) Emulator.Current();
	}

	@Before
	public void FirstRunSettings() throws Exception {
		// Tests change the place, colours and fonts, so each test resets them to first-run values
		// and reapplies the colours and Arabic font 0 on the phone thread.
		Emulator.OnPhone(() -> {
			reader.InitializeVariables(false);
			reader.SetDisplayColors();
			reader.ReadFontFile(0, reader.ArfontMaps, 0);
		});
	}

	// Paints the canvas as the phone does and returns its pixels
	static int[] Paint() throws Exception {
		// Drawing into an off-screen image the size of the canvas gives pixels to count without a
		// real screen.
		Image page = Image.createImage(reader.getWidth(), reader.getHeight());
		Emulator.OnPhone(() -> reader.paint(page.getGraphics()));
		int[] rgb = new int[page.getWidth() * page.getHeight()];
		page.getRGB(rgb, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
		return rgb;
	}

	// Pixels of dark ink, and of a colour where blue stands out
	static int Ink(int[] rgb) {
		// Dark means every channel is below 0x40. 0xC0C0C0 masks the top two bits of each channel,
		// so 0x3F3F3F counts and 0x404040 does not.
		int n = 0;
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xC0C0C0) == 0)
				n++;
		return n;
	}

	/**
	 * Blue must exceed both red and green by more than 0x40. 0x0000FF counts, but 0x8080C0 does
	 * not, since its margin is exactly 0x40.
	 */
	static int Blue(int[] rgb) {
		int n = 0;
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 255) - ((rgb[i] >> 16) & 255) > 0x40 && (rgb[i] & 255) - ((rgb[i] >> 8) & 255) > 0x40)
				n++;
		return n;
	}

	static Form Open(Displayable screen, javax.microedition.lcdui.Command c) throws Exception {
		return (Form) Emulator.Fire(screen, c);
	}

	static ChoiceGroup Choice(Form form, int item) {
		return (ChoiceGroup) form.get(item);
	}

	static void Key(int gameAction) throws Exception {
		// The game action goes through getKeyCode so that keyPressed's getGameAction turns it back
		// into the same action.
		Emulator.OnPhone(() -> reader.keyPressed(reader.getKeyCode(gameAction)));
	}

	@Test
	public void AWelcomeAlertThenTheFirstPageInArabic() throws Exception {
		assertEquals("Assalam Wa Alaikum", ((Alert) welcome).getTitle());
		assertTrue(((Alert) welcome).getString().indexOf("eQuranExplorerAr V2.0") >= 0);
		int[] rgb = Paint();
		// Painting sets the header ticker. Al-Fatihah has 7 ayahs, and its data opens with code
		// 0x0628.
		assertEquals("1 Al-Fatihah 1/7", reader.HeadingTicker.getString());
		assertTrue(Ink(rgb) > 200);
		assertTrue(Blue(rgb) > 20);
		assertEquals(0x0628, reader.GetData(1, 1)[0]);
	}

	@Test
	public void PageDownAndBackUp() throws Exception {
		Paint();
		int next = reader.LastDisplaySentence;
		assertTrue(next > 1);
		Key(Canvas.DOWN);
		assertEquals(next, reader.CurDisplaySentence);
		Paint();
		assertEquals("1 Al-Fatihah " + next + "/7", reader.HeadingTicker.getString());
		Key(Canvas.UP);
		assertEquals(1, reader.CurDisplaySentence);
		assertEquals(0, reader.CurDisplayLine);
	}

	@Test
	public void PagingStopsAtTheStartAndTheEndOfASurah() throws Exception {
		// Pressing UP on the first ayah leaves the place unchanged.
		Key(Canvas.UP);
		assertEquals(1, reader.CurDisplaySentence);
		assertEquals(0, reader.CurDisplayLine);

		Emulator.OnPhone(() -> {
			reader.CurChapter = 2;
			reader.CurDisplaySentence = 285;
		});
		// Twenty pages down from ayah 285 of Al-Baqarah must stop on its last ayah, 286.
		for (int i = 0; i < 20; i++) {
			Paint();
			Key(Canvas.DOWN);
		}
		assertEquals(286, reader.CurDisplaySentence);
		Paint();
		assertEquals("2 Al-Baqarah 286/286", reader.HeadingTicker.getString());
	}

	@Test
	public void SurahFormChoosesTheSurahAndCancelKeepsIt() throws Exception {
		Form surah = Open(reader, reader.cmdSelectSurah);
		assertEquals(114, Choice(surah, 0).size());
		assertEquals("2 Al-Baqarah", Choice(surah, 0).getString(1));
		Choice(surah, 0).setSelectedIndex(1, true);
		// OK on index 1 moves to surah 2 at ayah 1 and returns to the canvas. That ayah's data
		// begins with the Bis codes.
		assertSame(reader, Emulator.Fire(surah, ((eQuranExplorer.eQuranSelectSurah) surah).cOk));
		Paint();
		assertEquals("2 Al-Baqarah 1/286", reader.HeadingTicker.getString());
		int[] data = reader.GetData(2, 1);
		for (int i = 0; i < reader.Bis.length; i++)
			assertEquals(reader.Bis[i], data[i]);

		// The same form object opens again, so surah still refers to it. Cancel after choosing
		// index 113 keeps surah 2.
		Open(reader, reader.cmdSelectSurah);
		Choice(surah, 0).setSelectedIndex(113, true);
		Emulator.Fire(surah, ((eQuranExplorer.eQuranSelectSurah) surah).cCancel);
		assertEquals(2, reader.CurChapter);
	}

	@Test
	public void ArabicFontFormLoadsAndDrawsAllSixSizes() throws Exception {
		// One expected value per font index 0..5, each checked against MapAlone[1] of the space
		// glyph after that font's OK.
		int[] heights = { 46, 55, 63, 73, 80, 81 };
		for (int i = 0; i < heights.length; i++) {
			Form font = Open(reader, reader.cmdSelectArFont);
			Choice(font, 0).setSelectedIndex(i, true);
			assertSame(reader, Emulator.Fire(font, ((eBookExplorer.eSelectFont) font).cOk));
			assertEquals(i, reader.ArFontIndex);
			assertEquals(heights[i], reader.GetCharFontInfo(32, reader.ArfontMaps).MapAlone[1]);
			assertTrue(Ink(Paint()) > 100);
		}
	}

	@Test
	public void ColorsChangeThroughTheChooserAndCancelRestoresThem() throws Exception {
		eQuranExplorer.eQuranSelectColors colors = (eQuranExplorer.eQuranSelectColors) Open(reader, reader.cmdSelectColors);
		// With first-run colours the background is White, which is entry 1 in the chooser. Entry
		// 13 is the one named "Yelow".
		assertEquals("Background: White", Choice(colors, 0).getString(3));
		Choice(colors, 0).setSelectedIndex(3, true);
		Form chooser = Open(colors, colors.cChange);
		assertEquals(1, Choice(chooser, 0).getSelectedIndex());
		Choice(chooser, 0).setSelectedIndex(13, true);
		assertSame(colors, Emulator.Fire(chooser, ((eQuranExplorer.eChooseSingleColor) chooser).cOk));
		assertEquals("Background: Yelow", Choice(colors, 0).getString(3));
		assertSame(reader, Emulator.Fire(colors, colors.cOk));
		assertEquals(13, reader.ColorIndexBackGround);
		// After OK the bottom-right pixel is background, so it must read 0xFFFF00.
		assertEquals(0xFFFF00, Paint()[reader.getWidth() * reader.getHeight() - 1] & 0xFFFFFF);

		// Changing the text colour and then cancelling the colour form puts index 0 back. The
		// background saved by the earlier OK stays 13.
		Open(reader, reader.cmdSelectColors);
		Choice(colors, 0).setSelectedIndex(0, true);
		Open(colors, colors.cChange);
		Choice(chooser, 0).setSelectedIndex(2, true);
		Emulator.Fire(chooser, ((eQuranExplorer.eChooseSingleColor) chooser).cOk);
		Emulator.Fire(colors, colors.cCancel);
		assertEquals(0, reader.ColorIndexText);
		assertEquals(13, reader.ColorIndexBackGround);
	}

	// The char codes that follow the translation marker, or null
	static String Translation(int[] data) {
		// Only the first 8 or 9 counts: 8 labels the codes after it as English and 9 as Urdu.
		for (int i = 0; i < data.length; i++)
			if (data[i] == 8 || data[i] == 9) {
				StringBuffer s = new StringBuffer();
				for (int j = i + 1; j < data.length; j++)
					s.append((char) data[j]);
				return (data[i] == 8 ? "English: " : "Urdu: ") + s;
			}
		return null;
	}

	@Test
	public void TranslationFormPicksTheLanguagesShown() throws Exception {
		eQuranExplorer.eQuranSelectTranslation form = (eQuranExplorer.eQuranSelectTranslation) Open(reader, reader.cmdSelectTranslation);
		// First-run settings show Arabic with the Urdu translation.
		assertTrue(Choice(form, 0).isSelected(0) && Choice(form, 0).isSelected(1));
		assertEquals("Urdu: \u0627\u0644\u0644\u06c1 \u06a9\u06d2 \u0646\u0627\u0645 \u0633\u06d2 \u062c\u0648 \u0631\u062d\u0645\u0627\u0646 \u0648 \u0631\u062d\u06cc\u0645 \u06c1\u06d2",
				Translation(reader.GetData(1, 1)));

		Choice(form, 1).setSelectedIndex(1, true);
		Emulator.Fire(form, form.cOk);
		assertEquals("English: In the name of Allah, the Entirely Merciful, the Especially Merciful", Translation(reader.GetData(1, 1)));
		assertTrue(Ink(Paint()) > 200);

		Open(reader, reader.cmdSelectTranslation);
		// With Arabic off, nothing comes before the translation, so the data starts with marker 8.
		Choice(form, 0).setSelectedIndex(0, false);
		Emulator.Fire(form, form.cOk);
		assertEquals(8, reader.GetData(1, 1)[0]);

		Open(reader, reader.cmdSelectTranslation);
		// Clearing both boxes turns Arabic back on, and with the translation off no marker
		// appears.
		Choice(form, 0).setSelectedIndex(1, false);
		Emulator.Fire(form, form.cOk);
		assertTrue(reader.ShowArabic);
		assertNull(Translation(reader.GetData(1, 1)));
	}

	@Test
	public void FullScreenTurnsOnAndOffWithFire() throws Exception {
		// FIRE turns full screen on, and the command turns it off again.
		Key(Canvas.FIRE);
		assertTrue(reader.ToggleFullScreenState);
		Emulator.Fire(reader, reader.cmdToggleFullScreen);
		assertFalse(reader.ToggleFullScreenState);
	}

	@Test
	public void FontOpensTheSetupFormAndBookMarksTheirForm() throws Exception {
		// The inherited cmdSelectFont opens the setup form, and both OK and Cancel return to the
		// reader. Book marks open an eSplashScreen, whose OK also returns.
		Form setup = Open(reader, reader.cmdSelectFont);
		assertEquals("Quran Setup....", setup.getTitle());
		assertSame(reader, Emulator.Fire(setup, ((eQuranExplorerAr.eQuranSetupForm) setup).cOk));
		Open(reader, reader.cmdSelectFont);
		assertSame(reader, Emulator.Fire(setup, ((eQuranExplorerAr.eQuranSetupForm) setup).cCancel));

		Form marks = Open(reader, reader.cmdBookMarks);
		assertEquals("Quran Book Marks....", marks.getTitle());
		assertSame(reader, Emulator.Fire(marks, ((eQuranExplorerAr.eSplashScreen) marks).cOk));
	}

	@Test
	public void SettingsAndPlaceSurviveARestart() throws Exception {
		// The place is saved on the phone thread, then a fresh explorer reads the same record
		// store back.
		Emulator.OnPhone(() -> {
			reader.CurChapter = 36;
			reader.CurDisplaySentence = 12;
			reader.CurDisplayLine = 1;
			reader.ArFontIndex = 3;
			reader.CurTranslation = 1;
			reader.ShowArabic = false;
			reader.ColorIndexLine = 7;
			reader.SaveStatus();
		});

		eQuranExplorer again = new eQuranExplorer(midlet, Display.getDisplay(midlet));
		assertEquals(36, again.CurChapter);
		assertEquals(12, again.CurDisplaySentence);
		assertEquals(1, again.CurDisplayLine);
		assertEquals(3, again.ArFontIndex);
		assertEquals(1, again.CurTranslation);
		assertFalse(again.ShowArabic);
		// ShowTranslation was not changed before saving, so its first-run value, true, comes back.
		assertTrue(again.ShowTranslation);
		assertEquals(7, again.ColorIndexLine);
		// Font index 3 restores 73, the fourth of the heights checked in the font test.
		assertEquals(73, again.GetCharFontInfo(32, again.ArfontMaps).MapAlone[1]);
	}

	// Map the shaping rules choose for each char of the text
	static byte[][] Shape(int[] text) throws Exception {
		// Shaping fills AnalyzedMapList with one entry per input char, in order.
		Emulator.OnPhone(() -> reader.AnalyzedAndCreateMapList(text, 0, 0));
		byte[][] maps = new byte[text.length][];
		for (int i = 0; i < text.length; i++)
			maps[i] = ((eBookExplorer.cCharMapInfo) reader.AnalyzedMapList.elementAt(i)).Map;
		return maps;
	}

	static eBookExplorer.CharFontInfo Glyph(int c) {
		return reader.GetCharFontInfo(c, reader.ArfontMaps);
	}

	@Test
	public void ShapingPicksJoinedFormsAndLamAlif() throws Exception {
		int beh = 0x628, alef = 0x627, lam = 0x644;
		// Three joined behs take MapLeft, MapLeftRight and MapRight in turn. A beh between spaces
		// stands alone. So do an alef and the beh after it, since the alef does not join forward.
		byte[][] m = Shape(new int[] { beh, beh, beh, 32, beh, 32, alef, beh });
		assertSame(Glyph(beh).MapLeft, m[0]);
		assertSame(Glyph(beh).MapLeftRight, m[1]);
		assertSame(Glyph(beh).MapRight, m[2]);
		assertSame(Glyph(beh).MapAlone, m[4]);
		assertSame(Glyph(alef).MapAlone, m[6]);
		assertSame(Glyph(beh).MapAlone, m[7]);

		// Lam followed by alef takes the lam's MapLamAlif, and the alef gets a map whose first
		// byte is 0. A lam after beh keeps MapLamAlifWithRight even with a fatha before the alef.
		m = Shape(new int[] { lam, alef, 32, beh, lam, 0x64E, alef });
		assertSame(Glyph(lam).MapLamAlif, m[0]);
		assertEquals(0, m[1][0]);
		assertSame(Glyph(beh).MapLeft, m[3]);
		assertSame(Glyph(lam).MapLamAlifWithRight, m[4]);

		// A char without a glyph in the font takes the default one, code 1
		assertSame(Glyph(1).MapAlone, Shape(new int[] { beh, 0x200C, beh })[1]);
	}

	@Test
	public void LinesWrapToTheWidthAndMarksStackAboveAndBelow() throws Exception {
		int beh = 0x628, fatha = 0x64E, shadda = 0x651, kasra = 0x650;
		int[] text = new int[60];
		// Every fourth char is a space, giving words of three chars. The first word is a beh
		// carrying shadda, fatha and kasra.
		for (int i = 0; i < text.length; i++)
			text[i] = i % 4 == 3 ? 32 : beh;
		text[0] = beh;
		text[1] = shadda;
		text[2] = fatha;
		text[3] = kasra;
		Emulator.OnPhone(() -> {
			reader.AnalyzedAndCreateMapList(text, 0, 0);
			// Lines are laid out for a width of 100, so the 60 chars need more than one line.
			reader.CreateLineInfo(0, 0, 100);
		});

		assertTrue(reader.LineInfoList.size() > 1);
		for (int i = 0; i < reader.LineInfoList.size(); i++)
			assertTrue(((eBookExplorer.cLineInfo) reader.LineInfoList.elementAt(i)).Width <= 100);

		byte[] letter = Glyph(beh).MapLeft;
		eBookExplorer.cCharMapInfo first = (eBookExplorer.cCharMapInfo) reader.AnalyzedMapList.elementAt(1);
		eBookExplorer.cCharMapInfo second = (eBookExplorer.cCharMapInfo) reader.AnalyzedMapList.elementAt(2);
		eBookExplorer.cCharMapInfo below = (eBookExplorer.cCharMapInfo) reader.AnalyzedMapList.elementAt(3);
		// The shadda sits above the letter at letter[2] minus its own map's [1] minus 1. The fatha
		// stacks above the shadda the same way, and the kasra goes below at letter[3] + 1.
		assertEquals(letter[2] - first.Map[1] - 1, first.YOffSet);
		assertEquals(first.YOffSet - second.Map[1] - 1, second.YOffSet);
		assertEquals(letter[3] + 1, below.YOffSet);
	}

	@Test
	public void ZzExitEndsTheMidletAndKeepsThePlace() throws Exception {
		Paint();
		// Moving one page down makes the saved place differ from the first-run one, so the check
		// after exit is meaningful.
		Key(Canvas.DOWN);
		int sentence = reader.CurDisplaySentence, line = reader.CurDisplayLine;
		Emulator.Fire(reader, reader.exit);
		assertNotSame(midlet, org.microemu.MIDletBridge.getCurrentMIDlet());

		// Exit saved the place, so a new explorer reads the same sentence and line back.
		eQuranExplorer again = new eQuranExplorer(midlet, reader.display);
		assertEquals(sentence, again.CurDisplaySentence);
		assertEquals(line, again.CurDisplayLine);
	}
}
