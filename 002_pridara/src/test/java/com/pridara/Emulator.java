package com.pridara;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts a MIDlet of the suite in MicroEmulator's headless mode, in this JVM
class Emulator {

	static MIDlet Start(String midletClass) throws InterruptedException {
		Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", midletClass });
		for (int i = 0; i < 600 && (MIDletBridge.getCurrentMIDlet() == null || Current() == null); i++)
			Thread.sleep(50);
		return MIDletBridge.getCurrentMIDlet();
	}

	// The screen shown once the display has handled what is queued before this call
	static Displayable Current() throws InterruptedException {
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		final Object done = new Object();
		final boolean[] ran = { false };
		display.callSerially(new Runnable() {
			public void run() {
				synchronized (done) {
					ran[0] = true;
					done.notify();
				}
			}
		});
		synchronized (done) {
			if (!ran[0])
				done.wait(5000);
		}
		return display.getCurrent();
	}
}
