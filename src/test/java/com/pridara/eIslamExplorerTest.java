/*
 * Drives the MIDlet through Emulator. After start, the current screen must be an Alert holding the
 * version text. DisplayQuran must show an eQuranExplorer that refers back to the same MIDlet and
 * whose GetData(1, 1) begins with 0x628. The font and bookmark commands must each open their own
 * screen, whose OK command leads back to that reader. The exit command must leave a different
 * MIDlet current.
 */
package com.pridara;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class eIslamExplorerTest {

	@Test
	public void StartsWithItsWelcomeAndTheCanvasReachesItsOwnForms() throws Exception {
		eIslamExplorer midlet = (eIslamExplorer) Emulator.Start("com.pridara.eIslamExplorer");
		assertTrue(((Alert) Emulator.Current()).getString().indexOf("eIslamExplorer V3.0") >= 0);
		midlet.DisplayQuran();
		eQuranExplorer reader = (eQuranExplorer) Emulator.Current();
		assertSame(midlet, reader.midlet);
		assertEquals(0x628, reader.GetData(1, 1)[0]);

		Displayable setup = Emulator.Fire(reader, reader.cmdSelectFont);
		assertSame(eIslamExplorer.eQuranSetupForm.class, setup.getClass());
		assertSame(reader, Emulator.Fire(setup, ((eIslamExplorer.eQuranSetupForm) setup).cOk));

		Displayable marks = Emulator.Fire(reader, reader.cmdBookMarks);
		assertSame(eIslamExplorer.eSplashScreen.class, marks.getClass());
		assertSame(reader, Emulator.Fire(marks, ((eIslamExplorer.eSplashScreen) marks).cOk));

		Emulator.Fire(reader, reader.exit);
		assertNotSame(midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
	}
}
